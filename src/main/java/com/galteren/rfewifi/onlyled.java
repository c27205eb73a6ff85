/*
 * Switches a single LED on or off on a client device and shows its last confirmed state. onCreate
 * reads the client row by id and picks the target. When the remote flag is 1, it uses the stored
 * host and port. Otherwise it uses the phone's Wi-Fi subnet with the last octet set to the client
 * number plus 100. The Open and Close buttons set set_Value and start PostOnlyLed, which sends
 * ssid, password and the command over SimpleSocketClient and leaves the reply in veri_string for
 * onPostExecute.
 */
package com.galteren.rfewifi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteren.localDatabase.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class onlyled extends Activity {
	// Gerekli Degerler
	TextView txtOnlyRes;
	ImageView img;
	/**
	 * Holds O or C from the last pressed button; it is sent as W and decides the state shown on
	 * success.
	 */
	String set_Value = "";
	String send_Value = "";
	String client_No;
	int id;
	String url = modStatic.url;
	/**
	 * remote is the client's remote flag and ip_Remote its stored host:port text.
	 */
	String remote = "0";
	String ip_Remote = "0";
	String port = modStatic.port;
	int timeout = 1000;
	String ssid = "";
	String pass = "";
	String veri_string = "";
	String name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlyled);

		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Islemler");
		actionBar.setSubtitle(name);
		// Client bilgileri veritabanindan okunur.
		Database db = new Database(getApplicationContext());
		HashMap<String, String> clientDetail = db.ClientDetail(id);

		// Each of these six keys must be in the map: a missing one returns null and the toString
		// call throws.
		ssid = clientDetail.get("ssid").toString();
		pass = clientDetail.get("password").toString();
		ip_Remote = clientDetail.get("ip").toString();
		send_Value = clientDetail.get("ssidnet").toString();
		client_No = clientDetail.get("client_no").toString();
		remote = clientDetail.get("remote").toString();

		if (!send_Value.equals("X")) {
			if (remote.equals("1")) {
				// A remote entry without a colon leaves url and port at their defaults.
				if (ip_Remote.contains(":")) {

					// The stored host:port becomes url and port; url holds a bare host with no
					// scheme.
					StringTokenizer st = new StringTokenizer(ip_Remote, ":");
					String ip1 = st.nextToken();
					String ip2 = st.nextToken();
					int i1 = Integer.valueOf(client_No).intValue()
							+ 100;
					url = ip1;
					port = ip2;
				}
			} else {
				WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
				String ip = Formatter.formatIpAddress(wm.getConnectionInfo()
						.getIpAddress());
				StringTokenizer st = new StringTokenizer(ip, ".");
				String ip1 = st.nextToken();
				String ip2 = st.nextToken();
				String ip3 = st.nextToken();
				st.nextToken();
				// With client number 7 and a phone at a.b.c.x, the target host is a.b.c.107 on the
				// default port.
				int ip_Last = Integer.valueOf(client_No).intValue()
						+ 100;
				url = ip1 + "." + ip2 + "." + ip3 + "." + String.valueOf(ip_Last);

			}
		}

		Button btnClose = (Button) findViewById(R.id.btnCloseLed);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				set_Value = "C";
				// Plain execute runs on the default serial executor from Honeycomb on, so rapid
				// presses are sent one after another.
				new PostOnlyLed().execute();

			}
		});

		Button btnOpen = (Button) findViewById(R.id.btnOpenLed);
		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				set_Value = "O";
				new PostOnlyLed().execute();
			}
		});

		// The screen starts out showing the LED off without asking the device.
		img = (ImageView) findViewById(R.id.ImageOnlyLed);
		img.setImageResource(R.drawable.close);
		txtOnlyRes = (TextView) findViewById(R.id.txtOnlyRes);
		txtOnlyRes.setText("Led Kapali");

	}
	
	// Actionbar geri tusu ekleniyor.
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {

			case android.R.id.home:
				// app icon in action bar clicked; close this activity.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}

	// Veri Post Fonksiyonu
	class PostOnlyLed extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("X", ssid));
			nameValuePairs.add(new BasicNameValuePair("Y", pass));
			nameValuePairs.add(new BasicNameValuePair("W", set_Value));

			SimpleSocketClient sock = new SimpleSocketClient();
			// The reply is stored in the shared veri_string for onPostExecute; null is then turned
			// into an empty string.
			veri_string = sock.SimpleSocketClient(nameValuePairs, url, port);

			if (veri_string == null) {
				veri_string = "";
			}

			Log.d("HTTP POST CEVAP:", "" + veri_string);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Image and label change only on an OK reply; ERROR shows a wrong-password toast and
			// anything else a send-failed toast.
			if (veri_string.contains("OK")) {

				if (set_Value.equals("O")) {
					img.setImageResource(R.drawable.open);
					txtOnlyRes.setText("Led Acik");
				} else {
					img.setImageResource(R.drawable.close);
					txtOnlyRes.setText("Led Kapali");
				}
			} else {
				if (veri_string.contains("ERROR")) {
					Toast.makeText(onlyled.this, "Sifre Hatali",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(onlyled.this, "Veri gonderilemedi",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

}
