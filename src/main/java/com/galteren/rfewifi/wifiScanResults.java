/*
 * Lists the SSIDs of nearby Wi-Fi networks and forwards the one the user taps to the next setup
 * screen. onCreate starts a scan, and WifiScanReceiver, registered only between onResume and
 * onPause, rebuilds the list from each scan-results broadcast. The state extra decides the target:
 * "0" opens addWlan with the SSID, and any other value opens addEsp with the SSID plus the ssidNet
 * and passNet this screen received. The refresh button starts another scan, whose results arrive
 * through the same receiver.
 */
package com.galteren.rfewifi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galteren.clientProcess.addEsp;
import com.galteren.clientProcess.addWlan;

import java.util.List;

public class wifiScanResults extends Activity { 
	
	ListView lv;
	WifiManager wifi; 
	String wifis[];
	WifiScanReceiver wifiReciever;
	ArrayAdapter<String> adapter;
	Intent intent;
	
	/**
	 * ssidNet and passNet stay empty when state is "0".
	 */
	String stateA = "", pass = "", passNet = "", ssidNet = "";
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_wifiscanresults); 
		
		ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setTitle("Wifi Liste");
    	
    	intent = getIntent();
    	stateA= intent.getStringExtra("state"); 
    	// The state extra must be supplied, because getStringExtra returns null when it is
    	// missing.
    	if(!stateA.equals("0"))
    	{
    		ssidNet= intent.getStringExtra("ssidNet"); 
    		passNet= intent.getStringExtra("passNet"); 
    	}
    	
		lv = (ListView)findViewById(R.id.list_viewWifi); 
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
		wifiReciever = new WifiScanReceiver(); 
		// Results come back later by broadcast, not from this call.
		wifi.startScan(); 
		
		Button btnWifiRefresh = (Button) findViewById(R.id.btnWifiRefresh); 
	 	btnWifiRefresh.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	wifi.startScan();
	        }
	    });
	 	
	}
	
	@Override
	protected void onPause() { 
		// Pairs with the registration in onResume, so scans that finish while paused do not update
		// the list.
		unregisterReceiver(wifiReciever); 
		super.onPause(); 
	}
	@Override
	protected void onResume() { 
		registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)); 
		super.onResume(); 
	} 
	private class WifiScanReceiver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context c, Intent intent) {
			// Reads the latest results on every broadcast. Duplicate or empty SSIDs are listed as
			// they come.
			List<ScanResult> wifiScanList = wifi.getScanResults();
			wifis = new String[wifiScanList.size()]; 
			for(int i = 0; i < wifiScanList.size(); i++){
				// The network name of the scan result
				wifis[i] = wifiScanList.get(i).SSID;
			}
			// A new adapter replaces the list on every broadcast, and the click listener below is
			// set again each time.
			lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, wifis));

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,   long id) 
				{   			
					// Uses the state extra read in onCreate, checked at tap time.
					if(stateA.equals("0"))
					{
						String selectedFromList = (String) (lv.getItemAtPosition(position));

						Intent intent = new Intent(getApplicationContext(),addWlan.class);
						intent.putExtra("ssid", selectedFromList);  		
						startActivity(intent);
					}
					else
					{
						String selectedFromList = (String) (lv.getItemAtPosition(position));

						// This path also forwards the network name and password that this screen
						// received.
						Intent intent = new Intent(getApplicationContext(),addEsp.class);
						intent.putExtra("ssid", selectedFromList); 
						intent.putExtra("ssidNet", ssidNet); 
						intent.putExtra("passNet", passNet); 
						startActivity(intent);
					}

				}
			});  
	    }
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
