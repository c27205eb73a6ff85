/*
 * Controls an RGB light with a separate white channel for one database client id. It loads the
 * device's credentials and resolves its host and port. Touching the color picker or the lightness
 * slider turns the selected ARGB color into three levels on a 0–1023 scale. The white seek bar
 * sets a white level and flags a one-shot send, and the close button zeroes the three colors. Each
 * change starts a PostRGB task that builds the parameters, inverted as 1023 minus the level, and
 * sends them. It sends only when the colors differ from the last acknowledged ones or a white send
 * is flagged.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.LightnessSlider;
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

public class rgbColorPal extends Activity{

	ColorPickerView clr;
	int id;
	/**
	 * Channel levels on a 0–1023 scale, starting at full. The temp_ fields hold the last colors
	 * acknowledged with "OK", and PostRGB sends only when the current colors differ from them.
	 */
	int  red_Bar=1023,green_Bar=1023,blue_Bar=1023,white_bar=1023;
	int temp_red_Bar=1023,temp_green_Bar=1023,temp_blue_Bar=1023;
	String url=modStatic.url,send_Value="",remote="",client_No="";
    String ip_Remote = "0", port = modStatic.port;
	String name="";
	String ssid = "";
	String pass = "";
	String veri_string="";
	/**
	 * toogle_State "C" makes the next task send only the white level, and it is cleared once used.
	 * send_Toogle "1" forces one send whether or not the colors changed.
	 */
	String toogle_State="";
	String send_Toogle="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rgbcolorpal);

		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Islemler");
		actionBar.setSubtitle(name);
		
		Database db = new Database(getApplicationContext());
		HashMap<String, String> clientDetail = db.ClientDetail(id);

		ssid = clientDetail.get("ssid").toString();
		pass = clientDetail.get("password").toString();
		send_Value = clientDetail.get("ssidnet").toString();
		ip_Remote = clientDetail.get("ip").toString();
		client_No = clientDetail.get("client_no").toString();
		remote = clientDetail.get("remote").toString();
		
		// Unless ssidnet is "X", the address is resolved. A remote "host:port" entry gives url and
		// port, and otherwise the phone's subnet is used with client number + 100.
		if (!send_Value.equals("X")) {
			if (remote.equals("1")) {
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

		clr = (ColorPickerView) findViewById(R.id.color_picker_view);
		clr.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
						
				// Assumes eight hex digits, which holds when alpha is at least 0x10. Example:
				// 0xFF80FF00 gives "ff80ff00", so R is 0x80, G is 0xff and B is 0x00.
				String sel=Integer.toHexString(clr.getSelectedColor());
				String selA = sel.substring(0, 2);
				String selR = sel.substring(2, 4);
				String selG = sel.substring(4, 6);
				String selB = sel.substring(6, 8);

				// Scales 0–255 to 0–1023: 255 maps to 1023, and anything else is multiplied by 4.
				// So 128 becomes 512 and 254 becomes 1016.
				red_Bar = Integer.parseInt(selR, 16);	
				
				if(red_Bar==255)
				{
					red_Bar=1023;	
				}
				else
				{
					red_Bar*=4;
				}

				green_Bar = Integer.parseInt(selG, 16);
				if(green_Bar==255)
				{
					green_Bar=1023;	
				}
				else
				{
					green_Bar*=4;
				}

				blue_Bar = Integer.parseInt(selB, 16);
				if(blue_Bar==255)
				{
					blue_Bar=1023;	
				}
				else
				{
					blue_Bar*=4;
				}		

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new PostRGB().execute();
				}
				// Returning false leaves the touch to the picker's own handling, so it still moves
				// its selection.
				return false;

			}
		});

		LightnessSlider sld = (LightnessSlider) findViewById(R.id.v_lightness_slider);
		sld.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The slider changes the picker's selected color, so the levels are recomputed
				// from the picker.
				String sel=Integer.toHexString(clr.getSelectedColor());
				String selA = sel.substring(0, 2);
				String selR = sel.substring(2, 4);
				String selG = sel.substring(4, 6);
				String selB = sel.substring(6, 8);

				red_Bar = Integer.parseInt(selR, 16);	
				if(red_Bar==255)
				{
					red_Bar=1023;	
				}
				else
				{
					red_Bar*=4;
				}
				green_Bar = Integer.parseInt(selG, 16);
				if(green_Bar==255)
				{
					green_Bar=1023;	
				}
				else
				{
					green_Bar*=4;
				}
				blue_Bar = Integer.parseInt(selB, 16);
				if(blue_Bar==255)
				{
					blue_Bar=1023;	
				}
				else
				{
					blue_Bar*=4;
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new PostRGB().execute();
				}
				return false;
			}
		});

		SeekBar sek = (SeekBar) findViewById(R.id.seekBarWhite);
		sek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
								
				white_bar=progress;
				// Marks the next task as a white-only send and forces it through even when the
				// colors did not change.
				toogle_State="C";
				send_Toogle="1";						
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new PostRGB().execute();
				}
			}
		});
		
		Button btnRgbClose = (Button) findViewById(R.id.btnRgbClose);

		btnRgbClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Zeroing the colors makes them differ from the last acknowledged values, so the
				// task sends unless they were already zero.
				red_Bar=0;	
				green_Bar=0;
				blue_Bar=0;

						new PostRGB().execute();
			}
		});
		
		
	}
	/**
	 * Set in onPreExecute to the task that started most recently.
	 */
	public PostRGB asyncObject;
	
	class PostRGB extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			
			asyncObject = this;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// A white send has W alone. A color send has R, G and B, plus A fixed at 0 and S fixed
			// at 500.
			if (toogle_State.equals("C")) {
					params.add(new BasicNameValuePair("X", ssid));
					params.add(new BasicNameValuePair("Y", pass));
					params.add(new BasicNameValuePair("W", String.valueOf(1023 - white_bar)));
					toogle_State ="";
			} else {
					params.add(new BasicNameValuePair("X", ssid));
					params.add(new BasicNameValuePair("Y", pass));
					// Values are inverted before sending: a level of 512 is sent as 511, and 1023
					// as 0.
					params.add(new BasicNameValuePair("R", String.valueOf(1023 - red_Bar)));
					params.add(new BasicNameValuePair("G", String.valueOf(1023 - green_Bar)));
					params.add(new BasicNameValuePair("B", String.valueOf(1023 - blue_Bar)));
					params.add(new BasicNameValuePair("A", String.valueOf(0)));
					params.add(new BasicNameValuePair("S", String.valueOf(500)));
			}
			
			// Sends only when a color differs from the last acknowledged one. If neither this nor
			// the white flag applies, veri_string keeps the previous reply.
			if(red_Bar!=temp_red_Bar || green_Bar!=temp_green_Bar ||blue_Bar!=temp_blue_Bar)
			{
				SimpleSocketClient sock = new SimpleSocketClient();
				veri_string = sock.SimpleSocketClient(params, url, port);

				if (veri_string == null) {
					veri_string = "";
					}
			}
			
			// The forced send for a white change. Clearing the flag stops later tasks from
			// repeating it.
			if (send_Toogle.equals("1")) {
				SimpleSocketClient sock = new SimpleSocketClient();
				veri_string = sock.SimpleSocketClient(params, url, port);

				if (veri_string == null) {
					veri_string = "";
				}
				send_Toogle="";
			}
			
			Log.d("HTTP POST CEVAP:", "" + veri_string);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// An "OK" reply records the current colors as acknowledged, so repeated touches on the
			// same color send nothing.
			if (veri_string.contains("OK"))
			{

				temp_red_Bar=red_Bar;
				temp_green_Bar=green_Bar;
				temp_blue_Bar=blue_Bar;
				send_Toogle ="0";
				// Requests cancellation, without interrupting, only while the task reports RUNNING
				// or PENDING.
				if(getStatus() == AsyncTask.Status.RUNNING || getStatus() == AsyncTask.Status.PENDING){
					cancel(false);
				}
			}
			else if (veri_string.contains("ERROR")) {
				Toast.makeText(rgbColorPal.this, R.string.msgPassWord,Toast.LENGTH_SHORT).show();
				if(getStatus() == AsyncTask.Status.RUNNING || getStatus() == AsyncTask.Status.PENDING){
					cancel(false);
				}
				} else {

					if(getStatus() == AsyncTask.Status.RUNNING || getStatus() == AsyncTask.Status.PENDING){
						cancel(false);
					}
					Toast.makeText(rgbColorPal.this, R.string.msgAlarmDataNotSend,Toast.LENGTH_SHORT).show();
					
				}

			}
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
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
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}
	}
