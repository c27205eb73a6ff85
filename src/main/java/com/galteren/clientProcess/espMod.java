/*
 * Shows a step where the user joins the device's network through the system Wi-Fi picker and then
 * moves on to addEsp. The network SSID, password, IP and client kind arrive as intent extras and
 * are passed on unchanged; this screen neither reads nor checks them.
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

public class espMod extends Activity {

    String client_Kind = "";
    String ssidNet, passNet, ipNet, ssid;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_espmod);
      //Action Bar Ops
      		ActionBar actionBar = getActionBar();
      		actionBar.setDisplayHomeAsUpEnabled(true);
      		actionBar.setTitle(R.string.msgApTitleSettings);
    		
      	//Intent Alindi
      		Intent intent = getIntent();
      		//Client Bilgileri Alindi
      		ssidNet = intent.getStringExtra("ssidNet");
      		passNet = intent.getStringExtra("passNet");
      		ipNet = intent.getStringExtra("ipNet");
      		client_Kind = intent.getStringExtra("client");
      		
        Button btnEspSettings = (Button)findViewById(R.id.btnEspSetting);
        
        btnEspSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Open the system Wi-Fi picker
				startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));	
			}
		});
        
        Button btnEspSave = (Button)findViewById(R.id.btnSave);
        
        btnEspSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Go on to the add client page with the network details
				Intent intent = new Intent(espMod.this.getApplicationContext(), addEsp.class);
				intent.putExtra("ssidNet",ssidNet);
				intent.putExtra("passNet",passNet);
				intent.putExtra("ipNet",ipNet);
				intent.putExtra("client",client_Kind);
		    	startActivity(intent);
			}
		});
       
    }
    
  
    
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button closes this screen.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
