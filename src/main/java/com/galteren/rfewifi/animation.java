/*
 * Lets the user choose an RGB color, an animation number and a speed, and sends them to a client
 * device over HTTP POST. onCreate loads the client's row from the local Database, fills the ssid,
 * password and address fields, and builds url either from the stored remote host and port or from
 * the phone's own Wi-Fi subnet. Each animation button sets the shared anime_No and starts a
 * PostAnimation task. That task reads the bars and the speed text, posts through
 * wifiMethods.httpPost and leaves the reply in veri_string for onPostExecute to turn into a toast.
 * Moving any bar redraws the layout background as a preview.
 */
package com.galteren.rfewifi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galteren.localDatabase.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class animation extends Activity {
	// Gerekli Degerlerin Tanimlanmasi
	SeekBar red_Bar, green_Bar, blue_Bar;
	LinearLayout mScreen;
	private int seekBarR, seekBarG, seekBarB;

	/**
	 * url and port start from the modStatic defaults; onCreate replaces them from the client
	 * record unless its ssidnet value is X.
	 */
	String url = modStatic.url;
	String send_Value = "", client_No = "";
	/**
	 * Set by the pressed button just before PostAnimation starts, and sent as parameter A.
	 */
	String anime_No = "";
	String anime_Speed = "100";
	int id;
	String ret_Value = "", ret_Animation = "";
	String send_Remote = "";
	String ip_Remote = "0";
	String port = modStatic.port;
	String ssid = "";
	String pass = "";
	EditText txtSpeed;
	/**
	 * Reply of the last POST, written in doInBackground and read in onPostExecute; it is never
	 * null after the task's null check.
	 */
	String veri_string = "";
	int timeout = 1000;
	String name = "";

	// Sayfamizin Ilk Olusturulmasi
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animation);

		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Islemler");
		actionBar.setSubtitle(name);

		// Rgb Renkleri aktarmal basladigimiz Secrbar lari define ediyoruz ve
		// secrbar degistigimizde yapilacaklari tanimliyoruz.
		mScreen = (LinearLayout) this.findViewById(R.id.animationLayout);
		red_Bar = (SeekBar) this.findViewById(R.id.bar_redA);
		green_Bar = (SeekBar) this.findViewById(R.id.bar_greenA);
		blue_Bar = (SeekBar) this.findViewById(R.id.bar_blueA);
		// Called once after the bars and layout are found, so the preview matches the bars'
		// starting positions before any listener fires.
		arkaplaniGuncelle();
		// Change the color by changing any Bar
		red_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
		green_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
		blue_Bar.setOnSeekBarChangeListener(seekBarChangeListener);

		// Client bilgileri veritabanindan okunur.
		Database db = new Database(getApplicationContext());
		// Walks the client's row and copies the entries for client number, ssidnet, ip, remote
		// flag, ssid and password into fields.
		HashMap<String, String> clientDetail = db.ClientDetail(id);
		Set<Map.Entry<String, String>> set = clientDetail.entrySet();
		Iterator<Map.Entry<String, String>> i = set.iterator();
		while (i.hasNext()) {
			Map.Entry<String, String> me = i.next();
			if (me.getKey() == "client_no") {
				client_No = me.getValue().toString();
			}

			if (me.getKey() == "ssidnet") {
				send_Value = me.getValue().toString();
			}

			if (me.getKey() == "ip") {
				send_Remote = me.getValue().toString();

				// An ip stored as host:port is split, e.g. host:8080 gives send_Remote host and
				// port 8080; without a colon the default port is used.
				if (send_Remote.contains(":")) {
					StringTokenizer st = new StringTokenizer(send_Remote, ":");
					send_Remote = st.nextToken();
					port = st.nextToken();
				} else {
					port = modStatic.port;
				}
			}

			if (me.getKey() == "remote") {
				ip_Remote = me.getValue().toString();
			}

			if (me.getKey() == "ssid") {
				ssid = me.getValue().toString();
			}

			if (me.getKey() == "password") {
				pass = me.getValue().toString();
			}

		}

		// An ssidnet value of X skips address building and leaves url at its default.
		if (!send_Value.equals("X")) {
			if (ip_Remote.equals("1")) {
				timeout = 5000;
				String ip = Formatter
						.formatIpAddress(((WifiManager) getSystemService(WIFI_SERVICE))
								.getConnectionInfo().getIpAddress());
				StringTokenizer st = new StringTokenizer(ip, ".");
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				int i1 = Integer.valueOf(client_No).intValue() + 100;
				url = "http://" + send_Remote + ":" + port;
			} else {
				// Locally the target is built from the phone's own Wi-Fi address: the first three
				// octets are kept and the last becomes the client number plus 100.
				String ip = Formatter
						.formatIpAddress(((WifiManager) getSystemService(WIFI_SERVICE))
								.getConnectionInfo().getIpAddress());
				StringTokenizer st = new StringTokenizer(ip, ".");
				String ip1 = st.nextToken();
				String ip2 = st.nextToken();
				String ip3 = st.nextToken();
				st.nextToken();
				int ip_Last = Integer.valueOf(client_No).intValue() + 100;
				url = "http://" + ip1 + "." + ip2 + "." + ip3 + "."
						+ String.valueOf(ip_Last) + ":" + port;
			}
		}

		// Speed starts at 100; the speed buttons below only change this text, and a value typed
		// here is sent as well.
		txtSpeed = (EditText) findViewById(R.id.txtSpeed);
		txtSpeed.setText(anime_Speed);

		Button btnAnime1 = (Button) findViewById(R.id.btnAnim1);
		btnAnime1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anime_No = "1";
				// Only animation 1 checks the color: SeekKontrol returns 1 unless all three bars
				// are at zero, so black shows a toast instead of sending.
				ret_Value = SeekKontrol(red_Bar.getProgress(),
						green_Bar.getProgress(), blue_Bar.getProgress());

				if (ret_Value == "1") {

					// From Honeycomb on, the thread pool executor lets several sends run at once
					// instead of queuing on the default serial executor.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// honeycomb

						new PostAnimation().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						// pre-honeycomb
						new PostAnimation().execute();

					}
				} else {
					Toast.makeText(animation.this, "Renk Seciniz", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btnAnime2 = (Button) findViewById(R.id.btnAnim2);
		btnAnime2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anime_No = "2";

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb

					new PostAnimation().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					// pre-honeycomb
					new PostAnimation().execute();

				}

			}
		});
		Button btnAnime3 = (Button) findViewById(R.id.btnAnim3);
		btnAnime3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				anime_No = "3";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb

					new PostAnimation().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					// pre-honeycomb
					new PostAnimation().execute();

				}
			}
		});
		Button btnAnime4 = (Button) findViewById(R.id.btnAnim4);
		btnAnime4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				anime_No = "4";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb

					new PostAnimation().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					// pre-honeycomb
					new PostAnimation().execute();

				}
			}
		});

		Button btnAnime5 = (Button) findViewById(R.id.btnAnim5);
		btnAnime5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				anime_No = "5";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb

					new PostAnimation().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					// pre-honeycomb
					new PostAnimation().execute();

				}
			}
		});

		Button btnAnime6 = (Button) findViewById(R.id.btnAnim6);
		btnAnime6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				anime_No = "6";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb

					new PostAnimation().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					// pre-honeycomb
					new PostAnimation().execute();

				}
			}
		});

		Button btnSlow = (Button) findViewById(R.id.btnSlowAnim);
		btnSlow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Speed presets only update the text field; nothing is sent until an animation
				// button is pressed.
				anime_Speed = "1000";
				txtSpeed.setText(anime_Speed);
			}
		});

		Button btnMiddle = (Button) findViewById(R.id.btnMiddleAnim);
		btnMiddle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				anime_Speed = "500";
				txtSpeed.setText(anime_Speed);
			}
		});

		Button btnFast = (Button) findViewById(R.id.btnFastAnim);
		btnFast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				anime_Speed = "100";
				txtSpeed.setText(anime_Speed);
			}
		});

	}

	/**
	 * Only onProgressChanged acts, redrawing the preview on every progress change while dragging.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			arkaplaniGuncelle();
		}
	};

	// Change background-color
	private void arkaplaniGuncelle() {
		// Progress is divided by 4 to fit a 0-255 channel: bars at 1023, 512 and 0 give 255, 128
		// and 0, the opaque color 0xFFFF8000.
		seekBarR = red_Bar.getProgress() / 4;
		seekBarG = green_Bar.getProgress() / 4;
		seekBarB = blue_Bar.getProgress() / 4;
		mScreen.setBackgroundColor(0xFF000000 + seekBarR * 0x10000 + seekBarG
				* 0x100 + seekBarB);
	}

	// Veri Post Fonksiyonu
	class PostAnimation extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Sends ssid as X, password as Y, the three channels, the animation number as A and
			// the speed text as S.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("X", ssid));
			nameValuePairs.add(new BasicNameValuePair("Y", pass));
			// Renk degerleri ters cevrilerek gonderilir
			nameValuePairs.add(new BasicNameValuePair("R", String
					.valueOf(1023 - red_Bar.getProgress())));
			// Each channel goes out as 1023 minus its progress, so a bar at 1023 sends 0 and a bar
			// at 0 sends 1023.
			nameValuePairs.add(new BasicNameValuePair("G", String
					.valueOf(1023 - green_Bar.getProgress())));
			nameValuePairs.add(new BasicNameValuePair("B", String
					.valueOf(1023 - blue_Bar.getProgress())));
			nameValuePairs.add(new BasicNameValuePair("A", anime_No));
			nameValuePairs.add(new BasicNameValuePair("S", txtSpeed.getText()
					.toString()));// Animasyon hizi
			wifiMethods mtd = new wifiMethods();
			// The reply is kept in the shared veri_string field because onPostExecute receives no
			// result from this task.
			veri_string = mtd.httpPost(url, "POST", nameValuePairs, modStatic.timeout);

			// Mapping null to empty keeps the contains checks in onPostExecute from throwing; an
			// empty reply ends in the send-failed toast.
			if (veri_string == null) {
				veri_string = "";
			}

			Log.d("HTTP POST CEVAP:", "" + veri_string);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A reply containing OK is silent; one containing ERROR means a wrong password;
			// anything else, including no reply, reports that sending failed.
			if (!veri_string.contains("OK")) {
				if (veri_string.contains("ERROR")) {
					Toast.makeText(animation.this, "Sifre Hatali",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(animation.this, "Veri gonderilemedi",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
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

	/**
	 * Returns 0 only when all three channels are zero and 1 otherwise, e.g. (0, 0, 4) gives 1.
	 */
	public String SeekKontrol(int R, int G, int B) {
		String ret_String = "1";
		if (R == 0 && G == 0 && B == 0) {
			ret_String = "0";
		}
		return ret_String;
	}

}
