/*
 * Shows the stop-by-stop route of one train. onCreate reads the train number and two station codes
 * from Intent extras, starts a banner ad, launches Async_Search and styles the action bar with a
 * custom title view. Async_Search posts the station pair with a fixed train type to a remote page
 * whose URL carries the train number. On the main thread it cuts the returned HTML into table
 * rows, turns each row into a Route_GS through JsonParsarClass parsers and binds the list with
 * Route_List_Adapter. The pd field shares the progress dialog so onDestroy can close it, and the
 * ad view follows pause, resume and destroy.
 */
package com.raldenex.indianrailwaysystem;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldenex.indianrailwaysystem.adapters.Route_GS;
import com.raldenex.indianrailwaysystem.adapters.Route_List_Adapter;
import com.raldenex.indianrailwaysystem.database.Http_Post;
import com.raldenex.indianrailwaysystem.database.JsonParsarClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Route extends ActionBarActivity{

	ListView listView_result ;
	String Tnum,Fromstation,Tostation ;
	private AdView mAdView;
	// The dialog of the running request; it closes with the screen.
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.route_result); 
		listView_result = (ListView)findViewById(R.id.listView_result);
		mAdView = (AdView) findViewById(R.id.ad_view);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) 
		        .build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
		// Each extra is read in its own try block, so an absent Bundle or a failed read leaves
		// only that field null without stopping the others.
		try
		{
			Tnum = getIntent().getExtras().getString("Tnum");
		}
		catch(Exception e){}
		try
		{
			Fromstation = getIntent().getExtras().getString("Fromstation");
		}
		catch(Exception e){}
		try
		{
			Tostation = getIntent().getExtras().getString("Tostation");
		}
		catch(Exception e){}
		// The form carries both station codes and the train type "All"; the train number goes into
		// the URL query in doInBackground instead.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);  
		nameValuePair.add(new
				BasicNameValuePair("jFromStationInput",Fromstation));
		nameValuePair.add(new
				BasicNameValuePair("jToStationInput",Tostation));
		nameValuePair.add(new
				BasicNameValuePair("trainType","All"));

		// execute runs onPreExecute on this thread right away, so the Loading dialog is up before
		// onCreate returns.
		new Async_Search().execute(nameValuePair);

		// An absent action bar or a failed inflate, OutOfMemoryError included, is swallowed and
		// leaves the default title in place.
		try
		{
			ActionBar actionBar = getSupportActionBar();
			LayoutInflater mInflater = LayoutInflater.from(this);

	        View cView = mInflater.inflate(R.layout.title_bar, null);

	        actionBar.setDisplayShowTitleEnabled(false);
	        actionBar.setDisplayUseLogoEnabled(false);
	        actionBar.setDisplayHomeAsUpEnabled(true);

	        actionBar.setDisplayShowCustomEnabled(true);
	        actionBar.setDisplayShowHomeEnabled(false);
	        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1dafde")));
	        // This call replaces the whole display flag set, leaving only the custom view flag.
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
	        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
	                ActionBar.LayoutParams.MATCH_PARENT,
	                ActionBar.LayoutParams.MATCH_PARENT);
	        params.gravity = Gravity.CENTER_HORIZONTAL;
	        
	        actionBar.setCustomView(cView, params);
	        
		    TextView title= (TextView)cView.findViewById(R.id.title_name);
		    title.setText("Indian Rail");
		    ImageView img_title= (ImageView)cView.findViewById(R.id.img_title);
		    img_title.setImageResource(R.drawable.track_travel);
		}
		catch (OutOfMemoryError error) {
	    } 
		catch (Exception e) {
	    }
	}
	     
	class Async_Search  extends AsyncTask<List<NameValuePair>,Void,String>{
		private  ProgressDialog pd;   
		String result;
		@Override
		protected void onPreExecute() {
			     super.onPreExecute();   
			try
			{
			pd = new ProgressDialog(Route.this);
			pd.setMessage("Loading...");
			pd.show();
			// Storing the dialog on the activity lets onDestroy close it if the screen goes away
			// mid-request.
			Route.this.pd = pd;
			}
			catch(Exception e){}
		}
		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			try {    
				// Any exception leaves result null, which onPostExecute reports as Not Found.
				result = Http_Post.connect("http://enquiry.indianrail.gov.in/mntes/MntesServlet?action=TrainRunning&subAction=TrainSchedule&event=show&trainNo="+Tnum,params[0]);

			} catch(Exception e){
				e.printStackTrace();   
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				List<Route_GS> listitems=new ArrayList<>();
				if(result!=null)
				{
					// Rows come from the text after the second <tbody>. For
					// "a<tbody>b<tbody>c</tbody>", arr_one[2] is "c</tbody>" and two[0] is "c".
					// Fewer than two <tbody> tags throws here; the outer catch then sets no
					// adapter and reports Not Found.
					String arr_one[] = result.split("<tbody>");
					String two[] = arr_one[2].split("</tbody>");
					String three[] = two[0].split("<tr");
					// Starting at 2 skips the text before the first <tr> and the first row itself:
					// "x<tr h<tr r1" splits to ["x", " h", " r1"], and only " r1" is parsed.
					for(int cntr=2;cntr<three.length;cntr++){
						Log.e("result", three[cntr]);
						// A row that any parser rejects is dropped on its own, so the other rows
						// still load.
						try
						{
						Route_GS item = new Route_GS();
						item.setStation(JsonParsarClass.Route_Station(three[cntr]));
						item.setCode(JsonParsarClass.Route_Code(three[cntr]));
						item.setArrival(JsonParsarClass.Route_Arrival(three[cntr]));
						item.setDeparture(JsonParsarClass.Route_Departure(three[cntr]));
						item.setDistance(JsonParsarClass.Route_Distance(three[cntr]));
						item.setDay(JsonParsarClass.Route_Day(three[cntr]));
						listitems.add(item);
						}
						catch(Exception e){}
					}
					// The adapter is set even when no row parsed, giving an empty list with no
					// message.
					Route_List_Adapter listAdapter = new Route_List_Adapter(listitems, getBaseContext(),false);
					listView_result.setAdapter(listAdapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
			}
			// This line is reached after the success branch, the null branch and the catch, so the
			// dialog closes in each case.
			pd.dismiss();
		}      
	}
	@Override
	public void onPause() {
	    if (mAdView != null) {
	        mAdView.pause();
	    }
	    super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
	    super.onResume();
	    if (mAdView != null) {
	        mAdView.resume();
	    }
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
	    if (mAdView != null) {
	        mAdView.destroy();
	    }
	    if (pd != null) {
	        pd.dismiss();
	    }
	    super.onDestroy();
	}
}
