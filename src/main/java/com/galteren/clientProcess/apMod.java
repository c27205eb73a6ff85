/*
 * Gives two steps before a module is registered. One button opens the system Wi-Fi picker so the
 * phone can switch networks. The other opens addEsp, passing on the extras this screen was
 * launched with.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galteren.rfewifi.R;

public class apMod extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espmod);
		
		//actionbar kurulum
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.msgApTitleSettings);
        
        //wifi settings button olay
        Button btnEspSettings = (Button)findViewById(R.id.btnEspSetting);
        btnEspSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Starts the system activity for the PICK_WIFI_NETWORK action string, so the user
				 // can join another network without leaving the app flow.
				 Intent intentSetting = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
				 startActivity(intentSetting);
			}
		});
        //esp mod kaydet button olay
        Button btnEspSave= (Button)findViewById(R.id.btnSave);
        btnEspSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//esp modül kaydet button 
				Intent intent = new Intent(getApplicationContext(), addEsp.class);
				// Copies every extra from the incoming intent, such as the ssidNet, passNet, ipNet
				// and client keys addEsp reads, onto the new intent.
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});




	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret_Value=false;
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	        //go home
	    	finish();
	        ret_Value=true;
	        break;
	    default:
	        ret_Value=super.onOptionsItemSelected(item);
	        break;
	    }
	    return ret_Value;
	}



}
