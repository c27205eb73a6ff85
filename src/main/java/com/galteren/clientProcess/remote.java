/*
 * Edits how a saved client is reached from outside. onCreate loads the row, splits its stored
 * "host:port" address into two fields and shows the remote flag as a check box. Both buttons build
 * the new address and flag and save them with editIp. Edit also starts Post, which tells the
 * device its new port through SimpleSocketClient on the port it used before, while Save only
 * stores the row. Edit ends on MainActivity after the device replies, and Save goes there at once.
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
import android.widget.CheckBox;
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

public class remote extends Activity {
	
	Button btnEdit,btnSaved;
	EditText txtRemoteIp,txtRemotePort;
	/**
	 * remote_PortBack is the port read from the row at load time; it does not change while the
	 * screen is open, and Post connects to it.
	 */
	String  remote = "",remote_Port="",remote_PortBack="",ssid="",ssidnet="",pass="",client_No="";
	int id;
	String ip_Remote="0",connMod="",ip="",ip_LastA="";
	ProgressDialog pDialog;
	Post post = new Post();
	/**
	 * url keeps the fixed address from modStatic unless the client is in station mode, where the
	 * click handlers replace it.
	 */
	String url = modStatic.url;
	String veri_string="";
	CheckBox chkRemote;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
		// Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.msgProcessTitle);
	
		//Intent Package
		Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
        
      //Database Islemleri burdan yapilacak.
        Database db_ClientDetail = new Database(getApplicationContext());
        HashMap<String, String> clientDetail = db_ClientDetail.ClientDetail(id);
        
        txtRemoteIp = (EditText)findViewById(R.id.txtRemoteIPA);
        txtRemotePort = (EditText)findViewById(R.id.txtRemotePortA);
        chkRemote = (CheckBox)findViewById(R.id.chkRemote);
        
        ssid = clientDetail.get("ssid").toString();
        pass = clientDetail.get("password").toString();
        ip_Remote = clientDetail.get("ip").toString();
        ssidnet = clientDetail.get("ssidnet").toString();
        client_No = clientDetail.get("client_no").toString();
        remote = clientDetail.get("remote").toString();
        
        // Only "0" clears the box; any other stored value checks it.
        if(remote.equals("0"))
        	chkRemote.setChecked(false);
        else
        	chkRemote.setChecked(true);
        
      
        if(ip_Remote.contains(":"))
        {
        	StringTokenizer token =  new StringTokenizer(ip_Remote, ":");
 			String ip1 = token.nextToken();
 			String ip2 = token.nextToken();
 			
 			txtRemoteIp.setText(ip1);
 			txtRemotePort.setText(ip2);
 			//Back Port icin
 			remote_PortBack = txtRemotePort.getText().toString();
        }else
        {
        	// Without a colon the whole value is the host, and the port field gets modStatic.port.
        	txtRemoteIp.setText(ip_Remote);
        	txtRemotePort.setText(modStatic.port);
        	//Back Port icin
        	remote_PortBack = modStatic.port;
        }
		
		btnEdit = (Button)findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {			
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				ip_Remote = txtRemoteIp.getText().toString();
				remote_Port = txtRemotePort.getText().toString();
				// The port is joined to the host here, so ip_Remote is never empty; the empty
				// check below reads the text field instead.
				ip_Remote = ip_Remote+":"+remote_Port;
				
				 	
				//Remote Burada aktif yada pasif yapiliyor.
				if(chkRemote.isChecked())
				{
					remote = "1";
				}
				else
				{
					remote = "0";
				}
				
				//Client WIFI
				
				if(ssidnet.equals("X")){
					connMod = "A";
					ip = modStatic.url+":"+remote_PortBack;
				}else
					connMod = "S"; 
				// In station mode ip holds "" or a dotted phone address with no colon, so this
				// test is true and the block runs.
				if(!ip.equals(modStatic.url+":"+remote_PortBack)){
     			WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
     			ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
     			StringTokenizer token =  new StringTokenizer(ip, ".");
     			String ip1 = token.nextToken();
     			String ip2 = token.nextToken();
     			String ip3 = token.nextToken();
     			token.nextToken();
     			// The client's address is derived from its number: x.x.x.(client_No + 100)
     			int ip_Last = Integer.valueOf(client_No)+100;
     			url = ip1+"."+ip2+"."+ip3+"."+String.valueOf(ip_Last);
     			ip_LastA = ip1+"Y"+ip2+"Y"+ip3+"Y"+String.valueOf(ip_Last);
				
				}
				
				// If either field is empty, a message is shown and nothing is saved or sent.
				if(remote_Port.matches("") || txtRemoteIp.getText().toString().matches(""))
				{
					Toast.makeText(getApplicationContext(),"Ip ve Port Bos Gecilemez",Toast.LENGTH_LONG).show();
				}
				else
				{
					Database db = new Database(getApplicationContext());
					// The row is updated before the send starts, and the toast below shows at
					// once, before any reply.
					db.editIp(ip_Remote, remote,id);
					db.close();
					new Post().execute();
					Toast.makeText(getApplicationContext(),"Cihaziniz Basariyla Duzenlendi.",Toast.LENGTH_LONG).show();
				}				
			}
		});
		
		btnSaved = (Button)findViewById(R.id.btnSavedClient);
		
		btnSaved.setOnClickListener(new View.OnClickListener() {			
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				ip_Remote = txtRemoteIp.getText().toString();
				remote_Port = txtRemotePort.getText().toString();
				ip_Remote = ip_Remote+":"+remote_Port;
				
				 	
				//Remote Burada aktif yada pasif yapiliyor.
				if(chkRemote.isChecked())
				{
					remote = "1";
				}
				else
				{
					remote = "0";
				}
				
				//Client WIFI
				
				if(ssidnet.equals("X")){
					connMod = "A";
					ip = modStatic.url+":"+remote_PortBack;
				}else
					connMod = "S"; 
				if(!ip.equals(modStatic.url+":"+remote_PortBack)){
     			WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
     			ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
     			StringTokenizer token =  new StringTokenizer(ip, ".");
     			String ip1 = token.nextToken();
     			String ip2 = token.nextToken();
     			String ip3 = token.nextToken();
     			token.nextToken();
     			int ip_Last = Integer.valueOf(client_No)+100;
     			url = ip1+"."+ip2+"."+ip3+"."+String.valueOf(ip_Last);
     			ip_LastA = ip1+"Y"+ip2+"Y"+ip3+"Y"+String.valueOf(ip_Last);
				
				}
				
				if(remote_Port.matches("") || txtRemoteIp.getText().toString().matches(""))
				{
					Toast.makeText(getApplicationContext(),R.string.msgRemoteIpNotEmpty,Toast.LENGTH_LONG).show();
				}
				else
				{
					// Save stores the same address and flag as Edit but sends nothing, so the
					// device keeps listening on its old port.
					Database db = new Database(getApplicationContext());
					db.editIp(ip_Remote, remote,id);
					db.close();
					Toast.makeText(getApplicationContext(),R.string.msgEditClientEditOk,Toast.LENGTH_LONG).show();
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			    	startActivity(intent);
			    	finish();				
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
				// The dialog cannot be cancelled, so the screen waits until onPostExecute
				// dismisses it.
				pDialog = new ProgressDialog(remote.this);
				pDialog.setMessage(getResources().getString(R.string.msgLoading));
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... v)
			{
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // X and Y are the SSID and password loaded from the row, and U is the port typed
                // in the field.
                params.add(new BasicNameValuePair("X", ssid));
                params.add(new BasicNameValuePair("Y", pass));
                params.add(new BasicNameValuePair("U", remote_Port));
              
               
				SimpleSocketClient sock = new SimpleSocketClient();
                // The connection uses remote_PortBack, the port the device listens on now, and the
                // new port goes only in U. For example, changing 8080 to 9000 connects on 8080 and
                // sends U=9000.
                veri_string = sock.SimpleSocketClient(params, url,remote_PortBack);
                Log.d("HTTP POST CEVAP:", ""+veri_string);
				return null;
			}

			@Override
			protected void onPostExecute(Void v)
			{
				pDialog.dismiss();
				
				Toast toast = Toast.makeText(getApplicationContext(), veri_string, Toast.LENGTH_SHORT);
				toast.show();
				// After the reply is shown, the screen is replaced by MainActivity.
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		    	startActivity(intent);
		    	finish();
			}
		}
	
	
	
	
}
