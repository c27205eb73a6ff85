/*
 * Registers a wireless module as a client. The user enters its SSID, a password typed twice and a
 * client number. The Wi-Fi network name, password and address arrive as intent extras. Valid input
 * that no stored client already uses is written to the local Database. The Save button then starts
 * the Post task, which sends the details to the configured socket endpoint. The Saved Client
 * button stores the record without sending. Both handlers write shared fields that Post later
 * reads on its worker thread.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SimpleSocketClient;
import com.galteren.rfewifi.wifiMethods;

import java.util.StringTokenizer;

public class addEsp extends Activity {
	/**
	 * Holds the current Wi-Fi name with its first and last characters removed, captured once in
	 * onCreate; Post sends it as X even if the user edits the SSID field.
	 */
	String ssidA="";
	String ssidNet, passNet, ipNet;
	/**
	 * Written by the click handlers and read later by Post, so each must be set before execute()
	 * is called.
	 */
	String ssid,pass="",passA="",client_No,ip_Send="";
	/**
	 * Reply from the socket call, written in doInBackground and shown as a toast in onPostExecute.
	 */
	String veri_string="";
	String url=modStatic.url;
	String client_Kind="";
	ProgressDialog pDialog;
	
	Post post = new Post();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addesp);
		 
        //actionbar kurulum
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.msgAddEspTitle);
        Intent intent = getIntent(); 
        // These extras are null when the launching intent did not carry them; the Save handlers
        // require ipNet to be a dotted four-part address.
        ssidNet = intent.getStringExtra("ssidNet");
        passNet = intent.getStringExtra("passNet");
        ipNet = intent.getStringExtra("ipNet");
        client_Kind = intent.getStringExtra("client");
        ssid= wifiMethods.getWifiName(this);
        //ssid bilgileri
        final EditText txtSSID = (EditText) findViewById(R.id.txtAddSSID);
        // substring drops the first and last character, so the name must be at least two
        // characters long or this throws.
        txtSSID.setText(ssid.substring(1, ssid.length()-1));
        ssidA=ssid.substring(1, ssid.length()-1);
        //password bilgileri
        final EditText txtPass = (EditText) findViewById(R.id.txtAddPass);
        final EditText txtPassA = (EditText) findViewById(R.id.txtAddPass1);
        //Client no bilgileri
        final EditText txtClientNo = (EditText) findViewById(R.id.txtAddClientNo);
		//Kaydet butonu
        Button btnSave= (Button)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ssid = txtSSID.getText().toString();
				pass = txtPass.getText().toString();
				passA = txtPassA.getText().toString();
				client_No  = txtClientNo.getText().toString();
				// Both password fields need at least 8 characters; this is checked before the
				// client number and before the two entries are compared.
				if(pass.length()<8 || passA.length()<8)
				{
					Toast.makeText(addEsp.this, R.string.msgPassWord ,Toast.LENGTH_SHORT).show();
				}
				else if(client_No.equals(""))
				{
					Toast.makeText(addEsp.this, R.string.msgAddClientAllDataError ,Toast.LENGTH_SHORT).show();
				}
				else
				{
					
					if(pass.equals(passA))
					{
						Database db = new Database(getApplicationContext());
						// The client is added only when the database reports zero rows for this
						// client number; any other count shows msgClientAdded instead.
						int ret_Value = db.getRowCountClient(client_No);
						if(ret_Value==0)
						{
							WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);

							String ip = ipNet;
							// Splits ipNet on dots; fewer than four parts makes nextToken throw
							// NoSuchElementException.
							StringTokenizer st = new StringTokenizer(ip,".");
							String ip1=st.nextToken();
							String ip2=st.nextToken();
							String ip3=st.nextToken();
							String ip4=st.nextToken();
							
							// client_No must parse as an int or valueOf throws
							// NumberFormatException; the last octet becomes client number plus
							// 100, so client 5 gives 105.
							int ip_Last = Integer.valueOf(client_No)+100;
							
							// Joins the first three octets and the new last octet with "Y" instead
							// of dots, so a.b.c.d with client 5 becomes aYbYcY105.
							ip_Send=ip1+"Y"+ip2+"Y"+ip3+"Y"+String.valueOf(ip_Last);							
							// The row is written and the database closed before the send starts,
							// so the local record exists whatever the socket call returns.
							db.addClient(ssid, pass, client_No, "0", ssidNet, passNet, "0",client_Kind);
							db.close();
							//Post
							new Post().execute();
							Toast.makeText(getApplicationContext(), R.string.msgClientSuc ,Toast.LENGTH_LONG).show();
							txtSSID.setText("");
							txtPass.setText("");
							txtPassA.setText("");
							txtClientNo.setText("");
						}
						else
						{
							Toast.makeText(addEsp.this, R.string.msgClientAdded ,Toast.LENGTH_SHORT).show();
						}
						

					}
					else
					{
						Toast.makeText(addEsp.this, R.string.msgClientPassNotEqual ,Toast.LENGTH_SHORT).show();
					}
					
					
				}
				
				
			}
		});
        //Kaydet butonu
        Button btnSavedClient= (Button)findViewById(R.id.btnSavedClient);
        // Runs the same validation and storage as the Save button but never starts Post, so the
        // client is only recorded locally.
        btnSavedClient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ssid = txtSSID.getText().toString();
				pass = txtPass.getText().toString();
				passA = txtPassA.getText().toString();
				client_No  = txtClientNo.getText().toString();
				if(pass.length()<8 || passA.length()<8)
				{
					Toast.makeText(addEsp.this, R.string.msgPassWord ,Toast.LENGTH_SHORT).show();
				}
				else if(client_No.equals(""))
				{
					Toast.makeText(addEsp.this, R.string.msgAddClientAllDataError ,Toast.LENGTH_SHORT).show();
				}
				else
				{
					
					if(pass.equals(passA))
					{
						Database db = new Database(getApplicationContext());
						int ret_Value = db.getRowCountClient(client_No);
						if(ret_Value==0)
						{
							WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);

							String ip = ipNet;
							StringTokenizer st = new StringTokenizer(ip,".");
							String ip1=st.nextToken();
							String ip2=st.nextToken();
							String ip3=st.nextToken();
							String ip4=st.nextToken();
							
							int ip_Last = Integer.valueOf(client_No)+100;
							
							ip_Send=ip1+"Y"+ip2+"Y"+ip3+"Y"+String.valueOf(ip_Last);							
							db.addClient(ssid, pass, client_No, "0", ssidNet, passNet, "0",client_Kind);
							db.close();
							Toast.makeText(getApplicationContext(), R.string.msgClientSuc ,Toast.LENGTH_LONG).show();
							txtSSID.setText("");
							txtPass.setText("");
							txtPassA.setText("");
							txtClientNo.setText("");
						}
						else
						{
							Toast.makeText(addEsp.this, R.string.msgClientAdded ,Toast.LENGTH_SHORT).show();
						}
						

					}
					else
					{
						Toast.makeText(addEsp.this, R.string.msgClientPassNotEqual ,Toast.LENGTH_SHORT).show();
					}
					
					
				}
				
				
			}
		});
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret_Value=false;
	    switch (item.getItemId()) {
	    
	    // The action bar Up button closes this activity and returns to the previous screen.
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
	
	//asenkron yapı POST
	  class Post extends AsyncTask<Void, Void, Void>
		{
			
			/**
			 * Runs on the UI thread before the background work; the dialog cannot be cancelled, so
			 * the screen is blocked until onPostExecute dismisses it.
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(addEsp.this);
				pDialog.setMessage(getResources().getString(R.string.msgLoading));
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(false);
				pDialog.show();
				
				
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				    
				String params ="X="+ssidA+"&Y=RFE12345&Q=S&I="+ssid+"&P="+pass+"&T="+ip_Send+"&C="+ssidNet+"&D="+passNet;
				  
		          SimpleSocketClient sock=new SimpleSocketClient();
		       		// This blocking socket call runs on the worker thread; its reply is kept in
		       		// veri_string for onPostExecute.
		       		veri_string=sock.SimpleSocketClientA(params,url,modStatic.port);
			        Log.d("HTTP POST CEVAP:",""+veri_string);
			        
			        return null;
			}
			
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				// Shows the raw server reply, or whatever SimpleSocketClientA returned, as a short
				// toast.
				Toast.makeText(getApplicationContext(), veri_string, Toast.LENGTH_SHORT).show();
				
			}

		}
}
