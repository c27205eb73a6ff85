/*
 * Screen that loads one stored client, chooses the device address to contact, and exchanges status
 * and alarm commands with that device over SimpleSocketClient. onCreate picks the host and port,
 * sends a first status request, wires the open and close buttons, and starts a timer that repeats
 * the status request. Each request runs in a PostAlarm task: doInBackground builds the parameters
 * and stores the reply in veri_string, and onPostExecute parses that reply into the alarm images
 * and texts. The onceState field decides whether a request carries only the credentials or also
 * the command held in alarmState.
 */
package com.galteren.mainProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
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
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SimpleSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class alarm extends Activity {
	//deger gonderme
	String send_Value = "";
	/**
	 * url and port start from the modStatic defaults and are replaced in onCreate with the
	 * client's own address, unless its ssidnet value is "X".
	 */
	String url = modStatic.url;
	String send_Remote = "0";
	String ip_Remote = "0";
	String port = modStatic.port;
	int timeout = 1000;
	String ssid = "";
	String pass = "";
	/**
	 * Latest reply, written by doInBackground and read by onPostExecute; a null reply is stored as
	 * an empty string.
	 */
	String veri_string = "";
	String name = "";
	/**
	 * Becomes O or C when a button is pressed and is sent as the R parameter.
	 */
	String alarmState = "";
	/**
	 * "0" makes the next request a status poll that carries only X and Y; doInBackground sets it
	 * to "1" after such a request, and the timer sets it back to "0" before each poll.
	 */
	String onceState = "0";
	String remote="";

	ImageView imgAlarm;
	ImageView imgAlarmOnOff;
	TextView txtAlarmState;
	TextView txtAlarmOnOff;
	String client_No;
	int id;

	// Timer değişkenleri
	Timer myTimer;
	MyTimerTask myTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		//secilen istemcinin bilgileri
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");

		ActionBar actionBar = getActionBar();
		// showing the back button in action bar
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Islemler");
		actionBar.setSubtitle(name);

		Database db = new Database(getApplicationContext());
		HashMap<String, String> clientDetail = db.ClientDetail(id);
		// Each value is dereferenced with toString, so the client row must exist and these columns
		// must be non-null.
		ssid = clientDetail.get("ssid").toString();
		pass = clientDetail.get("password").toString();
		ip_Remote = clientDetail.get("ip").toString();
		send_Value = clientDetail.get("ssidnet").toString();
		client_No=clientDetail.get("client_no").toString();
		remote=clientDetail.get("remote").toString();
		
		// With ssidnet "X" the modStatic defaults stay. With remote "1" and an ip of the form
		// host:port, that host and port are used. Otherwise the address is built on the phone's
		// Wi-Fi subnet.
		if(!send_Value.equals("X")) {
		if(remote.equals("1")){
			if(ip_Remote.contains(":")) {
				StringTokenizer st = new StringTokenizer(ip_Remote, ":");
				String ip1 = st.nextToken();
				String ip2 = st.nextToken();
				int i= Integer.valueOf(client_No) + 100;
            	url = ip1;
				port = ip2;
			}
		}else{
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		String ipAddress = Formatter.formatIpAddress(ip);
		StringTokenizer st = new StringTokenizer(ipAddress,".");
		String ip1 = st.nextToken(); 
		String ip2 = st.nextToken(); 
		String ip3 = st.nextToken(); 
		st.nextToken(); 
		//istemci numarasi kullanilarak bulunan istemcinin ip son bolge hesaplaniyor.
		int ip_Last = Integer.valueOf(client_No) + 100;

		url = ip1+"."+ip2+"."+ip3+"."+String.valueOf(ip_Last);
		}}

		// onceState starts at "0", so each creation sends one status-only request. On Honeycomb
		// and later, the thread-pool executor lets timer and button requests run side by side
		// instead of queuing on the default serial executor.
		if(onceState.equals("0")){
			//POST yollama fonksiyonu burada baslatiliyor.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new PostAlarm().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new PostAlarm().execute();			
		}

		//alarm açma butonu
		final Button btnAlarmOpen = (Button) findViewById(R.id.btnAlarmOpen);
		btnAlarmOpen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				// The O command goes out as R only when onceState is already "1", which holds once
				// any earlier request has completed its background step.
				alarmState = "O";				
				//POST yollama fonksiyonu 
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new PostAlarm().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new PostAlarm().execute();
			}
		});

		//alarm kapama butonu		
		final Button btnAlarmClose = (Button) findViewById(R.id.btnAlarmClose);
		btnAlarmClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				alarmState = "C";				
				//POST yollama fonksiyonu 
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new PostAlarm().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new PostAlarm().execute();
			}
		});

		//alarm durumunu gösteren görsel kaynaklar.
		imgAlarm = (ImageView)findViewById(R.id.ImageAlarm);
		imgAlarmOnOff = (ImageView)findViewById(R.id.ImageAlarmOnOff);
		txtAlarmState = (TextView)findViewById(R.id.txtAlarmState);
		txtAlarmOnOff = (TextView)findViewById(R.id.txtAlarmOnOff);

		// Otomatik Guncelleme Timer Tasklari
		myTask = new MyTimerTask();  
		myTimer = new Timer();
		// The first poll runs 3 s after creation and then every 10 s on the Timer's own thread,
		// until myTimer is cancelled.
		myTimer.schedule(myTask, 3000, 10000); 
	}

	@Override
	public void onBackPressed() {	
		// The timer is also cancelled on home and in onDestroy; Timer.cancel has no further effect
		// after the first call.
		super.onBackPressed();		
		//otomatik guncelleme iptal ediliyor.
		myTimer.cancel();
		//Pencereyi kapat.
		finish();	
	}

	@Override
	protected void onDestroy() {
		//otomatik guncelleme iptal ediliyor.
		myTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			//otomatik guncelleme iptal ediliyor.
			myTimer.cancel();
			//Pencereyi kapat.
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	//POST yollama fonksiyonu
	class PostAlarm extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() { 

		}       
		@Override
		protected Void doInBackground(Void... params) {
			//modStatic Class'indan alinan url ve port degerleri ile post yollaniyor.
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// X and Y carry the stored ssid and password on every request; R is added only in the
			// non-poll case.
			if(onceState.equals("0")){
				params1.add(new BasicNameValuePair("X",ssid));
				params1.add(new BasicNameValuePair("Y",pass));
				onceState="1";
			}else{
				params1.add(new BasicNameValuePair("X",ssid));
				params1.add(new BasicNameValuePair("Y",pass));
				params1.add(new BasicNameValuePair("R",alarmState));
			}			
			SimpleSocketClient sock = new SimpleSocketClient();
			veri_string= sock.SimpleSocketClient(params1,url,port);


			if(veri_string==null) veri_string="";
			Log.d("HTTP POST CEVAP:",""+veri_string);
			return null;
		}       
		@Override
		protected void onPostExecute(Void v) {
			// A reply containing OK updates the views, one containing ERROR shows the password
			// error toast, and anything else, including an empty reply, shows the not-sent toast.
			if(veri_string.contains("OK"))
			{				
				// Replies of at least 17 characters are parsed from index 17: the token before the
				// first ? is the relay state and the next one is the alarm state. For example, if
				// the text from index 17 is RC?AlarmOn, the screen shows normal and alarm open.
				if(veri_string.length()>=17) {
					//gelen ok mesajindan degerleri ayikla
					StringTokenizer st = new StringTokenizer(veri_string.substring(17),"?");
					String Rs = st.nextToken(); 
					String Alarm = st.nextToken(); 
					//rele denetim durumunu degistir.
					if(Rs.equals("RC")){
						imgAlarm.setImageResource(R.drawable.open);					
						txtAlarmState.setText(getResources().getString(R.string.msgAlarmNormal));
					}else if(Rs.equals("RO")){
						imgAlarm.setImageResource(R.drawable.alert);
						txtAlarmState.setText(R.string.msgAlarmAlert);					
					}				
					//alarm durumu degistir
					if(Alarm.equals("AlarmOn")){
						imgAlarmOnOff.setImageResource(R.drawable.open);
						txtAlarmOnOff.setText(R.string.msgAlarmOpen);
					}else{
						imgAlarmOnOff.setImageResource(R.drawable.close);
						txtAlarmOnOff.setText(R.string.msgAlarmClose);
					}
				}else if(new StringTokenizer(veri_string,"?").countTokens()>1){
					//gelen ok mesajindan degerleri ayikla
					StringTokenizer st = new StringTokenizer(veri_string,"?");
					String Rs = st.nextToken(); 
					String Alarm = st.nextToken(); 
					//rele denetim durumunu degistir.
					if(Rs.equals("RC")){
						imgAlarm.setImageResource(R.drawable.open);					
						txtAlarmState.setText(R.string.msgAlarmNormal);
					}else if(Rs.equals("RO")){
						imgAlarm.setImageResource(R.drawable.alert);
						txtAlarmState.setText(R.string.msgAlarmAlert);					
					}				
					//alarm durumu degistir
					if(Alarm.equals("AlarmOn")){
						imgAlarmOnOff.setImageResource(R.drawable.open);
						txtAlarmOnOff.setText(R.string.msgAlarmOpen);
					}else{
						imgAlarmOnOff.setImageResource(R.drawable.close);
						txtAlarmOnOff.setText(R.string.msgAlarmClose);
					}
				}			
			}
			else if(veri_string.contains("ERROR"))
			{
				Toast.makeText(alarm.this, R.string.msgAlarmPassError, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(alarm.this, R.string.msgAlarmDataNotSend, Toast.LENGTH_SHORT).show();
			}
		}    
	}


	// Otomatik Guncelleme İçin Timer Class'i
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Resetting onceState makes each periodic request a status poll without R; the task is
			// started from the Timer thread rather than the UI thread.
			onceState="0";
			//POST yollama fonksiyonu
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new PostAlarm().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new PostAlarm().execute();								
		}
	}

}
