/*
 * Registers a client from an SSID, a single password and a client number. The SSID field is
 * prefilled with the current Wi-Fi name. The address and network fields are fixed values. Both
 * buttons store the record in the local Database, and only Save also starts Post. Post sends the
 * network name captured at startup plus the entered SSID and password to the configured socket
 * endpoint.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class clientAdd extends Activity {
	EditText txtSSID, txtPassword, txtClientno;
	Button btnSave, btnSavedClient;
	String ssid, password, client_No, ip, ssidA, ssidnet, passnet;
	String url = modStatic.url;
	String veri_string = "";
	String client_Kind = "";
	ProgressDialog pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addclient);

		// actionbar kurulum
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.msgAddClientTitle);

		Intent intent = getIntent();
		client_Kind = intent.getStringExtra("client");

		// forma ait butonlar
		btnSave =  (Button)findViewById(R.id.btnSave);
		btnSavedClient =  (Button)findViewById(R.id.btnSavedClient);
		
		// textbox
		txtSSID = (EditText) findViewById(R.id.txtAddSSID);
		txtPassword = (EditText) findViewById(R.id.txtAddPassword);
		txtClientno = (EditText) findViewById(R.id.txtAddClientNo);

		ssidA = wifiMethods.getWifiName(this);
		// Drops the first and last character of the Wi-Fi name, so it needs at least two
		// characters. ssidA keeps this startup value for Post even if the field is edited.
		ssidA = ssidA.substring(1, ssidA.length() - 1);
		ssid = ssidA;
		txtSSID.setText(ssid);
		// Fixed values stored as the network SSID and password for every client added from this
		// screen.
		ssidnet = "X";
		passnet = "0";

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ssid = txtSSID.getText().toString();
				password = txtPassword.getText().toString();
				client_No = txtClientno.getText().toString();
				// ip is set to "0" here, so the ip.matches("") check below is always false and
				// only the three text fields can trigger the error.
				ip = "0";
				
				// matches("") is true only for an empty string; unlike addEsp there is no password
				// length, match or duplicate client check.
				if (ssid.matches("") || password.matches("") || client_No.matches("") || ip.matches("")) {
					Toast.makeText(getApplicationContext(), R.string.msgAddClientAllDataError, Toast.LENGTH_LONG).show();
				} else {

					Database db = new Database(getApplicationContext());
					// The row is stored and the database closed before Post starts, so the local
					// record does not depend on the send.
					db.addClient(ssid, password, client_No, ip, ssidnet, passnet, "0", client_Kind);
					db.close();
					// Post
					new Post().execute();

					Toast.makeText(getApplicationContext(), R.string.msgAddClientSendOk, Toast.LENGTH_LONG).show();
					txtSSID.setText("");
					txtPassword.setText("");
					txtClientno.setText("");
				}
			}
		});
		
		// Same validation and storage as btnSave, without starting Post.
		btnSavedClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ssid = txtSSID.getText().toString();
				password = txtPassword.getText().toString();
				client_No = txtClientno.getText().toString();
				ip = "0";
				
				if (ssid.matches("") || password.matches("") || client_No.matches("") || ip.matches("")) {
					Toast.makeText(getApplicationContext(), R.string.msgAddClientAllDataError, Toast.LENGTH_LONG).show();
				} else {

					Database db = new Database(getApplicationContext());
					db.addClient(ssid, password, client_No, ip, ssidnet, passnet, "0", client_Kind);
					db.close();

					Toast.makeText(getApplicationContext(), R.string.msgAddClientSendOk, Toast.LENGTH_LONG).show();
					txtSSID.setText("");
					txtPassword.setText("");
					txtClientno.setText("");
				}
			}
		});
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret_Value = false;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// go home
			finish();
			ret_Value = true;
			break;
		default:
			ret_Value = super.onOptionsItemSelected(item);
			break;
		}
		return ret_Value;
	}
//asenkron yapı POST
	class Post extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a non-cancellable progress dialog on the UI thread; onPostExecute dismisses it
			// after the socket call returns.
			pDialog = new ProgressDialog(clientAdd.this);
			pDialog.setMessage(getResources().getString(R.string.msgLoading));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			String params = "X=" + ssidA + "&Y=RFE12345&Q=A&I=" + ssid + "&P=" + password;

			SimpleSocketClient sock = new SimpleSocketClient();
			// The port comes from com.galteren.rfewifi.modStatic, while url was read from the
			// imported com.galteren.modStatic.modStatic.
			veri_string = sock.SimpleSocketClientA(params, url, com.galteren.rfewifi.modStatic.port);
			Log.d("HTTP POST CEVAP:", "" + veri_string);

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Shows the reply stored by doInBackground as a short toast.
			Toast.makeText(getApplicationContext(), veri_string, Toast.LENGTH_SHORT).show();

		}

	}
}
