/*
 * Lets the user pick a colour with three sliders or preset buttons and sends it, or an on/off
 * command, as an HTTP POST to a device whose address comes from the local client record. onCreate
 * reads that record, builds the target url and wires every control. Each slider change repaints
 * the screen background through arkaplaniGuncelle, and each preset, send or toggle click starts a
 * PostRGB task. PostRGB reads the slider positions and toogle_State and posts them through
 * wifiMethods.httpPost. It passes the reply to onPostExecute through the shared veri_string field,
 * which shows a toast unless the reply contains OK.
 */
package com.galteren.mainProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.wifiMethods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class rgbControl extends Activity {

	SeekBar red_Bar, green_Bar, blue_Bar;
	LinearLayout mScreen;
	int id;

	/**
	 * Default target, replaced in onCreate unless the ssidnet value is "X".
	 */
	String url = modStatic.url;
	String send_Value = "";
	String send_Remote = "";
	/**
	 * Set to C or O by the toggle and cleared by PostRGB after one send, so it picks the kind of
	 * request for the next post only.
	 */
	String toogle_State = "";
	String client_No = "";
	/**
	 * Stays "0" unless a remote entry is read; only the value "1" selects the stored host instead
	 * of an address on the phone's subnet.
	 */
	String ip_Remote = "0";
	/**
	 * Filled from the ip entry, either from its part after a colon or from modStatic.port.
	 */
	String port = "0";
	String name = "";
	String ssid = "";
	String pass = "";
	/**
	 * Reply text written by doInBackground and read by onPostExecute; it is never null once
	 * doInBackground has finished.
	 */
	String veri_string = "";

	/**
	 * Last channel values in 0..255, derived from the bars in arkaplaniGuncelle.
	 */
	private int seekBarR;
	private int seekBarG;
	private int seekBarB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rgbcontrol);

		// get data via the key
		Intent myIntent = getIntent();
		id = myIntent.getIntExtra("id", 0);
		name = myIntent.getStringExtra("name");

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("Islemler");
		mActionBar.setSubtitle(name);

		mScreen = (LinearLayout) findViewById(R.id.myScreen);
		red_Bar = (SeekBar) findViewById(R.id.bar_red);
		green_Bar = (SeekBar) findViewById(R.id.bar_green);
		blue_Bar = (SeekBar) findViewById(R.id.bar_blue);

		arkaplaniGuncelle();

		red_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
		green_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
		blue_Bar.setOnSeekBarChangeListener(seekBarChangeListener);

		// Logo Click Listener
		ImageView imgLogo = (ImageView) findViewById(R.id.imageView1);
		imgLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent();
				browserIntent.setAction(Intent.ACTION_VIEW);
				browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				browserIntent.setData(Uri
						.parse("http://www.vendor.example"));

				startActivity(browserIntent);
			}
		});

		// Read the client settings from the local database
		Database db = new Database(getApplicationContext());
		// Each entry of the client record is checked against the keys below. An entry matching
		// none is ignored, and a key that is absent leaves its field at the default declared
		// above.
		for (Iterator<Map.Entry<String, String>> it = db.ClientDetail(id).entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> mEntry = it.next();

			if (mEntry.getKey() == "client_no") {
				client_No = mEntry.getValue().toString();
			}

			if (mEntry.getKey() == "ssidnet") {
				send_Value = mEntry.getValue().toString();
			}

			if (mEntry.getKey() == "ip") {
				send_Remote = mEntry.getValue().toString();
				if (send_Remote.contains(":")) {
					StringTokenizer token = new StringTokenizer(send_Remote, ":");
					String part1,part2;
					part1 = token.nextToken();
					part2 = token.nextToken();
					send_Remote = part1;
					port = part2;
				} else {
					port = modStatic.port;
				}
			}

			if (mEntry.getKey() == "remote") {
				ip_Remote = mEntry.getValue().toString();
			}
			if (mEntry.getKey() == "ssid") {
				ssid = mEntry.getValue().toString();
			}
			if (mEntry.getKey() == "password") {
				pass = mEntry.getValue().toString();
			}
		}

		// An ssidnet value of X skips this block and keeps the default url from modStatic.
		if (!send_Value.equals("X")) {
			// With remote set to 1 the stored host and port are used directly.
			if (ip_Remote.equals("1")) {
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// The address arrives as an int, and Formatter turns it into the dotted form that
				// the tokenizer splits into four octets.
				int ip = wifiInfo.getIpAddress();
				String ipString = Formatter.formatIpAddress(ip);
				StringTokenizer st = new StringTokenizer(ipString, ".");
				String ipPart1, ipPart2, ipPart3, ipPart4;
				ipPart1 = st.nextToken();
				ipPart2 = st.nextToken();
				ipPart3 = st.nextToken();
				ipPart4 = st.nextToken();
				int ip_Last = Integer.valueOf(client_No) + 100;
				url = "http://" + send_Remote + ":" + port;
			} else {
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ip = wifiInfo.getIpAddress();
				String ipString = Formatter.formatIpAddress(ip);
				StringTokenizer st = new StringTokenizer(ipString, ".");
				String ipPart1, ipPart2, ipPart3, ipPart4;
				ipPart1 = st.nextToken();
				ipPart2 = st.nextToken();
				ipPart3 = st.nextToken();
				ipPart4 = st.nextToken();
				int ip_Last = Integer.valueOf(client_No) + 100;
				url = "http://" + ipPart1 + "." + ipPart2 + "." + ipPart3 + "."
						+ String.valueOf(ip_Last) + ":" + port;
			}
		}

		// Toggle Listener
		final ToggleButton toggleLed = (ToggleButton) findViewById(R.id.toggleLedRgb);

		toggleLed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The label is read at click time: Ac maps to C and Kapat to O. Any other label
				// leaves toogle_State as it was, so the post then carries a pending state or the
				// colour.
				String str = toggleLed.getText().toString();

				if (str.equals("Ac")) {
					toogle_State = "C";
				} else if (str.equals("Kapat")) {
					toogle_State = "O";
				}

				new PostRGB().execute();

			}
		});

		// Button Line Send
		Button btnSend = (Button) findViewById(R.id.btnConn);
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resends the current slider colour, or a pending toggle state if one is still
				// set.
				new PostRGB().execute();
			}
		});

		Button btnRed = (Button) findViewById(R.id.btnRed);
		btnRed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Presets are given in slider units of 0..1023 per channel, not 0..255.
				SetSeekBar(1023, 0, 0);
			}
		});

		Button btnGreen = (Button) findViewById(R.id.btnGreen);
		btnGreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(0, 1023, 0);
			}
		});

		Button btnBlue = (Button) findViewById(R.id.btnBlue);
		btnBlue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(0, 0, 1023);
			}
		});

		Button btnYellow = (Button) findViewById(R.id.btnYellow);
		btnYellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 1023, 0);
			}
		});

		Button btnPurple = (Button) findViewById(R.id.btnPurple);
		btnPurple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(512, 0, 512);
			}
		});

		Button btnAqua = (Button) findViewById(R.id.btnAqua);
		btnAqua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(192, 856, 800);
			}
		});

		Button btnWhite = (Button) findViewById(R.id.btnWhite);
		btnWhite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 1023, 1023);
			}
		});

		Button btnBlack = (Button) findViewById(R.id.btnBlack);
		btnBlack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(0, 0, 0);
			}
		});

		Button btnMaroon = (Button) findViewById(R.id.btnMaroon);
		btnMaroon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(512, 0, 0);
			}
		});

		Button btnFuchsia = (Button) findViewById(R.id.btnFuchsia);
		btnFuchsia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 0, 1023);
			}
		});

		Button btnPink = (Button) findViewById(R.id.btnPink);
		btnPink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 768, 812);
			}
		});

		Button btnMen = (Button) findViewById(R.id.btnMen);
		btnMen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(556, 0, 1023);
			}
		});

		Button btnRose = (Button) findViewById(R.id.btnRose);
		btnRose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 0, 508);
			}
		});

		Button btnOrange = (Button) findViewById(R.id.btnOrange);
		btnOrange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 508, 0);
			}
		});

		Button btnGold = (Button) findViewById(R.id.btnGold);
		btnGold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(1023, 860, 0);
			}
		});

		Button btnForest = (Button) findViewById(R.id.btnForest);
		btnForest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(136, 556, 136);
			}
		});

		Button btnNavy = (Button) findViewById(R.id.btnNavy);
		btnNavy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(0, 0, 512);
			}
		});

		Button btnOlive = (Button) findViewById(R.id.btnOlive);
		btnOlive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(512, 512, 0);
			}
		});

		Button btnTeal = (Button) findViewById(R.id.btnTeal);
		btnTeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(0, 512, 512);
			}
		});

		Button btnLime = (Button) findViewById(R.id.btnLime);
		btnLime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSeekBar(764, 1023, 0);
			}
		});

	}

	/**
	 * Each setProgress that changes a value fires onProgressChanged, so the background is
	 * repainted before the post starts. The bars must be set first because PostRGB reads them when
	 * it builds the request.
	 */
	public void SetSeekBar(int R, int G, int B) {
		red_Bar.setProgress(R);
		green_Bar.setProgress(G);
		blue_Bar.setProgress(B);
		new PostRGB().execute();
	}

	/**
	 * Only progress changes matter here. Every move, including one made by SetSeekBar, repaints
	 * the background but does not post.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			arkaplaniGuncelle();
		}
	};

	private void arkaplaniGuncelle() {
		// Bars run 0..1023, the color channels 0..255
		seekBarR = red_Bar.getProgress() / 4;
		seekBarG = green_Bar.getProgress() / 4;
		seekBarB = blue_Bar.getProgress() / 4;

		// Packs opaque alpha with the three channels; the purple preset 512,0,512 gives 128,0,128,
		// which is 0xFF800080.
		mScreen.setBackgroundColor(0xFF000000 + seekBarR * 65536 + seekBarG * 256 + seekBarB);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean RetVal;

		switch (item.getItemId()) {

		// The up arrow enabled in onCreate closes this activity.
		case android.R.id.home:
			finish();
			RetVal = true;
			break;
		default:
			RetVal = super.onOptionsItemSelected(item);
			break;
		}

		return RetVal;
	}

	/**
	 * Builds and sends one request per execute call. State shared with the activity is
	 * toogle_State, which it consumes, and veri_string, which it fills.
	 */
	class PostRGB extends AsyncTask<Void, Void, Void> {

		// Send post request

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Post To Server
			List<NameValuePair> param = new ArrayList<NameValuePair>();

			// A pending toggle sends only the credentials and W. It is then cleared, so the
			// following post carries the colour again.
			if (toogle_State.equals("C") || toogle_State.equals("O")) {
				param.add(new BasicNameValuePair("X", ssid));
				param.add(new BasicNameValuePair("Y", pass));
				param.add(new BasicNameValuePair("W", toogle_State));
				toogle_State = "";
			} else {
				// Values are sent inverted
				param.add(new BasicNameValuePair("X", ssid));
				param.add(new BasicNameValuePair("Y", pass));
				// A bar at 1023 sends 0 and a bar at 0 sends 1023, so the white preset sends R, G
				// and B as 0.
				param.add(new BasicNameValuePair("R", String.valueOf(1023 - red_Bar.getProgress())));
				param.add(new BasicNameValuePair("G", String.valueOf(1023 - green_Bar.getProgress())));
				param.add(new BasicNameValuePair("B", String.valueOf(1023 - blue_Bar.getProgress())));
				// A and S are fixed at 0 and 500 in every colour post.
				param.add(new BasicNameValuePair("A", String.valueOf(0)));
				param.add(new BasicNameValuePair("S", String.valueOf(500)));
			}

			wifiMethods mtd = new wifiMethods();

			// Runs on the background thread with the url built in onCreate and the timeout from
			// modStatic.
			veri_string = mtd.httpPost(url, "POST", param, modStatic.timeout);

			// An empty string stands in for null, so the contains checks in onPostExecute always
			// have a string to test.
			if (veri_string == null) {
				veri_string = "";
			}

			// Get Cevap on logcat
			Log.d("HTTP POST CEVAP:", "" + veri_string);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A reply containing OK shows nothing. Otherwise a reply containing ERROR shows the
			// Sifre Hatali toast, and any other reply, including an empty one, shows the Veri
			// gonderilemedi toast.
			if (!veri_string.contains("OK")) {
				if (veri_string.contains("ERROR")) {
					Toast toast = Toast.makeText(rgbControl.this, "Sifre Hatali",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(rgbControl.this,
							"Veri gonderilemedi", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}

	}
}
