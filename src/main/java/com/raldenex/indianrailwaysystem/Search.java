/*
 * Runs a three-page railway lookup screen. The pages sit in a ViewFlipper: trains between two
 * stations by type, live trains at a station within a two or four hour window, and the spot status
 * of one train at one of its stops. The station pickers fill the from and to labels from the local
 * database's station map and save each pick in preferences, and onCreate restores those picks.
 * Each search posts form fields from an AsyncTask, cuts the returned HTML apart with string
 * splits, and passes the parsed items to a result activity as intent extras. Typing a five-digit
 * train number fetches that train's stops into list_stations and arr_spot_codes, which the spot
 * search reads later.
 */
package com.raldenex.indianrailwaysystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldenex.indianrailwaysystem.adapters.Between_ST_GS;
import com.raldenex.indianrailwaysystem.adapters.Live_GS;
import com.raldenex.indianrailwaysystem.database.DatabaseHandler;
import com.raldenex.indianrailwaysystem.database.Http_Post;
import com.raldenex.indianrailwaysystem.database.JsonParsarClass;
import com.raldenex.indianrailwaysystem.database.PreferenceClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each search button guards its own inputs, shows a Toast when they are missing, and otherwise
 * starts a new task. Every task shows its own progress dialog until it has handled its result.
 */
public class Search extends ActionBarActivity {

    /**
     * The rel_button_* layouts act as the three tab buttons. The from and to layouts open the
     * station picker, and those ending in _two belong to the live page.
     */
    RelativeLayout btn_search, btn_live_stations, btn_button_spot, btn_from, btn_to, btn_from_two, btn_to_two;
    DatabaseHandler db;
    Button btn_type_drpodown, btn_search_spot, btn_spot_drop, btn_search_from_to, btn_search_live;
    AutoCompleteTextView spinner_spot_stations;
    EditText editText_trainnumber;
    String stationcode;
    SharedPreferences settings;
    /**
     * The *_station labels hold full station names and the *_short labels hold the codes that go
     * with them. The searches send only the full names.
     */
    TextView tv_search, tv_live_stations, tv_spot, tv_from_station, tv_from_short, tv_to_station, tv_to_short, tv_from_station_two, tv_from_short_two, tv_to_station_two, tv_to_short_two;
    /**
     * Holds ? until Get_Stations reads a train name. Spot_Async sends it and passes it on, so it
     * always comes from the most recent station fetch.
     */
    String trainname = "?";
    /**
     * Filled by Get_Stations in the same order as the dropdown names. It stays null until a fetch
     * succeeds, and Spot_Async reads its first and last entries.
     */
    String[] arr_spot_codes;
    /**
     * Maps each displayed stop name to its station code for the spot search. Get_Stations replaces
     * it with a new map on every fetch.
     */
    Map<String, String> list_stations = new HashMap<String, String>();
    GridView gridView_spot;
    String day_name;
    String month_name;
    /**
     * Train type code for the between-stations search, looked up again on each click.
     */
    protected String selected_value;
    private InterstitialAd mInterstitialAd;
    /**
     * Not shown on this screen. It is handed to Exit_Dailog when the back key is pressed.
     */
    private InterstitialAd mInterstitialAd_exit;
    private ProgressDialog pd;
    private ViewFlipper viewFlipper;
    /**
     * Index of the flipper page now showing. Only the three tab listeners write it, and they read
     * it to work out how many steps to move.
     */
    private float shownPage;
    private AdView mAdView;
    RadioButton rd_2hrs, rd_4hrs;

    AutoCompleteTextView spinner_Train_Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // activity_main holds the widgets of all three pages, so they are all found here at once,
        // even though the flipper shows only one page at a time.
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        btn_search = (RelativeLayout) findViewById(R.id.rel_button_search);
        btn_live_stations = (RelativeLayout) findViewById(R.id.rel_button_live_stations);
        btn_button_spot = (RelativeLayout) findViewById(R.id.rel_button_spot);
        btn_from = (RelativeLayout) findViewById(R.id.rel_btn_from);
        btn_to = (RelativeLayout) findViewById(R.id.rel_btn_to);
        btn_from_two = (RelativeLayout) findViewById(R.id.rel_btn_from_two);
        btn_to_two = (RelativeLayout) findViewById(R.id.rel_btn_to_two);
        spinner_spot_stations = (AutoCompleteTextView) findViewById(R.id.spinner_spot_stations);
        spinner_Train_Type = (AutoCompleteTextView) findViewById(R.id.spinner_Train_Type);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_live_stations = (TextView) findViewById(R.id.tv_live_stations);
        tv_spot = (TextView) findViewById(R.id.tv_spot);
        tv_from_short = (TextView) findViewById(R.id.tv_from_short);
        tv_from_station = (TextView) findViewById(R.id.tv_from_station);
        tv_from_short_two = (TextView) findViewById(R.id.tv_from_short_two);
        tv_from_station_two = (TextView) findViewById(R.id.tv_from_station_two);
        tv_to_station_two = (TextView) findViewById(R.id.tv_to_station_two);
        tv_to_short_two = (TextView) findViewById(R.id.tv_to_short_two);
        tv_to_station = (TextView) findViewById(R.id.tv_to_station);
        tv_to_short = (TextView) findViewById(R.id.tv_to_short);
        btn_type_drpodown = (Button) findViewById(R.id.btn_type_drpodown);
        btn_spot_drop = (Button) findViewById(R.id.btn_spot_drop);
        gridView_spot = (GridView) findViewById(R.id.gridView_spot);
        rd_2hrs = (RadioButton) findViewById(R.id.radio_2hrs);
        rd_4hrs = (RadioButton) findViewById(R.id.radio_4hrs);
        // A ViewFlipper starts on its first child, so 0 matches the search page shown on open.
        shownPage = 0;

        db = new DatabaseHandler(this);

        // Any failure here is swallowed. The train type and station lookups further down then run
        // against whatever database is present.
        try {
            db.createDataBase();
        } catch (Exception e) {
        }

        mAdView = (AdView) findViewById(R.id.ad_view);
        // The emulator is registered as a test device, so it receives test ads in place of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);

        settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // Restores the last picked stations for both the search and live pages. The keys are the
        // same ones Show_Dialog writes, and a failure leaves the labels as the layout set them.
        try {
            String str_search_from_short = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_from_short");
            String str_search_from_long = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_from_long");
            String str_search_to_short = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_to_short");
            String str_search_to_long = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_to_long");

            tv_to_station.setText(str_search_to_long);
            tv_to_short.setText(str_search_to_short);
            tv_from_station.setText(str_search_from_long);
            tv_from_short.setText(str_search_from_short);

            String str_search_from_short_live = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_from_short_live");
            String str_search_from_long_live = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_from_long_live");
            String str_search_to_short_live = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_to_short_live");
            String str_search_to_long_live = PreferenceClass.getMyStringPref(getBaseContext(), "str_search_to_long_live");

            tv_to_station_two.setText(str_search_to_long_live);
            tv_to_short_two.setText(str_search_to_short_live);
            tv_from_station_two.setText(str_search_from_long_live);
            tv_from_short_two.setText(str_search_from_short_live);
        } catch (Exception e) {
        }

        // Search tab: the flipper moves back to page 0, then this tab is highlighted white and the
        // other two are set to red.
        btn_search.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // shownPage is the index of the page showing in the flipper: 0 for search, 1
                // for live stations, 2 for spot. Each tab moves the flipper by the difference and
                // then stores its own index, so going from page 2 back to page 0 takes two steps.
                if (shownPage == 1) {
                    viewFlipper.setInAnimation(Search.this, R.anim.slide_in_from_left);
                    viewFlipper.setOutAnimation(Search.this, R.anim.slide_out_to_right);
                    viewFlipper.showPrevious();
                } else if (shownPage == 2) {
                    viewFlipper.setInAnimation(Search.this, R.anim.slide_in_from_left);
                    viewFlipper.setOutAnimation(Search.this, R.anim.slide_out_to_right);

                    viewFlipper.showPrevious();
                    viewFlipper.showPrevious();
                }

                // shownPage is a float but only ever holds 0, 1 or 2, so the == comparisons above
                // are exact.
                shownPage = 0;
                btn_search.setBackgroundResource(R.drawable.white_round);
                btn_live_stations.setBackgroundResource(R.drawable.red_round);
                btn_button_spot.setBackgroundResource(R.drawable.red_round);

                tv_search.setTextColor(Color.parseColor("#c93a6f"));
                tv_live_stations.setTextColor(Color.parseColor("#ffffff"));
                tv_spot.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        btn_live_stations.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // From page 0 the live page is one step forward, and from page 2 it is one step
                // back. If page 1 is already showing, the flipper stays put and only the colours
                // are set again.
                if (shownPage == 0) {
                    viewFlipper.setInAnimation(Search.this, R.anim.slide_in_from_right);
                    viewFlipper.setOutAnimation(Search.this, R.anim.slide_out_to_left);
                    viewFlipper.showNext();
                } else if (shownPage == 2) {
                    viewFlipper.setInAnimation(Search.this, R.anim.slide_in_from_left);
                    viewFlipper.setOutAnimation(Search.this, R.anim.slide_out_to_right);

                    viewFlipper.showPrevious();
                }

                shownPage = 1;
                btn_live_stations.setBackgroundResource(R.drawable.white_round);
                btn_search.setBackgroundResource(R.drawable.red_round);
                btn_button_spot.setBackgroundResource(R.drawable.red_round);

                tv_search.setTextColor(Color.parseColor("#ffffff"));
                tv_live_stations.setTextColor(Color.parseColor("#c93a6f"));
                tv_spot.setTextColor(Color.parseColor("#ffffff"));

            }
        });

        btn_button_spot.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // From page 0 the spot page is two steps forward, and from page 1 it is one step
                // forward. Both cases slide in from the right.
                if (shownPage == 0) {
                    viewFlipper.setInAnimation(Search.this, R.anim.slide_in_from_right);
                    viewFlipper.setOutAnimation(Search.this, R.anim.slide_out_to_left);
                    viewFlipper.showNext();
                    viewFlipper.showNext();
                } else if (shownPage == 1) {
                    viewFlipper.setInAnimation(Search.this, R.anim.slide_in_from_right);
                    viewFlipper.setOutAnimation(Search.this, R.anim.slide_out_to_left);
                    viewFlipper.showNext();
                }

                shownPage = 2;
                btn_live_stations.setBackgroundResource(R.drawable.red_round);
                btn_search.setBackgroundResource(R.drawable.red_round);
                btn_button_spot.setBackgroundResource(R.drawable.white_round);

                tv_search.setTextColor(Color.parseColor("#ffffff"));
                tv_live_stations.setTextColor(Color.parseColor("#ffffff"));
                tv_spot.setTextColor(Color.parseColor("#c93a6f"));
            }
        });

        // The title bar is replaced with the custom title_bar view. Errors, including
        // OutOfMemoryError, are swallowed, so the screen still opens with the bar set up as far as
        // the code got.
        try {
            //Actionbar Start
            ActionBar actionBar = getSupportActionBar();
            View cView = getLayoutInflater().inflate(R.layout.title_bar, null);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1dafde")));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            actionBar.setCustomView(cView, layoutParams);
            //Actionbar End

            TextView tv_Title_name = (TextView) cView.findViewById(R.id.title_name);
            tv_Title_name.setText("Indian Rail");
            ImageView img_main = (ImageView) cView.findViewById(R.id.img_title);
            img_main.setImageResource(R.drawable.track_travel);
        } catch (OutOfMemoryError | Exception e) {
        }

        // Train type names from the database fill the dropdown. When the search button is pressed,
        // the chosen text is turned back into a code.
        String[] spinnerArray = db.Get_Train_Types_Name();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Search.this, R.layout.my_spinner_textview, spinnerArray);
        spinner_Train_Type.setAdapter(adapter);
        spinner_Train_Type.setSelection(0);
        btn_type_drpodown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_Train_Type.showDropDown();
            }
        });

        editText_trainnumber = (EditText) findViewById(R.id.editText_trainnumber);
        btn_search_spot = (Button) findViewById(R.id.btn_search_spot);
        btn_search_from_to = (Button) findViewById(R.id.btn_search_from_to);
        btn_search_live = (Button) findViewById(R.id.btn_search_live);


        // Fires each time the text reaches exactly five characters. Typing 12345 starts a fetch on
        // the fifth key. Deleting to 1234 and typing 6 again starts a second fetch for 12346.
        editText_trainnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a complete train number has five digits
                if (s.length() == 5) {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);

                    nameValuePair.add(new BasicNameValuePair("trainno", s.toString())); //pass strings
                    // Clears the chosen stop, so a station of the previous train is not sent with
                    // the new number.
                    spinner_spot_stations.setText("");
                    new Get_Stations().execute(nameValuePair);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_spot_drop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                spinner_spot_stations.showDropDown();
            }
        });

        // The tasks below each create, show and dismiss their own dialog in a field of the same
        // name, and hand the one shown to this one, which closes with the screen.
        pd = new ProgressDialog(Search.this);
        pd.setMessage("Loading....");

        // The chosen stop name is looked up in list_stations. A name typed by hand that is not in
        // the map leaves stationcode null, and that null is sent as the station field.
        btn_search_spot.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (!spinner_spot_stations.getText().toString().isEmpty()) {
                    stationcode = list_stations.get(spinner_spot_stations.getText().toString());
                    hideKeyboard();

                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);

                    nameValuePair.add(new BasicNameValuePair("day", "today")); //pass strings
                    nameValuePair.add(new BasicNameValuePair("station", stationcode)); //pass strings
                    nameValuePair.add(new BasicNameValuePair("trainname", trainname)); //pass strings
                    nameValuePair.add(new BasicNameValuePair("trainno", editText_trainnumber.getText().toString())); //pass strings

                    // Shows an interstitial if one has loaded. Otherwise it starts a load for the
                    // next click, and the search runs either way.
                    showInterstitial();
                    new Spot_Async().execute(nameValuePair);
                } else
                    Toast.makeText(getBaseContext(), "Please select station", Toast.LENGTH_SHORT).show();
            }
        });

        // Show_Dialog takes the side as its title. The tab argument "0" targets the search page
        // labels and "1" targets the live page labels.
        btn_from.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Show_Dialog("From", "0");
            }
        });

        btn_to.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Show_Dialog("To", "0");
            }
        });

        btn_from_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Show_Dialog("From", "1");
            }
        });

        btn_to_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Show_Dialog("To", "1");
            }
        });

        btn_search_from_to.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A label that still reads Select means no station has been picked on that side.
                // Both sides must be picked before a request is sent.
                if (tv_from_station.getText().toString().equals("Select") || tv_to_station.getText().toString().equals("Select")) {
                    Toast.makeText(getBaseContext(), "Select From an To Station", Toast.LENGTH_SHORT).show();
                } else {
                    // When the lookup returns ?, the request is sent with the type All.
                    selected_value = db.Get_Train_Type_Code(spinner_Train_Type.getText().toString());
                    if (selected_value.equals("?"))
                        selected_value = "All";

                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);

                    // The full station names are sent, not the short codes shown beside them.
                    nameValuePair.add(new BasicNameValuePair("jFromStationInput", tv_from_station.getText().toString())); //pass strings
                    nameValuePair.add(new BasicNameValuePair("jToStationInput", tv_to_station.getText().toString())); //pass strings
                    nameValuePair.add(new BasicNameValuePair("trainType", selected_value)); //pass strings


                    new Async_Search().execute(nameValuePair);
                }
            }
        });

        btn_search_live.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_from_station_two.getText().toString().equals("Select") || tv_to_station_two.getText().toString().equals("Select")) {
                    Toast.makeText(getBaseContext(), "Select From an To Station", Toast.LENGTH_SHORT).show();
                } else {
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);

                    nameValuePair.add(new BasicNameValuePair("jFromStationInput", tv_from_station_two.getText().toString())); //pass strings
                    // The live request also carries two empty fields, jStation and jStnName.
                    nameValuePair.add(new BasicNameValuePair("jStation", "")); //pass strings
                    nameValuePair.add(new BasicNameValuePair("jStnName", "")); //pass strings
                    nameValuePair.add(new BasicNameValuePair("jToStationInput", tv_to_station_two.getText().toString())); //pass strings

                    // Only a checked two-hour button sends 2. Every other state, including neither
                    // button checked, sends 4.
                    if (rd_2hrs.isChecked())
                        nameValuePair.add(new BasicNameValuePair("nHr", "2")); //pass strings
                    else
                        nameValuePair.add(new BasicNameValuePair("nHr", "4")); //pass strings

                    showInterstitial();
                    new Async_Search_Live().execute(nameValuePair);
                }
            }
        });

        // The exit interstitial uses its own ad unit and is only loaded and shown by Exit_Dailog.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_start));

        mInterstitialAd_exit = new InterstitialAd(this);
        mInterstitialAd_exit.setAdUnitId(getString(R.string.admob_end));
        // The ad was created just above, so it cannot be loaded yet. This call therefore starts a
        // load, and the ad can appear at the first spot or live search.
        showInterstitial();
    }

    /**
     * Builds the picker dialog with an autocomplete list of every station name, sorted. Pressing
     * Set compares the typed text exactly against the map keys. A match fills the label pair
     * chosen by title and tab_number and saves both values in preferences. For example, To with
     * "1" writes the _two to labels and the str_search_to_*_live keys. With no match, nothing
     * changes and the dialog closes.
     */
    protected void Show_Dialog(final String title, final String tab_number) {

        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setView(dialogView);
        final Map<String, String> station_map = db.Get_Stations();
        final Set<Entry<String, String>> all_stations = station_map.entrySet();
        final AutoCompleteTextView tv_dialog_autocomplete = (AutoCompleteTextView) dialogView.findViewById(R.id.autoCompleteTextView_dialog);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        // The keys are copied into an array and sorted, so the dropdown is alphabetical whatever
        // order the map returns them in.
        String[] spinnerArray = new String[all_stations.size()];

        int index = 0;
        for (Entry<String, String> entry : all_stations) {
            String key = entry.getKey();
            spinnerArray[index] = key;
            index++;
        }

        Arrays.sort(spinnerArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Search.this, R.layout.my_spinner_textview, spinnerArray);
        tv_dialog_autocomplete.setAdapter(adapter);

        dialogView.findViewById(R.id.btn_dialog_set).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("btn_dialog_set", "btn_dialog_set");
                // A case-sensitive linear scan of the keys. Map keys are unique, so at most one
                // can match, and the break stops the scan there.
                Iterator<String> iterator = station_map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals(tv_dialog_autocomplete.getText().toString())) {
                        if (title.equals("From")) {
                            if (tab_number.equals("0")) {
                                tv_from_station.setText(key);
                                // The "" + concatenation turns a null code into the text null
                                // instead of throwing.
                                tv_from_short.setText("" + station_map.get(key));


                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_from_long", tv_from_station.getText().toString());
                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_from_short", tv_from_short.getText().toString());
                            } else {
                                tv_from_station_two.setText(key);
                                tv_from_short_two.setText("" + station_map.get(key));

                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_from_long_live", tv_from_station_two.getText().toString());
                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_from_short_live", tv_from_short_two.getText().toString());
                            }

                        } else {
                            if (tab_number.equals("0")) {
                                tv_to_station.setText(key);
                                tv_to_short.setText("" + station_map.get(key));

                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_to_long", tv_to_station.getText().toString());
                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_to_short", tv_to_short.getText().toString());
                            } else {
                                tv_to_station_two.setText(key);
                                tv_to_short_two.setText("" + station_map.get(key));

                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_to_long_live", tv_to_station_two.getText().toString());
                                PreferenceClass.setMyStringPref(Search.this.getBaseContext(), "str_search_to_short_live", tv_to_short_two.getText().toString());
                            }
                        }

                        break;
                    }
                }
                // Runs whether or not a key matched, so Set always closes the dialog.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the live-station form, then turns the rows of the returned train table into Live_GS
     * items for Live_Result. A network failure leaves result null, which is reported as Not Found.
     */
    class Async_Search_Live extends AsyncTask<List<NameValuePair>, Void, String> {
        String result;

        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();

            try {
                pd = new ProgressDialog(Search.this);
                pd.setMessage("Loading...");
                pd.show();
                Search.this.pd = pd;
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(List<NameValuePair>... params) {


            try {

                result = Http_Post.connect("http://enquiry.indianrail.gov.in/mntes/MntesServlet?action=TrainRunning&subAction=TrainsAtStationC", params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                Live_GS item = null;
                List<Live_GS> listitems = new ArrayList<Live_GS>();

                if (result != null) {
                    // The trailing space is part of the marker, so only that exact text counts as
                    // the empty-station reply.
                    if (!result.contains("No Trains at given Station ")) {
                        // The page is cut after the first "Trains departing from/arriving" marker
                        // and before the next "</table>", then split into rows on "<tr". A page
                        // without the marker throws here, and the outer catch reports Not Found.
                        String[] arr_one = result.split("Trains departing from/arriving")[1].split("</table>")[0].split("<tr");

                        // The first three pieces of the split are skipped and only index 3 onward
                        // is read as trains. With 5 pieces, indices 3 and 4 become two items.
                        for (int i = 3; i < arr_one.length; i++) {
                            try {

                                item = new Live_GS();

                                // A row with a field that fails to parse is dropped, and the rows
                                // after it are still read.
                                try {
                                    item.setDelay_One(JsonParsarClass.GetTrain_Live_Delay_one(arr_one[i]));
                                    item.setDelay_Two(JsonParsarClass.GetTrain_Live_Delay_two(arr_one[i]));

                                    item.setName(JsonParsarClass.GetTrain_Name_Live(arr_one[i]));

                                    item.setNumber(JsonParsarClass.GetTrain_Number_Live(arr_one[i]));

                                    item.setSTA(JsonParsarClass.GetTrain_Live_STA(arr_one[i]));
                                    item.setSTD(JsonParsarClass.GetTrain_Live_STD(arr_one[i]));
                                    item.setETA(JsonParsarClass.GetTrain_Live_ETA(arr_one[i]));
                                    item.setETD(JsonParsarClass.GetTrain_Live_ETD(arr_one[i]));

                                    // From and To are copied from the live page labels as they
                                    // stand when the result arrives, not from the response.
                                    item.setFrom(tv_from_station_two.getText().toString());
                                    item.setTo(tv_to_station_two.getText().toString());

                                    listitems.add(item);
                                } catch (Exception e) {

                                }


                            } catch (Exception e) {

                            }
                        }
                        // Opens even when every row was dropped, in which case an empty list is
                        // passed.
                        Intent i = new Intent(getBaseContext(), Live_Result.class);

                        i.putExtra("result", new DataWrapper_Live(listitems));

                        startActivity(i);

                        Log.e("result", arr_one[0]);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Trains at given Station", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
            }

            pd.dismiss();

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // No managed dialogs are created by id on this screen.
        return null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity here. What happens next
        // is left to Exit_Dailog.
        new Exit_Dailog(getApplicationContext(), this, mInterstitialAd_exit, "com.raldenex.indianrailwaysystem");
    }

    /**
     * Posts the from, to and type form, and splits the reply on each showTrainScheduleGeneric
     * marker. Piece 0 comes before the first marker and is skipped. With 5 pieces, piece 1 starts
     * train A, piece 2 completes it, piece 3 starts B and piece 4 completes B. With 4 pieces, the
     * train started at piece 3 is never added.
     */
    class Async_Search extends AsyncTask<List<NameValuePair>, Void, String> {
        String result;

        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();

            try {
                pd = new ProgressDialog(Search.this);
                pd.setMessage("Loading...");
                pd.show();
                Search.this.pd = pd;
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(List<NameValuePair>... params) {


            try {

                result = Http_Post.connect("http://enquiry.indianrail.gov.in/mntes/MntesServlet?action=TrainRunning&subAction=tbs", params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                Between_ST_GS item = null;
                List<Between_ST_GS> listitems = new ArrayList<Between_ST_GS>();

                if (result != null) {
                    if (!result.contains("No trains found")) {
                        // Pieces from index 1 on alternate, and isOdd decides which half of a
                        // train each one holds.
                        String[] arr_one = result.split("showTrainScheduleGeneric");


                        for (int i = 1; i < arr_one.length; i++) {
                            // odd chunks carry name, travel time and type; the following even chunk the schedule
                            if (isOdd(i))
                            {
                                // Clearing item first means a failed odd piece leaves it null. The
                                // even piece after it is then skipped by the check below, instead
                                // of being written into the train before.
                                item = null;
                                try {
                                    // An item is started on each odd chunk and is added to the
                                    // list only after the even chunk that follows fills in its
                                    // schedule. A trailing odd chunk with no partner is never
                                    // added, and neither is one that cannot be read.
                                    String Train_Name = JsonParsarClass.GetTrain_Name(arr_one[i]);
                                    String Train_Time = JsonParsarClass.GetTrain_TravelTime(arr_one[i]);
                                    String Train_Type = JsonParsarClass.GetTrain_Type(arr_one[i]);

                                    item = new Between_ST_GS();

                                    try {
                                        item.setName(Train_Name);
                                        item.setTravel_Time(Train_Time);
                                        // The type text from the page is stored as its code from
                                        // the database, the same lookup the search button uses.
                                        item.setType(db.Get_Train_Type_Code(Train_Type));
                                        item.setFrom(tv_from_station.getText().toString());
                                        item.setTo(tv_to_station.getText().toString());
                                    } catch (Exception e) {

                                    }
                                } catch (Exception e) {

                                }
                            } else if (item != null)
                            {
                                // These calls have no catch of their own. A parse failure in an
                                // even piece goes to the outer catch, and the whole search shows
                                // Not Found with no result screen.
                                item.setMon(JsonParsarClass.Mon(arr_one[i]));
                                item.setTue(JsonParsarClass.Tue(arr_one[i]));
                                item.setWed(JsonParsarClass.Wed(arr_one[i]));
                                item.setThu(JsonParsarClass.Thu(arr_one[i]));
                                item.setFri(JsonParsarClass.Fri(arr_one[i]));
                                item.setSat(JsonParsarClass.Sat(arr_one[i]));
                                item.setSun(JsonParsarClass.Sun(arr_one[i]));

                                item.setArrivalTime(JsonParsarClass.Arrival(arr_one[i]));
                                item.setDepartureTime(JsonParsarClass.Departure(arr_one[i]));

                                // The number is taken from the combined name and then cut from it
                                // with its trailing space. If Number returns 12345 for 12345 Some
                                // Exp, the name becomes Some Exp.
                                item.setNumber(JsonParsarClass.Number(item.getName()));
                                item.setName(item.getName().replace(item.getNumber() + " ", "").trim());

                                listitems.add(item);
                            }
                        }
                        // Opens even when no train was completed, in which case an empty list is
                        // passed.
                        Intent i = new Intent(getBaseContext(), Search_Result.class);

                        i.putExtra("result", new DataWrapper(listitems));

                        startActivity(i);

                        Log.e("result", arr_one[0]);
                    } else {
                        Toast.makeText(getBaseContext(), "No trains found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
            }

            pd.dismiss();

        }
    }

    /**
     * Posts the train number and reads the train name and the list of its stops. These fill the
     * spot dropdown, list_stations and arr_spot_codes, which Spot_Async relies on.
     */
    class Get_Stations extends AsyncTask<List<NameValuePair>, Void, String> {
        String result;
        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();

            try {
                pd = new ProgressDialog(Search.this);
                pd.setMessage("Loading...");
                pd.show();
                Search.this.pd = pd;
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(List<NameValuePair>... params) {

            try {
                // The map is replaced before the request is sent, so the previous train's names
                // are gone even if this fetch fails.
                list_stations = new HashMap<String, String>();
                result = Http_Post.connect_trainspnrstatus("http://www.trainspnrstatus.com/form.php", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    if (!result.contains("Wrong Train Number")) {
                        // Takes the part after the second sel1, cuts it at the next </select>, and
                        // splits it at each value=" so that pieces 2 onward each start with one
                        // station option.
                        String[] arr_main = result.split("sel1")[2].split("</select>")[0].split("value=\"");

                        //Get Name of Train
                        trainname = JsonParsarClass.GetTrainstatus_Name(result);
                        // Pieces 0 and 1 are not stations, so two are subtracted. With 6 pieces,
                        // indices 2 to 5 fill slots 0 to 3. With fewer than 2 pieces, the negative
                        // size throws into the catch below, and no Toast is shown.
                        arr_spot_codes = new String[arr_main.length - 2];

                        String[] arr_name = new String[arr_main.length - 2];

                        for (int i = 2; i < arr_main.length; i++) {
                            arr_spot_codes[i - 2] = Get_Spot_Code(arr_main[i]);
                            arr_name[i - 2] = Get_Spot_Name(arr_main[i]);

                            // A repeated stop name replaces the earlier entry, so only its last
                            // code is kept. The dropdown array still lists it twice.
                            list_stations.put(Get_Spot_Name(arr_main[i]), Get_Spot_Code(arr_main[i]));
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Search.this, R.layout.my_spinner_textview, arr_name);
                        spinner_spot_stations.setAdapter(adapter);

                        // Closes the keyboard that was used to type the number, so the new
                        // dropdown is visible.
                        hideKeyboard();
                    } else {
                        Toast.makeText(getApplicationContext(), "Wrong Train Number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong Train Number", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            pd.dismiss();

        }
    }

    /**
     * Posts day, station, train name and number, and reads the spot table from the reply. Its
     * cells and the first and last stops from the last station fetch go to Spot_Result as string
     * extras.
     */
    class Spot_Async extends AsyncTask<List<NameValuePair>, Void, String> {
        String result;
        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();

            try {
                pd = new ProgressDialog(Search.this);
                pd.setMessage("Loading...");
                pd.show();
                Search.this.pd = pd;
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(List<NameValuePair>... params) {

            try {
                result = Http_Post.connect_trainspnrstatus("http://www.trainspnrstatus.com/liveinfo.php", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    // When the page carries this message, no screen opens and Not Found is shown.
                    if (!result.contains("Meanwhile you can call 139 for all train enquires")) {

                        Intent i = new Intent(getApplicationContext(), Spot_Result.class);

                        // Cuts the first striped table up to </tbody> and splits it on <tr. Rows 1
                        // to 8 are read at fixed positions, so a shorter table throws and is
                        // reported as Not Found.
                        String[] arr_one = result.split("table table-striped table-bordered")[1].split("</tbody>")[0].split("<tr");

                        String Name = JsonParsarClass.GetTrain_Name_Spot(arr_one[1]);
                        String Station = JsonParsarClass.GetTrain_Spot(arr_one[2]);
                        String Date = JsonParsarClass.GetTrain_Spot(arr_one[3]);
                        String Sch_Arrival = JsonParsarClass.GetTrain_Spot(arr_one[4]);
                        String Act_Arrival = JsonParsarClass.GetTrain_Spot(arr_one[5]);
                        String Delay_Arr = JsonParsarClass.GetTrain_Spot_Delay(arr_one[6]);
                        String Sch_Departure = JsonParsarClass.GetTrain_Spot(arr_one[7]);
                        String Act_Departure = JsonParsarClass.GetTrain_Spot(arr_one[8]);
                        // Both values default to -. If row 9 exists but row 10 does not, the
                        // departure delay is set and Last_Location stays -.
                        String Last_Location = "-";
                        String Delay_departure = "-";
                        try {
                            Delay_departure = JsonParsarClass.GetTrain_Spot_Delay(arr_one[9]);
                            Last_Location = JsonParsarClass.GetTrain_Lats_Location(arr_one[10]);
                        } catch (Exception e) {

                        }
                        i.putExtra("Name", Name);
                        i.putExtra("Station", Station);
                        i.putExtra("Date", Date);
                        i.putExtra("Sch_Arrival", Sch_Arrival);
                        i.putExtra("Act_Arrival", Act_Arrival);
                        i.putExtra("Sch_Departure", Sch_Departure);
                        i.putExtra("Act_Departure", Act_Departure);
                        i.putExtra("Delay_Arr", Delay_Arr);
                        i.putExtra("Delay_Dep", Delay_departure);
                        i.putExtra("Last_Location", Last_Location);
                        i.putExtra("Number", editText_trainnumber.getText().toString());

                        // From and To are the first and last stops of the last station fetch.
                        // Without a successful fetch this throws, and the catch reports Not Found
                        // in place of the result screen.
                        i.putExtra("From", arr_spot_codes[0]);
                        i.putExtra("To", arr_spot_codes[arr_spot_codes.length - 1]);
                        i.putExtra("trainname", trainname);
                        i.putExtra("stationcode", stationcode);
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
                    }
                    // The keyboard is closed whether or not the result screen opened.
                    hideKeyboard();

                } else {
                    Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Not Found !", Toast.LENGTH_LONG).show();
            }

            pd.dismiss();

        }
    }

    /**
     * Uses the window token of the focused view. With nothing focused it does nothing, and any
     * error is swallowed.
     */
    private void hideKeyboard() {

        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the option text between the first > and </option>. For a piece like ABC">Some
     * Station</option>, this returns Some Station. A piece with no > throws an index error to the
     * caller's catch.
     */
    public String Get_Spot_Name(String result) {
        String[] temp_array = result.split("</option>");
        return temp_array[0].split(">")[1];
    }

    /**
     * Everything before the first double quote, so ABC">Some Station</option> gives ABC.
     */
    public String Get_Spot_Code(String text) {
        String[] temp_array = text.split("\"");
        return temp_array[0];
    }

    /**
     * Tests the lowest bit: 3 gives true and 4 gives false. It also holds for negatives, since -3
     * & 1 is 1.
     */
    boolean isOdd(int val) {
        return (val & 0x01) != 0;
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, so it does
        // not refresh while the screen is hidden.
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Only the most recently handed dialog is held, so if two tasks overlap, it is the later
        // one's dialog that closes here.
        if (pd != null) {
            pd.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Shows the search interstitial only when it has finished loading. Otherwise the call just
     * starts a load, so an ad can appear on a later search.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        // Request a new interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call starts a fresh load on the same ad object, which showInterstitial checks with
        // isLoaded.
        mInterstitialAd.loadAd(adRequest);
    }
}
