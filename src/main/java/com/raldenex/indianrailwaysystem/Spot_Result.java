/*
 * Shows where a train stands at one station and lets the user fetch the same data for yesterday,
 * today or tomorrow. onCreate binds the views, starts a banner ad, styles the action bar and fills
 * the views from Intent extras, keeping the station code. Each day selector highlights itself and
 * starts Spot_Async with the day, the station code and the train name and number currently on
 * screen. Spot_Async posts that form to a remote page, slices the HTML table it returns into rows
 * and rewrites the time, delay, name and last location views through JsonParsarClass parsers. The
 * pd field shares the running dialog so onDestroy can close it.
 */
package com.raldenex.indianrailwaysystem;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldenex.indianrailwaysystem.database.Http_Post;
import com.raldenex.indianrailwaysystem.database.JsonParsarClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Spot_Result extends ActionBarActivity {

	/**
	 * These views are filled first from extras and rewritten by each response. tv_spot_name and
	 * tv_spot_number are also read back as request fields, and only the name is ever replaced by
	 * parsed text.
	 */
	TextView tv_spot_number,tv_spot_arr_sheduled,tv_spot_arr_act,tv_spot_arr_delay,tv_spot_dep_scheduled,tv_spot_dep_act,tv_spot_dep_delay,
	tv_spot_name,tv_today,tv_yesterday,tv_tomorrow;
	/**
	 * The chosen selector gets the white_round background and #c93a6f text, and the other two get
	 * red_round with white text.
	 */
	RelativeLayout rel_button_yesterday,rel_button_today,rel_button_tomorrow;
	Button bt_spot_from,btn_spot_to;
	/**
	 * Set once from the stationcode extra and sent unchanged with every day request; it stays null
	 * if the extras could not be read.
	 */
	protected String stationcode;
private AdView mAdView;
	// The dialog of the last request; it closes with the screen.
	private ProgressDialog pd;
	/**
	 * setSelected(true) is called on it after each text change, which a TextView needs before it
	 * runs a marquee, when its layout asks for one.
	 */
	TextView tv_spot_station;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_result);
		tv_spot_number = (TextView)findViewById(R.id.tv_spot_number);
		tv_spot_arr_act = (TextView)findViewById(R.id.tv_spot_arr_act);
		tv_spot_arr_delay =(TextView)findViewById(R.id.tv_spot_arr_delay);
		tv_spot_arr_sheduled = (TextView)findViewById(R.id.tv_spot_arr_sheduled);
		tv_spot_dep_act = (TextView)findViewById(R.id.tv_spot_dep_act);
		tv_spot_dep_delay=(TextView)findViewById(R.id.tv_spot_dep_delay);
		tv_spot_dep_scheduled=(TextView)findViewById(R.id.tv_spot_dep_scheduled);
		tv_spot_name = (TextView)findViewById(R.id.tv_spot_name);
		tv_spot_station = (TextView)findViewById(R.id.tv_spot_station);
		btn_spot_to =(Button)findViewById(R.id.btn_spot_to);
		bt_spot_from = (Button)findViewById(R.id.bt_spot_from);
		mAdView = (AdView) findViewById(R.id.ad_view);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		rel_button_yesterday=(RelativeLayout)findViewById(R.id.rel_button_yesterday);
		rel_button_today=(RelativeLayout)findViewById(R.id.rel_button_today);
		rel_button_tomorrow=(RelativeLayout)findViewById(R.id.rel_button_tomorrow);

		tv_yesterday=(TextView)findViewById(R.id.tv_yesterday);
		tv_today=(TextView)findViewById(R.id.tv_today);
		tv_tomorrow=(TextView)findViewById(R.id.tv_tomorrow);

		// Each selector restyles all three before sending, so the highlight moves even when the
		// request then fails.
		rel_button_yesterday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_button_yesterday.setBackgroundResource(R.drawable.white_round);
				rel_button_today.setBackgroundResource(R.drawable.red_round);
				rel_button_tomorrow.setBackgroundResource(R.drawable.red_round);

				tv_yesterday.setTextColor(Color.parseColor("#c93a6f"));
				tv_today.setTextColor(Color.parseColor("#ffffff"));
				tv_tomorrow.setTextColor(Color.parseColor("#ffffff"));
				
				// The capacity of 3 is only a starting size; four pairs are added and the list
				// grows to fit.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);  
				nameValuePair.add(new
						BasicNameValuePair("day","yesterday"));
				nameValuePair.add(new
						BasicNameValuePair("station",stationcode));
				// The name comes from the view at click time, so after one successful response it
				// is the parsed name, not the extra.
				nameValuePair.add(new
						BasicNameValuePair("trainname",tv_spot_name.getText().toString()));

				nameValuePair.add(new
						BasicNameValuePair("trainno",tv_spot_number.getText().toString()));

				// A new task starts on each click and none is cancelled, so several can overlap;
				// each one stores its dialog in the activity field in turn.
				new Spot_Async().execute(nameValuePair);
			}
		});

		// The same steps as the yesterday selector, sending the day "today".
		rel_button_today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_button_today.setBackgroundResource(R.drawable.white_round);
				rel_button_yesterday.setBackgroundResource(R.drawable.red_round);
				rel_button_tomorrow.setBackgroundResource(R.drawable.red_round);

				tv_yesterday.setTextColor(Color.parseColor("#ffffff"));
				tv_today.setTextColor(Color.parseColor("#c93a6f"));
				tv_tomorrow.setTextColor(Color.parseColor("#ffffff"));
				
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);  
				nameValuePair.add(new
						BasicNameValuePair("day","today"));
				nameValuePair.add(new
						BasicNameValuePair("station",stationcode));
				nameValuePair.add(new
						BasicNameValuePair("trainname",tv_spot_name.getText().toString()));

				nameValuePair.add(new
						BasicNameValuePair("trainno",tv_spot_number.getText().toString()));

				new Spot_Async().execute(nameValuePair);
			}
		});

		// The same steps again, with the day "tomorrow".
		rel_button_tomorrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_button_today.setBackgroundResource(R.drawable.red_round);
				rel_button_yesterday.setBackgroundResource(R.drawable.red_round);
				rel_button_tomorrow.setBackgroundResource(R.drawable.white_round);

				tv_yesterday.setTextColor(Color.parseColor("#ffffff"));
				tv_today.setTextColor(Color.parseColor("#ffffff"));
				tv_tomorrow.setTextColor(Color.parseColor("#c93a6f"));
				
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);  
				nameValuePair.add(new
						BasicNameValuePair("day","tomorrow"));
				nameValuePair.add(new
						BasicNameValuePair("station",stationcode));
				nameValuePair.add(new
						BasicNameValuePair("trainname",tv_spot_name.getText().toString()));

				nameValuePair.add(new
						BasicNameValuePair("trainno",tv_spot_number.getText().toString()));

				new Spot_Async().execute(nameValuePair);
			}
		});

		// The same custom title setup as in Route; any failure here, OutOfMemoryError included,
		// leaves the default bar.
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
		// All reads share one try block. If getExtras() returns null, the first line throws and
		// every later view keeps its layout text. A single missing key only gives null, which
		// setText shows as empty.
		try
		{
			stationcode = getIntent().getExtras().getString("stationcode");
			tv_spot_arr_act.setText(getIntent().getExtras().getString("Act_Arrival"));
			tv_spot_arr_delay.setText(getIntent().getExtras().getString("Delay_Arr"));  
			tv_spot_arr_sheduled.setText(getIntent().getExtras().getString("Sch_Arrival"));
			tv_spot_dep_act.setText(getIntent().getExtras().getString("Act_Departure"));
			tv_spot_dep_delay.setText(getIntent().getExtras().getString("Delay_Dep"));
			tv_spot_dep_scheduled.setText(getIntent().getExtras().getString("Sch_Departure"));
			tv_spot_name.setText(getIntent().getExtras().getString("Name"));
			tv_spot_number.setText(getIntent().getExtras().getString("Number"));
			bt_spot_from.setText(getIntent().getExtras().getString("From"));
			btn_spot_to.setText(getIntent().getExtras().getString("To"));
			tv_spot_station.setText(getIntent().getExtras().getString("Last_Location"));
			tv_spot_station.setSelected(true);
		}
		catch(Exception e){}

	}


	/**
	 * Fetches one day's status off the main thread and applies it on the main thread; the response
	 * decides whether any view changes.
	 */
	class Spot_Async  extends AsyncTask<List<NameValuePair>,Void,String>{
		private  ProgressDialog pd; 
		String result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();   
			try
			{
				pd = new ProgressDialog(Spot_Result.this);
				pd.setMessage("Loading...");
				pd.show();
				// Storing it on the activity lets onDestroy close the newest dialog.
				Spot_Result.this.pd = pd;
			}
			catch(Exception e){}
		}
		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			try {    
				// Any exception leaves result null, which onPostExecute reports as Not Found.
				result = Http_Post.connect_trainspnrstatus("http://www.trainspnrstatus.com/liveinfo.php",params[0]);
			} catch(Exception e){
				e.printStackTrace();   
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				if(result!=null)
				{
					// A response containing this sentence leaves every view unchanged and is
					// reported as Not Found.
					if(!result.contains("Meanwhile you can call 139 for all train enquires")){
						// Rows are the "<tr" pieces of the first table after this class string.
						// For "p table table-striped table-bordered q<tr a<tr b</tbody>z",
						// arr_one[1] is " q<tr a<tr b</tbody>z", two[0] is " q<tr a<tr b" and
						// three is [" q", " a", " b"].
						String arr_one[] = result.split("table table-striped table-bordered");
						String two[] = arr_one[1].split("</tbody>");

						String three[] = two[0].split("<tr");

						// Segments 1 and 4 to 8 must exist; a shorter table throws into the outer
						// catch, which reports Not Found, before any view changes.
						String Name = JsonParsarClass.GetTrain_Name_Spot(three[1]);
						String Sch_Arrival= JsonParsarClass.GetTrain_Spot(three[4]);
						String Act_Arrival= JsonParsarClass.GetTrain_Spot(three[5]);
						String Delay_Arr=JsonParsarClass.GetTrain_Spot_Delay(three[6]);
						String Sch_Departure=JsonParsarClass.GetTrain_Spot(three[7]);
						String Act_Departure=JsonParsarClass.GetTrain_Spot(three[8]);
						// Both default to "-" because segments 9 and 10 are optional.
						String Last_Location = "-";
						String Delay_departure = "-";

						// If three[9] is missing, both stay "-"; if only three[10] is missing, the
						// departure delay is set and the location stays "-".
						try
						{
							Delay_departure=JsonParsarClass.GetTrain_Spot_Delay(three[9]); 
							Last_Location = JsonParsarClass.GetTrain_Lats_Location(three[10]);
						}
						catch(Exception e){}
						// Views are written only after every required field has parsed, so a
						// failure above leaves the previous values on screen.
						tv_spot_arr_sheduled.setText(Sch_Arrival);
						tv_spot_name.setText(Name);
						tv_spot_arr_act.setText(Act_Arrival);
						tv_spot_dep_scheduled.setText(Sch_Departure);
						tv_spot_dep_act.setText(Act_Departure);
						tv_spot_arr_delay.setText(Delay_Arr);
						tv_spot_dep_delay.setText(Delay_departure);
						tv_spot_station.setText(Last_Location);
						tv_spot_station.setSelected(true);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
					}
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
			// This line is reached on the success path and on each Not Found path, so the dialog
			// closes after success and failure alike.
			pd.dismiss();
		}      
	}
	/**
	 * The banner is paused and resumed with the activity and destroyed before the activity is.
	 */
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
		// Closes the newest dialog if the screen is destroyed while a request is still showing it.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
