/*
 * Lets the user pick a client kind from a radio group and opens wifiMod with that kind as a code
 * from "0" to "5" in the "client" extra.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.galteren.rfewifi.R;
import com.galteren.rfewifi.wifiMod;

public class clientSelect extends Activity {
	
	
	String client="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client);
	
		//Action Bar Ops
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.msgClientTitle);
	
		final RadioGroup rdoGroup = (RadioGroup)findViewById(R.id.radioGroupClient);
		Button btnSendClient = (Button)findViewById(R.id.btnSendClient);
	
		btnSendClient.setOnClickListener(new View.OnClickListener() {			
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Map the selected client kind to its code
				int radio_ID = rdoGroup.getCheckedRadioButtonId();
				// With nothing checked the id is -1, so no branch matches and client keeps its
				// last value, which is "" on the first click.
				if(radio_ID == R.id.radioLight)
					client = "0";
				else if(radio_ID == R.id.radioRGB)
					client = "1";
				else if(radio_ID == R.id.radioTemperature)
					client = "2";
				else if(radio_ID == R.id.radioRelay)
					client = "3";
				else if(radio_ID == R.id.radioAlarm)
					client = "4";
				else if(radio_ID == R.id.radioOledTemperature)
					client = "5";
			
			
				Intent intent = new Intent(getApplicationContext(), wifiMod.class);
				// The code is put as a String, so the receiving screen has to read it with
				// getStringExtra.
				intent.putExtra("client", client);
		    	startActivity(intent);
			}
		});
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only Up is handled here; other items go to the default handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button closes this screen.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	
}
