/*
 * Controls one relay device chosen by a database client id. It loads the device's credentials and
 * address, then works out the host and port to reach it. Every user action starts a fresh
 * PostRelay task, and so does the screen opening: a toggle click, a timer choice from the spinner
 * or a press of the remain button. Each task sends key/value pairs through SimpleSocketClient,
 * then parses the reply to update the state text, the image and the remaining time. The task reads
 * the fields choosen, toogle_State and layout_State, which the listeners set before it starts.
 */
package com.galteren.mainProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SimpleSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class relay extends Activity{

	/**
	 * Holds the stored "ssidnet" value. When it equals "X", address resolution is skipped and url
	 * and port keep their modStatic defaults.
	 */
	String send_Value= "";
	int id;
	String url=modStatic.url;
	String remote = "0";
	String ip_Remote = "0", port = modStatic.port;
	int timeout=1000;
	String ssid = "";
	String pass = "";
	/**
	 * Reply text, written by doInBackground and read by onPostExecute. All tasks share this one
	 * field.
	 */
	String veri_string = "";
	Spinner spinner;
	/**
	 * The current spinner entry. It starts as the "closed" label, which means no timer is chosen.
	 */
	String choosen = "";
	String name = "";
	ToggleButton toggleRelay;
	/**
	 * One-letter command sent as the R parameter. It stays empty until a toggle click matches one
	 * of the two state labels.
	 */
	String toogle_State = "";
	TextView txtRS,txtRemain;
	ImageView imgRelay;
	/**
	 * When 0, the next task sends only credentials, as a status query. The first reply that parses
	 * sets it to 1, and after that tasks send commands.
	 */
	int layout_State = 0;
	String client_No;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relay);
		choosen = getResources().getString(R.string.msgRelayChoosenClose);

		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");
		
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Islemler");
		actionBar.setSubtitle(name);
		
		
		Database db = new Database(getApplicationContext());
		// Each get(...).toString() below needs its key to be present with a non-null value, or a
		// NullPointerException is thrown.
		HashMap<String, String> clientDetail = db.ClientDetail(id);

		ssid = clientDetail.get("ssid").toString();
		pass = clientDetail.get("password").toString();
		ip_Remote = clientDetail.get("ip").toString();
		send_Value = clientDetail.get("ssidnet").toString();
		client_No = clientDetail.get("client_no").toString();
		remote = clientDetail.get("remote").toString();
		
		if (!send_Value.equals("X")) 
		{
				
				if (remote.equals("1")) {
					// A remote address is stored as "host:port": "host:5000" gives url "host" and
					// port "5000". Without a colon, the defaults stay.
					if (ip_Remote.contains(":")) {
						StringTokenizer st = new StringTokenizer(ip_Remote, ":");
						String url_temp = st.nextToken();
						String port_temp = st.nextToken();
						int lastPorth=Integer.valueOf(client_No)+100;
						
						url = url_temp;
						port = port_temp;
					}
				} else {
					// Local network: the device sits at client number + 100 in the phone's subnet
					WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					int ipAddress = wifiInfo.getIpAddress();
					String ip = Formatter.formatIpAddress(ipAddress);
					
					StringTokenizer st = new StringTokenizer(ip, ".");
					String ip_part1 = st.nextToken();
					String ip_part2 = st.nextToken();
					String ip_part3 = st.nextToken();
					st.nextToken();
					
					int ip_Last = Integer.valueOf(client_No) + 100;
					url = ip_part1 + "." + ip_part2 + "." + ip_part3 + "."+ String.valueOf(ip_Last);
				}
		}
		
		toggleRelay = (ToggleButton) findViewById(R.id.toggleRelay);

		toggleRelay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Reads the label the button shows after the click. The open label maps to "C" and
				// the close label to "O". The spinner goes back to its first entry, the "closed"
				// label.
				String state = toggleRelay.getText().toString();
				if (state.equals(getString(R.string.msgRelayStateOpen))) {
					toogle_State = "C";
					spinner.setSelection(0);
				} else if (state.equals(getString(R.string.msgRelayStateClose))) {
					toogle_State = "O";
					spinner.setSelection(0);
				}
				
				
				
				// On Honeycomb and later, the thread-pool executor lets these tasks run side by
				// side instead of queuing on one thread.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PostRelay().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new PostRelay().execute();
				}
			}
		});
		
		  txtRS=(TextView)findViewById(R.id.txtRSA);
	        txtRemain=(TextView)findViewById(R.id.txtRemain);
	        imgRelay=(ImageView)findViewById(R.id.ImageRelayA);
		
		
		spinner = (Spinner) findViewById(R.id.spinnersleepRelay);
		// Entry 0 is the "closed" label, meaning no timer. The numeric entries are sent as the F
		// value.
		String[] sleep = { getResources().getString(R.string.msgRelayChoosenClose), "1",
				"5", "10", "15", "20", "30", "45", "60", "90", "120" };
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sleep);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id) {
				((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
				// Both branches start the same task and differ only in their toast. The task
				// decides between F and R from choosen.
				choosen = sleep[position];
				if(choosen.equals(getString(R.string.msgRelayChoosenClose)))
				{	
					Toast.makeText(getApplicationContext(), R.string.msgDimmerSleepModeClose, Toast.LENGTH_SHORT).show();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new PostRelay().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new PostRelay().execute();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(),choosen + "2131165308", Toast.LENGTH_SHORT).show();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new PostRelay().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new PostRelay().execute();
					}
				}
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button btnRemain = (Button) findViewById(R.id.btnRemain);
		
		btnRemain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting to 0 makes the task send a status query, so its reply refreshes the
				// remaining time.
				layout_State=0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PostRelay().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new PostRelay().execute();
				}

				
			}
		});

		// The field always starts at 0, so opening the screen always queries the device state.
		if (layout_State == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new PostRelay().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new PostRelay().execute();
			}
		}

	}
	@Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        boolean temp_select;
		    	switch (item.getItemId()) {
		    	case android.R.id.home:
		    	finish();
		    	temp_select=true;
		    	break;
		    	default:
		    	temp_select = super.onOptionsItemSelected(item);
		    	break;

		    	}
		    	return temp_select;
		    }

	/**
	 * A new instance is made for every send, because an AsyncTask can be executed only once.
	 */
	class PostRelay extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// A status query carries only X and Y. A command adds F with the timer entry when
			// choosen differs from the literal "Kapali", and otherwise adds R with toogle_State.
			if(layout_State==0)
			{
				params.add(new BasicNameValuePair("X", ssid));
				params.add(new BasicNameValuePair("Y", pass));
			}
			else
			{
	           
				if(!"Kapali".equals(choosen))
		        {
					
					params.add(new BasicNameValuePair("X", ssid));
		            params.add(new BasicNameValuePair("Y", pass));
		            params.add(new BasicNameValuePair("F",choosen));
		        }
				else
				{
					
					params.add(new BasicNameValuePair("X", ssid));
					params.add(new BasicNameValuePair("Y", pass));
					params.add(new BasicNameValuePair("R", toogle_State));
				}
			}

			SimpleSocketClient sock = new SimpleSocketClient();
			// Blocks on the background thread. A null reply becomes "" so the contains checks in
			// onPostExecute need no null test.
			veri_string = sock.SimpleSocketClient(params, url, port);
			
			if (veri_string == null) {
				veri_string = "";
			}
			
			Log.d("HTTP POST CEVAP:", "" + veri_string);

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
		
			
			// A reply containing "OK" is parsed. One containing "ERROR" shows the password
			// message, and anything else, including an empty reply, shows the not-sent message.
			if (veri_string.contains("OK"))
			{
				// For replies of 17 or more characters, the first 17 are skipped and the rest is
				// split on "?". There must be at least three tokens, and the second and third must
				// be integers, or nextToken or valueOf throws.
				if(veri_string.length()>=17)
				{
					
					StringTokenizer stA = new StringTokenizer(veri_string.substring(17), "?");
		            String Rs = stA.nextToken();
		            String time = stA.nextToken();
		            String ret_Sec = stA.nextToken();
		            int timerSet = Integer.valueOf(time);        
		            int ret_Sec_den = Integer.valueOf(ret_Sec);
		            // Remaining seconds are the timer setting minus the elapsed count. Example:
		            // "300" and "125" give 175, shown as 2 min and 55 s.
		            int ret_Second = timerSet - ret_Sec_den;
		            int ret_Min = ret_Second / 60;
		            int ret_SecA = ret_Second % 60;
		            
		            // The remaining-time text is written only on the first reply after the screen
		            // opens or the remain button is pressed.
		            if(layout_State==0)
		        	{
		            	layout_State=1;
		            	txtRemain.setText("2131165337 "+ret_Min+" 2131165338 "+ret_SecA+" 2131165339");
		        	}
	            
					// A state code other than "RC" or "RO" leaves the text and image as they were.
					if (Rs.equals("RC")) {
						txtRS.setText(R.string.msgRelayStateImageClose);
						imgRelay.setImageResource(R.drawable.close);

					} else if (Rs.equals("RO")) {
						txtRS.setText(R.string.msgRelayStateImageOpen);
						imgRelay.setImageResource(R.drawable.open);
					}
				}
				else
				{
					// Replies shorter than 17 characters are tokenised from their start, with the
					// same three-token rule.
					StringTokenizer stA = new StringTokenizer(veri_string, "?");
		            String Rs = stA.nextToken();
		            String time = stA.nextToken();
		            String ret_Sec = stA.nextToken();
		            int timerSet = Integer.valueOf(time);        
		            int ret_Sec_den = Integer.valueOf(ret_Sec);
		            int ret_Second = timerSet - ret_Sec_den;
		            int ret_Min = ret_Second / 60;
		            int ret_SecA = ret_Second % 60;
		            
		            if(layout_State==0)
		        	{
		            	layout_State=1;
		            	txtRemain.setText("2131165337 "+ret_Min+" 2131165338 "+ret_SecA+" 2131165339");
		        	}
	            
					if (Rs.equals("RC")) {
						txtRS.setText(R.string.msgRelayStateImageClose);
						imgRelay.setImageResource(R.drawable.close);

					} else if (Rs.equals("RO")) {
						txtRS.setText(R.string.msgRelayStateImageOpen);
						imgRelay.setImageResource(R.drawable.open);
					}
				}
			} 
			else if (veri_string.contains("ERROR")) {
				Toast.makeText(relay.this, R.string.msgPassWord,Toast.LENGTH_SHORT).show();

			} else{

				Toast.makeText(relay.this, R.string.msgAlarmDataNotSend,Toast.LENGTH_SHORT).show();
			
			}
		}
	}
}
