/*
 * Edits a saved client device. onCreate loads the database row named by the "id" extra into five
 * fields and keeps the original SSID, password, number and network SSID. The Edit click checks the
 * input, works out how to reach the device, saves the row and starts Post. Post runs in the
 * background, sends the old credentials plus the new settings through SimpleSocketClient, then
 * shows the reply and returns to MainActivity. The click handler and Post share state only through
 * fields, so every field Post reads must be set before execute() is called.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.MainActivity;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SimpleSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class clientEdit extends Activity {
	
	Button btnEdit;
	EditText txtSSID,txtPassword,txtClientNO,txtSSIDNet,txtPasswordNet;
	ProgressDialog pDialog;
	int id;
	String ssid,password,client_No,send_Value,connMod,ip,ip_LastA,ssidnet,passnet;
	String ssid_Back,password_Back,client_NoBack;
	String veri_string="";
	Post post = new Post();
	/**
	 * url starts as the fixed address from modStatic and is replaced only when the row held a
	 * network SSID other than "X".
	 */
	String url = modStatic.url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editclient);
		// Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.msgEditClientTitle);
	
		btnEdit = (Button)findViewById(R.id.btnEdit);
       txtSSID = (EditText)findViewById(R.id.txtEditSSID);
       txtPassword =(EditText)findViewById(R.id.txtEditPassWord);
       txtClientNO = (EditText)findViewById(R.id.txtEditClientNo);
       txtSSIDNet = (EditText)findViewById(R.id.txtEditSSIDNet);
       txtPasswordNet = (EditText)findViewById(R.id.txtEditPassNet);
       
       Intent intent = getIntent();
       id = intent.getIntExtra("id",0);
       
       Database db_ClientDetail = new Database(getApplicationContext());
       HashMap<String, String> clientDetail = db_ClientDetail.ClientDetail(id);
       txtSSID.setText(clientDetail.get("ssid"));
       txtPassword.setText(clientDetail.get("password").toString());
       txtClientNO.setText(clientDetail.get("client_no").toString());
       txtSSIDNet.setText(clientDetail.get("ssidnet").toString());
       txtPasswordNet.setText(clientDetail.get("passwordnet").toString());
       // send_Value keeps the network SSID as loaded, so the later check knows whether the device
       // was in station mode before this edit, whatever the user types now.
       send_Value = txtSSIDNet.getText().toString();
       //Cihaz eski adi, sifresi ve numarasi ile ulasilir
       ssid_Back = clientDetail.get("ssid");
       password_Back = clientDetail.get("password");
       client_NoBack = clientDetail.get("client_no");
       
       
       btnEdit.setOnClickListener(new View.OnClickListener() {			
			

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				ssid = txtSSID.getText().toString();
				password = txtPassword.getText().toString();
				client_No = txtClientNO.getText().toString();
				ssidnet = txtSSIDNet.getText().toString();
				passnet = txtPasswordNet.getText().toString();
				
			// Only SSID, password and number are required; the network SSID and its password may
			// be left empty.
			if(ssid.matches("") || password.matches("") || client_No.matches("") )
			{
				Toast.makeText(getApplicationContext(),R.string.msgAddClientAllDataError,Toast.LENGTH_LONG).show();
			}
			else
			{
				ip= "0";
				//Client WIFI
				if(ssidnet.equals("X")){
					connMod = "A";
					ip = modStatic.url;
				}else
					connMod = "S"; 
				// "X" as network SSID means access-point mode, where ip already equals
				// modStatic.url; the block is skipped only when both the new and the loaded
				// network SSID are "X".
				if(!ip.equals(modStatic.url) || !send_Value.equals("X")){
     			WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
     			String ip_Wifi = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
     			StringTokenizer token =  new StringTokenizer(ip_Wifi, ".");
     			String ip1 = token.nextToken();
     			String ip2 = token.nextToken();
     			String ip3 = token.nextToken();
     			token.nextToken();
     			// The client is reached as the row held it: at modStatic.url in AP mode, else at x.x.x.(saved client_No + 100); T carries the new number
     			int ip_Last = Integer.valueOf(client_No)+100;
     			if(!send_Value.equals("X"))
     			url = ip1+"."+ip2+"."+ip3+"."+String.valueOf(Integer.valueOf(client_NoBack)+100);
     			// In station mode the row stores the phone's own address; in access-point mode ip
     			// stays modStatic.url.
     			if(!ip.equals(modStatic.url))
     			ip = ip_Wifi;
     			ip_LastA = ip1+"Y"+ip2+"Y"+ip3+"Y"+String.valueOf(ip_Last);
				
				}
				// A password under 8 characters shows a message, and then nothing is saved or
				// sent.
				if(password.length() < 8)
				{
					Toast.makeText(getApplicationContext(), R.string.msgPassWord, Toast.LENGTH_LONG).show();
				}
				else
				{
					Database db = new Database(getApplicationContext());
					// The row is saved before the send starts, so it holds the new values even if
					// the device never answers.
					db.editClient(ssid, password, client_No,ip,ssidnet,passnet,"0", id);
					db.close();
					new Post().execute();
					// This toast appears as soon as the task starts, before any reply; the reply
					// text comes later from onPostExecute.
					Toast.makeText(getApplicationContext(),R.string.msgEditClientEditOk,Toast.LENGTH_LONG).show();
				}				
			}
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
	//Asenkron Gonderim
			class Post extends AsyncTask<Void,Void,Void>
			{
				@Override
				protected void onPreExecute()
				{
					// The dialog cannot be cancelled, so the user stays on this screen until
					// onPostExecute dismisses it.
					pDialog = new ProgressDialog(clientEdit.this);
					pDialog.setMessage(getResources().getString(R.string.msgLoading));
					pDialog.setIndeterminate(true);
					pDialog.setCancelable(false);
					pDialog.show();
				}

				@Override
				protected Void doInBackground(Void... v)
				{
	                List<NameValuePair> params = new ArrayList<NameValuePair>();
	                // X and Y carry the values loaded in onCreate, not the edited ones, because
	                // the device still answers to its old SSID and password.
	                params.add(new BasicNameValuePair("X", ssid_Back));
	                params.add(new BasicNameValuePair("Y", password_Back));
	                if(connMod.equals("A")){
	                	params.add(new BasicNameValuePair("Q", connMod));
			             params.add(new BasicNameValuePair("I", ssid));
			             params.add(new BasicNameValuePair("P", password));
	                }else{
	                	
	                    params.add(new BasicNameValuePair("Q", connMod));
			             params.add(new BasicNameValuePair("I", ssid));
			             params.add(new BasicNameValuePair("P", password));
			             params.add(new BasicNameValuePair("T", ip_LastA));
			             params.add(new BasicNameValuePair("C", ssidnet));
			             params.add(new BasicNameValuePair("D", passnet));
	                }

	                
					SimpleSocketClient sock = new SimpleSocketClient();
	                // The call blocks this background thread, and its return value is kept in
	                // veri_string for onPostExecute.
	                veri_string = sock.SimpleSocketClient(params, url,modStatic.port);
	                Log.d("HTTP POST CEVAP:", ""+veri_string);
					return null;
				}

				@Override
				protected void onPostExecute(Void v)
				{
					pDialog.dismiss();
					
					Toast toast = Toast.makeText(getApplicationContext(), veri_string, Toast.LENGTH_SHORT);
					toast.show();
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			    	startActivity(intent);
			    	finish();
				}
			}

}
