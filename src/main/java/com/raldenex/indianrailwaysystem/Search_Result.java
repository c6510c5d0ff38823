/*
 * Builds the screen from route_result, the layout Live_Result also uses, starts the banner's ad
 * request, and hands the trains from the intent to Between_List_Adapter, all once in onCreate.
 */
package com.raldenex.indianrailwaysystem;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldenex.indianrailwaysystem.adapters.Between_List_Adapter;

/**
 * Lists the trains between two stations that Search found, handed over as the extra "result".
 */
public class Search_Result extends ActionBarActivity {

	ListView listView_result;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_result);
		listView_result = (ListView)findViewById(R.id.listView_result);
		mAdView = (AdView) findViewById(R.id.ad_view);
		mAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		// The extra must hold a DataWrapper: another type fails the cast, and with no extra the
		// wrapper is null and getTrains throws.
		DataWrapper wrapper = (DataWrapper) getIntent().getSerializableExtra("result");
		listView_result.setAdapter(new Between_List_Adapter(wrapper.getTrains(), getBaseContext(), false));
	}
}
