/*
 * Collects the Wi-Fi network name and password, with the password typed twice, and records the
 * phone's current IPv4 address. It forwards these with the client kind to espMod. Forwarding
 * happens only when the SSID is non-empty and both password entries match.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galteren.rfewifi.R;
import com.galteren.rfewifi.wifiMethods;

public class addWlan extends Activity 
{
	String ip;
	String ssid,pass,passA;
	String client_Kind="";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwlan);
		 //actionbar
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.msgWlanTitle));
        
        Intent intent = getIntent(); 
        client_Kind = intent.getStringExtra("client");
        // The name has its first and last character removed below, so it must be at least two
        // characters long.
        ssid = wifiMethods.getWifiName(this);
        final EditText txtSSID = (EditText)findViewById(R.id.txtAddSSIDNet);
        txtSSID.setText(ssid.substring(1, ssid.length()-1));
        final EditText txtPassword = (EditText)findViewById(R.id.txtAddPassNet);
        final EditText txtPasswordA = (EditText)findViewById(R.id.txtAddPassNet1);
        final Button btnConn = (Button)findViewById(R.id.btnSave);
        //başlangıç değerleri
        
       
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		 // formatIpAddress turns the integer IPv4 address from WifiInfo into dotted form. It is
		 // read once at creation, so joining another network later does not update it.
		 ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        
        
        btnConn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// gerekli klase gitme işlemleri
				ssid = txtSSID.getText().toString();
				pass = txtPassword.getText().toString();
				passA= txtPasswordA.getText().toString();
				// When both fields are empty the passwords stay equal, so an open network with no
				// password passes the match check below.
				if(pass.equals("") && passA.equals(""))
				{
					pass = "";
				    passA = "";

				}
				// The SSID is checked first; only a non-empty SSID with matching passwords moves
				// to the next screen.
				if(ssid.equals(""))
				{
					
					Toast.makeText(addWlan.this, R.string.msgSsidNotEmpty ,Toast.LENGTH_SHORT).show();
					
				}
				else if(pass.equals(passA))
				{
					// The values go out under the keys ssidNet, passNet, ipNet and client, the
					// same names addEsp reads from its intent.
					Intent intent = new Intent(getApplicationContext(), espMod.class);
					intent.putExtra("ssidNet",ssid);
					intent.putExtra("passNet",pass);
					intent.putExtra("ipNet",ip);
					intent.putExtra("client", client_Kind);
					startActivity(intent);
				}
				else
				{
					
					Toast.makeText(addWlan.this, R.string.msgPassNotEqual ,Toast.LENGTH_SHORT).show();
					
				}
				
				
				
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
