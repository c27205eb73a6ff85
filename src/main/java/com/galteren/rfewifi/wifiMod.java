/*
 * Screen that sends the user on to set up a client in one of two modes chosen with radio buttons.
 * It receives id and client from its intent and passes both on: the AP choice opens clientAdd, and
 * the station choice opens addWlan with state "0". A second button opens the system Wi-Fi picker,
 * and the Up arrow closes the screen.
 */
package com.galteren.rfewifi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.galteren.clientProcess.addWlan;
import com.galteren.clientProcess.clientAdd;

/*
 Bu komut Wifi Modül Seçimine Yapmaktadır.
*/

public class wifiMod extends Activity 
{	
	int id;
	/**
	 * Replaced in onCreate by the client extra, which is null when that extra is absent.
	 */
	String client = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_wifimod);
    	
    	ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setTitle("Geri");
    	
    	final Intent intent = getIntent();
    	id= intent.getIntExtra("id", 0);
    	client = intent.getStringExtra("client");
    	
    	//********Radio Select AP/Station******************************
    	final RadioGroup rdoGroup = (RadioGroup) findViewById(R.id.radioGroup);
    	
     	Button btnSendWifiMod = (Button) findViewById(R.id.btnSendWifiMod); 
     	btnSendWifiMod.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// get selected radio button from radioGroup
				int radio_ID = rdoGroup.getCheckedRadioButtonId();
				// With no radio button checked the id is -1, which matches neither branch, so the
				// tap does nothing.
				if(radio_ID == R.id.radioAP)
				{
					Intent intent = new Intent(getApplicationContext(),clientAdd.class);
					intent.putExtra("id", id);
					intent.putExtra("client", client);
					startActivity(intent);
				}
				else if(radio_ID == R.id.radioStation)
				{
					Intent intent = new Intent(getApplicationContext(),addWlan.class);
					intent.putExtra("id", id);
					intent.putExtra("client", client);
					// state "0" is passed only on the station path.
					intent.putExtra("state", "0");
					startActivity(intent);
				}
            }
        });
     	//***************Go Select AP*******************************
     	Button btnSelectAp = (Button) findViewById(R.id.btnSelectAp); 
     	btnSelectAp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Opens the platform's Wi-Fi network picker by its intent action.
            	startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
            }
        });
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Respond to the action bar's Up/Home button
	            finish();
	            // Consumed here, so the Up tap does not reach the default handling below.
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
