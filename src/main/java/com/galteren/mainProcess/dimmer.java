/*
 * An Android screen that sets three dimmer outputs on a device over a socket and reads back their
 * levels. onCreate loads the device record from the local Database, works out the host and port,
 * and starts a first Post task whose reply sets the red, green and blue levels. A SeekArc, a
 * toggle button and two spinners change shared fields such as red, green, blue, choosen_Client,
 * send_Data and choosen. Each change starts a new Post task, which builds parameters from those
 * fields on a background thread and updates the UI from the reply in onPostExecute. The open_Data
 * flag separates the first exchange from all later ones.
 */
package com.galteren.mainProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SeekArc;
import com.galteren.rfewifi.SimpleSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every listener and every Post instance reads and writes the fields below directly, so the values
 * seen by a task are those at the moment its doInBackground runs.
 */
public class dimmer extends Activity {

	/**
	 * Row key of the device in the local Database, taken from the "id" intent extra (0 when
	 * absent).
	 */
	int id;

	Post post = new Post();

	// Get local database info
	String ssid = "";
	String pass = "";

	ToggleButton toggleLed;;

	/**
	 * Reply text of the most recent socket exchange, shared by all Post tasks; a null reply is
	 * replaced with "" so the contains checks in onPostExecute never see null.
	 */
	String veri_string = "";
	/**
	 * "0" until the first reply containing "OK" has been parsed; while it is "0", Post sends only
	 * the X and Y parameters.
	 */
	String open_Data = "0";
	/**
	 * Holds the "ssidnet" column; the value "X" skips address resolution in onCreate, leaving url
	 * and port at their modStatic defaults.
	 */
	String send_Value = "";
	String url = modStatic.url;
	String client_No;
	ProgressDialog pDialog;

	int toogle_State = 0;
	/**
	 * Set to 1 once a channel has been forced to 0 at the low end, so the low branch runs only
	 * once until a higher value resets it to 0.
	 */
	int button_State = 0;
	/**
	 * Channel levels in slider units from 0 to 1023; Post sends them inverted as 1023 minus the
	 * level.
	 */
	int red = 0;
	int green = 0;
	int blue = 0;

	/**
	 * Current sleep-timer spinner entry, sent unchanged as F1, F2 or F3 when send_Data is "1".
	 */
	String choosen = "0";
	/**
	 * Label of the selected output; the UI compares it with string resources, while Post compares
	 * it with the literal labels.
	 */
	String choosen_Client;

	private SeekArc mSeekArc;
	private TextView mSeekArcProgress;
	/**
	 * Chooses what Post sends after the first exchange: "0" sends levels, "1" sends the timer
	 * value.
	 */
	String send_Data = "";
	String name = "";
	String remote = "";
	String ip_Remote = "0";
	String port = modStatic.port;

	/**
	 * Levels last acknowledged with an "OK" reply; they start at 1 while the levels start at 0, so
	 * they differ and the first Post always transmits.
	 */
	int temp_Prog_Red = 1;
	int temp_Prog_Green = 1;
	int temp_Prog_Blue = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default output is the first one
		choosen_Client = getResources().getString(R.string.msgDimmerOutput1);
		setContentView(com.galteren.rfewifi.R.layout.activity_dimmer);

		// Get data from bundle
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(com.galteren.rfewifi.R.string.msgDimmerTitle);
		actionBar.setSubtitle(name);

		Database db = new Database(getApplicationContext());
		// Each key read below must be present, because get(...).toString() throws
		// NullPointerException on a missing entry.
		HashMap<String, String> clientDetail = db.ClientDetail(id);
		ssid = clientDetail.get("ssid").toString();
		send_Value = clientDetail.get("ssidnet").toString();
		pass = clientDetail.get("password").toString();
		ip_Remote = clientDetail.get("ip").toString();
		client_No = clientDetail.get("client_no").toString();
		remote = clientDetail.get("remote").toString();
		// Address resolution is skipped entirely when send_Value is "X".
		if (!send_Value.equals("X"))
			if (remote.equals("1")) {
				// A remote address is expected as "host:port"; without a colon, url and port keep
				// the modStatic defaults.
				if (ip_Remote.contains(":")) {
					StringTokenizer st = new StringTokenizer(ip_Remote, ":");
					String tmp_Ip = st.nextToken();
					String tmp_Ip_Port = st.nextToken();

					// Can be change for more than 155 clients...
					int ip_Last = Integer.valueOf(client_No) + 100;

					// The stored host and port replace the defaults for every later socket call.
					url = tmp_Ip;
					port = tmp_Ip_Port;

				}

			} else {
				// In local mode, the device address is derived from the phone's own Wi-Fi address.
				WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());

				StringTokenizer st = new StringTokenizer(ip, ".");
				String tmp_1 = st.nextToken();
				String tmp_2 = st.nextToken();
				String tmp_3 = st.nextToken();
				// skip the last octet
				st.nextToken();

				// Can be change for more than 155 clients...
				int ip_Last = Integer.valueOf(client_No) + 100;

				url = tmp_1 + "." + tmp_2 + "." + tmp_3 + "."
						+ String.valueOf(ip_Last);

			}

		// Running Post methot!
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// This first task runs with open_Data "0", so it only requests the current levels. On
			// API 11 and above the thread-pool executor lets it run alongside later tasks; older
			// versions use execute().
			new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			new Post().execute();

		mSeekArc = (SeekArc) findViewById(com.galteren.rfewifi.R.id.seekArc);
		mSeekArcProgress = (TextView) findViewById(com.galteren.rfewifi.R.id.seekArcProgress);

		toggleLed = (ToggleButton) findViewById(com.galteren.rfewifi.R.id.toggleLedOnly);
		// The button's text is read after the click, so it reflects the new state. The selected
		// channel (or all three) is set fully off (0) or fully on (1023), the arc is moved to
		// match, and a level Post follows.
		toggleLed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String state;
				state = toggleLed.getText().toString();
				if (state.equals(getString(R.string.msgDimmerUnitClose))) {
					// TOGGLE IS OFF
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput1))) {
						red = 0;
						mSeekArc.setProgress(0);
					}
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput2))) {
						green = 0;
						mSeekArc.setProgress(0);
					}
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput3))) {
						blue = 0;
						mSeekArc.setProgress(0);
					}
					if (choosen_Client.equals(getString(R.string.msgDimmerOutputAll))) {
						blue = 0;
						red = 0;
						green = 0;
						mSeekArc.setProgress(0);
					}

				} else if (state.equals(getString(R.string.msgDimmerUnitOpen))) {
					// TOGGLE IS ON
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput1))) {
						red = 1023;
						mSeekArc.setProgress(1023);
					}
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput2))) {
						green = 1023;
						mSeekArc.setProgress(1023);
					}
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput3))) {
						blue = 1023;
						mSeekArc.setProgress(1023);
					}
					if (choosen_Client.equals(getString(R.string.msgDimmerOutputAll))) {
						blue = 1023;
						red = 1023;
						green = 1023;
						mSeekArc.setProgress(1023);
					}

				}
				// Running Post method
				send_Data = "0";
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else
					new Post().execute();
			}
		});

		mSeekArc
				.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekArc seekArc) {
					}

					@Override
					public void onStartTrackingTouch(SeekArc seekArc) {
					}

					@Override
					public void onProgressChanged(SeekArc seekArc, int progress,
							boolean fromUser) {

						if (progress > 1000) {
							mSeekArcProgress.setText(String.valueOf(100));
						} else {
							mSeekArcProgress.setText(String.valueOf(progress
									/ 10));
						}
						// Check choosen
						if (progress <= 10 && button_State == 0) {
							if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput1))) {
								red = 0;
								toggleLed
										.setText(R.string.msgDimmerUnitClose);
								toggleLed.setChecked(false);
								button_State = 1;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput2))) {
								green = 0;
								toggleLed
										.setText(R.string.msgDimmerUnitClose);
								toggleLed.setChecked(false);
								button_State = 1;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput3))) {
								blue = 0;
								toggleLed
										.setText(R.string.msgDimmerUnitClose);
								toggleLed.setChecked(false);
								button_State = 1;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutputAll))) {
								blue = 0;
								red = 0;
								green = 0;
								toggleLed
										.setText(R.string.msgDimmerUnitClose);
								toggleLed.setChecked(false);
								button_State = 1;
							}

						} else if (progress >= 1000) {
							if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput1))) {
								red = 1023;
								button_State = 0;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput2))) {
								green = 1023;
								button_State = 0;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput3))) {
								blue = 1023;
								button_State = 0;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutputAll))) {
								blue = 1023;
								red = 1023;
								green = 1023;
								button_State = 0;
							}

						} else if (progress > 10) {
							if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput1))) {
								toggleLed.setChecked(true);
								red = progress;
								button_State = 0;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput2))) {
								toggleLed.setChecked(true);
								green = progress;
								button_State = 0;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutput3))) {
								toggleLed.setChecked(true);
								blue = progress;
								button_State = 0;
							} else if (choosen_Client
									.equals(getString(R.string.msgDimmerOutputAll))) {
								toggleLed.setChecked(true);
								blue = progress;
								// For "all" outputs, blue holds the shared value and is copied
								// into red and green.
								red = blue;
								green = blue;
								button_State = 0;
							}

						}

						// Running Post method
						send_Data = "0";
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else
							new Post().execute();
					}
				});

		final Spinner s = (Spinner) findViewById(com.galteren.rfewifi.R.id.spinnersleep);
		// The first entry is the "off" label; the numeric entries are sent as shown.
		final String[] netValues = {
				getResources().getString(R.string.msgDimmerTimerStateClose),
				"1", "5", "10", "15", "20", "30", "45", "60", "90", "120" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dimmer.this,
				android.R.layout.simple_spinner_item, netValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

				choosen = netValues[position];

				// Choosing "off" sets send_Data to "0", so the resulting Post sends levels rather
				// than an F parameter.
				if (choosen.equals(getString(R.string.msgDimmerTimerStateClose))) {
					// TOGGLE IS OFF
					send_Data = "0";
					toogle_State = 0;
					Toast.makeText(
							getApplicationContext(),
							R.string.msgDimmerSleepModeClose,
							Toast.LENGTH_SHORT).show();
					// Running Post method
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else
						new Post().execute();
				} else {
					// send_Data "1" makes Post transmit even when no level has changed.
					send_Data = "1";
					Toast.makeText(getApplicationContext(),
							choosen + getResources().getString(R.string.msgDimmerTime),
							Toast.LENGTH_SHORT).show();

					// Running Post method
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else
						new Post().execute();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Spinner element
		final Spinner selected = (Spinner) findViewById(com.galteren.rfewifi.R.id.spinnerselect);
		final String[] sel = {
				getResources().getString(R.string.msgDimmerOutput1),
				getResources().getString(R.string.msgDimmerOutput2),
				getResources().getString(R.string.msgDimmerOutput3),
				getResources().getString(R.string.msgDimmerOutputAll) };

		ArrayAdapter<String> adapterA = new ArrayAdapter<String>(dimmer.this,
				android.R.layout.simple_spinner_item, sel);
		adapterA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selected.setAdapter(adapterA);
		selected.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				// Switching outputs moves the arc to that channel's stored level and syncs the
				// toggle using the same bands as the slider. No Post is started here; "all"
				// follows blue.
				choosen_Client = sel[position];

				if (choosen_Client.equals(getString(R.string.msgDimmerOutput1))) {// ilk
																		// cikis
					mSeekArc.setProgress(red);
					if (red <= 10 && button_State == 0) {
						red = 0;
						toggleLed.setChecked(false);
						button_State = 1;
					} else if (red >= 1000) {
						red = 1023;
						button_State = 0;
					} else if (red > 10) {
						toggleLed.setChecked(true);
						button_State = 0;
					}

				} else if (choosen_Client.equals(getString(R.string.msgDimmerOutput2))) {// ikinci
																				// cikis
					mSeekArc.setProgress(green);
					if (green <= 10 && button_State == 0) {
						green = 0;
						toggleLed.setChecked(false);
						button_State = 1;
					} else if (green >= 1000) {
						green = 1023;
						button_State = 0;
					} else if (green > 10) {
						toggleLed.setChecked(true);
						button_State = 0;
					}

				} else if (choosen_Client.equals(getString(R.string.msgDimmerOutput3))) {
					mSeekArc.setProgress(blue);
					if (blue <= 10 && button_State == 0) {
						blue = 0;
						toggleLed.setChecked(false);
						button_State = 1;
					} else if (blue >= 1000) {
						blue = 1023;
						button_State = 0;
					} else if (blue > 10) {
						toggleLed.setChecked(true);
						button_State = 0;
					}

				} else if (choosen_Client.equals(getString(R.string.msgDimmerOutputAll))) {// all
																				// out
					mSeekArc.setProgress(blue);
					if (blue <= 10 && button_State == 0) {
						blue = 0;
						red = 0;
						green = 0;
						toggleLed.setChecked(false);
						button_State = 1;
					} else if (blue >= 1000) {
						blue = 1023;
						red = 1023;
						green = 1023;
						button_State = 0;
					} else if (blue > 10) {
						toggleLed.setChecked(true);
						button_State = 0;
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow (android.R.id.home) closes this screen; other items go to the
		// default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; close this screen
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Each instance runs once, as an AsyncTask must. It builds its parameter list from the shared
	 * fields, and its reply, kept in veri_string, drives onPostExecute.
	 */
	class Post extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// For the opening request, only X and Y (ssid and pass) are sent.
			if (open_Data.equals("0")) {// FOR OPEN
				params.add(new BasicNameValuePair("X", ssid));
				params.add(new BasicNameValuePair("Y", pass));

			} else {
				if (send_Data.equals("0")) {// FOR LED PROGRESS
					// Levels are inverted before sending; for example, red 800 goes out as R=223.
					// Labels matching none of the literals produce no level parameters.
					if (choosen_Client.equals("Çıkış 1")) {// ilk cikis
															// PRESSED
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("R", String
								.valueOf(1023 - red)));

					} else if (choosen_Client.equals("Çıkış 2")) {// ikinci cikis
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("G", String
								.valueOf(1023 - green)));

					} else if (choosen_Client.equals("Çıkış 3")) {
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("B", String
								.valueOf(1023 - blue)));

					} else if (choosen_Client.equals("Tümü")) {// all out check
																// BUTTON
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("R", String
								.valueOf(1023 - red)));
						params.add(new BasicNameValuePair("G", String
								.valueOf(1023 - green)));
						params.add(new BasicNameValuePair("B", String
								.valueOf(1023 - blue)));

					}
				} else {
					////////////////// FOR SLEEP TIME SEND ///////////
					if (choosen_Client.equals("Çıkış 1")) // ilk cikis PRESSED
					{
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("F1", String
								.valueOf(choosen)));

					} else if (choosen_Client.equals("Çıkış 2")) {// ikinci cikis
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("F2", String
								.valueOf(choosen)));

					} else if (choosen_Client.equals("Çıkış 3")) {
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("F3", String
								.valueOf(choosen)));

					} else if (choosen_Client.equals("Tümü")) {// all out check
																// BUTTON
						params.add(new BasicNameValuePair("X", ssid));
						params.add(new BasicNameValuePair("Y", pass));
						params.add(new BasicNameValuePair("F1", String
								.valueOf(choosen)));
						params.add(new BasicNameValuePair("F2", String
								.valueOf(choosen)));
						params.add(new BasicNameValuePair("F3", String
								.valueOf(choosen)));

					}
				}
			}
			// Transmits when any level differs from the last acknowledged values, or when a timer
			// value is selected. Otherwise nothing is sent, veri_string keeps an earlier reply,
			// and onPostExecute reads that reply again.
			if (temp_Prog_Red != red || temp_Prog_Green != green
					|| temp_Prog_Blue != blue) { // send data when a value
													// has changed
				SimpleSocketClient sock = new SimpleSocketClient();
				veri_string = sock.SimpleSocketClient(params, url, port);
				// If veri_string == null
				if (veri_string == null) {
					veri_string = "";
				}
			}
			else if (send_Data.equals("1")) { // send data for sleep methot !
				SimpleSocketClient sock = new SimpleSocketClient();
				veri_string = sock.SimpleSocketClient(params, url, port);
				// If veri_string == null
				if (veri_string == null) {
					veri_string = "";
				}
			}
			// Logs the reply, or the retained one when nothing was sent.
			Log.d("HTTP POST CEVAP:", "" + veri_string);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Check veri_string for "OK" message !
			if (veri_string.contains("OK")) {
				// The first "OK" reply is parsed once: it is split on "?", and its first three
				// tokens must be integers. They are inverted back into slider units; for example,
				// tokens 223, 0 and 1023 give red 800, green 1023 and blue 0.
				if (open_Data.equals("0")) {
					open_Data = "1"; // for not to come here anymore !
					StringTokenizer stA = new StringTokenizer(veri_string,
							"?");
					red = Integer.valueOf(stA.nextToken());
					green = Integer.valueOf(stA.nextToken());
					blue = Integer.valueOf(stA.nextToken());
					red = 1023 - red;
					green = 1023 - green;
					blue = 1023 - blue;

					// Moves the arc to the selected output's level and applies the same bands as
					// the slider, so the toggle shows that output's state.
					if (choosen_Client.equals(getString(R.string.msgDimmerOutput1))) {// ilk
																			// cikis
						mSeekArc.setProgress(red);
						temp_Prog_Red = red;
						if (red <= 10 && button_State == 0) {
							red = 0;
							toggleLed.setChecked(false);
							button_State = 1;
						} else if (red >= 1000) {
							red = 1023;
							button_State = 0;
						} else if (red > 10) {
							toggleLed.setChecked(true);
							button_State = 0;
						}

					} else if (choosen_Client
							.equals(getString(R.string.msgDimmerOutput2))) {// ikinci
																	// cikis
						mSeekArc.setProgress(green);
						temp_Prog_Green = green;
						if (green <= 10 && button_State == 0) {
							green = 0;
							toggleLed.setChecked(false);
							button_State = 1;
						} else if (green >= 1000) {
							green = 1023;
							button_State = 0;
						} else if (green > 10) {
							toggleLed.setChecked(true);
							button_State = 0;
						}

					} else if (choosen_Client
							.equals(getString(R.string.msgDimmerOutput3))) {
						mSeekArc.setProgress(blue);
						temp_Prog_Blue = blue;
						if (blue <= 10 && button_State == 0) {
							blue = 0;
							toggleLed.setChecked(false);
							button_State = 1;
						} else if (blue >= 1000) {
							blue = 1023;
							button_State = 0;
						} else if (blue > 10) {
							toggleLed.setChecked(true);
							button_State = 0;
						}

					} else if (choosen_Client
							.equals(getString(R.string.msgDimmerOutputAll))) {// all
																	// out
						mSeekArc.setProgress(blue);
						temp_Prog_Blue = blue;
						if (blue <= 10 && button_State == 0) {
							blue = 0;
							red = 0;
							green = 0;
							toggleLed.setChecked(false);
							button_State = 1;
						} else if (blue >= 1000) {
							red = 1023;
							green = 1023;
							blue = 1023;
							button_State = 0;
						} else if (blue > 10) {
							toggleLed.setChecked(true);
							button_State = 0;
						}

					}

				}

				// Any "OK" reply records the current levels as acknowledged, so a later Post with
				// identical levels and send_Data "0" sends nothing.
				temp_Prog_Red = red;
				temp_Prog_Green = green;
				temp_Prog_Blue = blue;
			} else if (veri_string.contains("ERROR"))// data receive ERROR
													// !!
			{
				// A reply containing "ERROR" shows the msgPassWord message.
				Toast.makeText(dimmer.this, R.string.msgPassWord,
						Toast.LENGTH_SHORT).show();
			} else {

				// Any other reply, including "" from a null result, shows the not-sent message.
				Toast.makeText(dimmer.this, R.string.msgAnimationDataNotSend,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
