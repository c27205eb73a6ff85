/*
 * Lets the user pick a colour, brightness, animation number and speed, and sends them to one LED
 * client over a socket. onCreate loads the client's stored details from Database and works out the
 * target host and port. It then wires the colour picker, lightness slider, speed seek bar and six
 * animation buttons. Every listener writes into shared fields: the 0..1023 channel values, speed
 * and anime_No. A new PostRGB task then reads those fields, sends them through SimpleSocketClient
 * and shows a toast if the reply has no "OK".
 */
package com.galteren.mainProcess;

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
import android.widget.SeekBar;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.slider.LightnessSlider;
import com.flask.colorpicker.slider.OnValueChangedListener;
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

public class animationpal extends Activity{
	
	ColorPickerView clr;
	/**
	 * Channel levels on a 0..1023 scale, built from 0..255 picker channels. They start at 1023,
	 * the full level, until a colour is read from the picker.
	 */
	int red_Bar =1023 , green_Bar = 1023, blue_Bar= 1023;	
	int id;
	int speed=100;
	String url = modStatic.url;
	String send_Value = "";
	String remote="";
	String client_No ="";
	String ip_Remote = "0";
	String port = modStatic.port;
	String name="";
	String ssid="";
	String pass="";
	String veri_string="";
	/**
	 * Animation number sent as parameter "A". Buttons set "1" to "6", and PostRGB branches on it
	 * for both the speed scale and the parameter set.
	 */
	String anime_No="1";
	
	SeekBar seekAnim;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animationpal);
		
		Intent intent = getIntent();
        // A missing "id" extra gives 0, which is then passed as-is to the database lookup.
        id = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
		
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.msgAnimationTitle);
        actionBar.setSubtitle(name);
        
        Database db = new Database(getApplicationContext());
        HashMap<String, String> clientDetail = db.ClientDetail(id);
        ssid = clientDetail.get("ssid").toString();
        pass = clientDetail.get("password").toString();
        ip_Remote = clientDetail.get("ip").toString();
        send_Value = clientDetail.get("ssidnet").toString();
        client_No = clientDetail.get("client_no").toString();
        remote = clientDetail.get("remote").toString();
         
        // With "X" in the ssidnet column, url and port keep the modStatic defaults and no address
        // is derived.
        if(!send_Value.equals("X")){
        	if(remote.equals("1")){
       		 //-- remote baglanti
      		 if(ip_Remote.contains(":")==true){
      			 // Remote mode expects "host:port" in the ip column; only the first two tokens are
      			 // used. For example "example.org:8080" gives url "example.org" and port "8080".
      			 // Without a colon the defaults stay.
      			 StringTokenizer st = new StringTokenizer(ip_Remote, ":");
      			 String ip1 = st.nextToken();
      			 String ip2 = st.nextToken();
      			 int i = Integer.valueOf(client_No).intValue();
      			 i = i+100;
      			 url =ip1;
      			 port = ip2;
      		 }
	         }else{
	        	 //-- lokal ag uzerinde
	        	   WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
	     		   // Local mode takes this phone's Wi-Fi IPv4 address in dotted form, so the
	     		   // client is assumed to be on the same /24 network.
	     		   String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
	        	   StringTokenizer st = new StringTokenizer(ip, ".");
	               String ip1 = st.nextToken();
	               String ip2 = st.nextToken();
	               String ip3 = st.nextToken();
	               String ip4 = st.nextToken();
	               int ip_Last = Integer.valueOf(client_No).intValue();
	               ip_Last = ip_Last + 100;
	               url = ""+ip1+"."+ip2+"."+ip3+"."+String.valueOf(ip_Last)+"";
	         }	        	 
          }
        
        //Renk Secme  
  	    clr = (ColorPickerView) findViewById(R.id.color_picker_viewanim);
        // Each colour selection recomputes all three channels and sends them at once with the
        // current anime_No.
        clr.addOnColorSelectedListener(new OnColorSelectedListener() {
			
			@Override
			public void onColorSelected(int selectedColor) {
				// Splits the ARGB int as eight hex digits, alpha first. This relies on alpha being
				// at least 0x10, as for an opaque 0xFF colour; a shorter string would make
				// substring throw.
				String send_Value = Integer.toHexString(selectedColor);
				String selectedColorA = send_Value.substring(0, 2);
				String selectedColorR = send_Value.substring(2, 4);
				String selectedColorG = send_Value.substring(4, 6);
				String selectedColorB = send_Value.substring(6, 8);
				
				// Scales 0..255 to 0..1023 by multiplying by 4, with 255 special-cased so full
				// colour reaches 1023 and not 1020. For example 0x80 = 128 gives 512, and 254
				// gives 1016.
				red_Bar  = Integer.parseInt(selectedColorR, 16);
				if(red_Bar == 255){
					red_Bar = 1023;
				}else{
					red_Bar = red_Bar * 4; 
				}
				green_Bar = Integer.parseInt(selectedColorG, 16);
				if(green_Bar == 255){
					green_Bar = 1023;
				}else{
					green_Bar = green_Bar * 4; 
				}
				blue_Bar = Integer.parseInt(selectedColorB, 16);
				if(blue_Bar == 255){
					blue_Bar = 1023;
				}else{
					blue_Bar = blue_Bar * 4; 
				}  
				
				// From Honeycomb on, tasks run on the thread pool, so quick successive picks can
				// be in flight together. Older releases queue them with execute().
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        	    {
        	       new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	    }else{
        	       new PostRGB().execute();
        	    }
			}
		});
	   LightnessSlider sld = (LightnessSlider) findViewById(R.id.v_lightness_slideranim);
	   // Moving the lightness slider only refreshes the channel fields from the picker's current
	   // colour. Nothing is sent until a colour pick, button or seek-bar release.
	   sld.setOnValueChangedListener(new OnValueChangedListener() {
			
			@Override
			public void onValueChanged(float value) {
				String send_Value = Integer.toHexString(clr.getSelectedColor());
				String selectedColorA = send_Value.substring(0, 2);
				String selectedColorR = send_Value.substring(2, 4);
				String selectedColorG = send_Value.substring(4, 6);
				String selectedColorB = send_Value.substring(6, 8);
				
				red_Bar  = Integer.parseInt(selectedColorR, 16);
				if(red_Bar == 255){
					red_Bar = 1023;
				}else{
					red_Bar = red_Bar * 4; 
				}
				green_Bar = Integer.parseInt(selectedColorG, 16);
				if(green_Bar == 255){
					green_Bar = 1023;
				}else{
					green_Bar = green_Bar * 4; 
				}
				blue_Bar = Integer.parseInt(selectedColorB, 16);
				if(blue_Bar == 255){
					blue_Bar = 1023;
				}else{
					blue_Bar = blue_Bar * 4; 
				}     
			}
		});    
	   //Yavas -Hizli icin seekbar islemi
	   seekAnim = (SeekBar) findViewById(R.id.animSpeed);
	   // The bar starts at 100, matching the initial speed field.
	   seekAnim.setProgress(speed);
	   seekAnim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the bar sends with whatever anime_No was last chosen, using plain
				// execute() in place of the executor branch.
				new PostRGB().execute();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is stored as 1, so speed is never zero.
				if(progress==0){
					speed =1;
				}else{
					speed = progress;
				}				
			}
		});
	   
	   
	   Button btnAnim1A = (Button) findViewById(R.id.btnAnim1A);
	   btnAnim1A.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				anime_No="1"; //anime No
				// Only animation 1 re-reads the picker colour before sending, because only
				// animation 1 carries R, G and B.
				String send_Value = Integer.toHexString(clr.getSelectedColor());
				String selectedColorA = send_Value.substring(0, 2);
				String selectedColorR = send_Value.substring(2, 4);
				String selectedColorG = send_Value.substring(4, 6);
				String selectedColorB = send_Value.substring(6, 8);				
				red_Bar  = Integer.parseInt(selectedColorR, 16);
				if(red_Bar == 255){
					red_Bar = 1023;
				}else{
					red_Bar = red_Bar * 4; 
				}
				green_Bar = Integer.parseInt(selectedColorG, 16);
				if(green_Bar == 255){
					green_Bar = 1023;
				}else{
					green_Bar = green_Bar * 4; 
				}
				blue_Bar = Integer.parseInt(selectedColorB, 16);
				if(blue_Bar == 255){
					blue_Bar = 1023;
				}else{
					blue_Bar = blue_Bar * 4; 
				}       				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
       	        {
         		  new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       	         }else{
       	   		  new PostRGB().execute();
       	          }
			}
		});
	   
	   Button btnAnim2A = (Button) findViewById(R.id.btnAnim2A);
	   btnAnim2A.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Animations 2 to 6 send just the number and speed, so no colour is recomputed.
				anime_No="2"; //anime No				       				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
       	        {
         		  new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       	         }else{
       	   		  new PostRGB().execute();
       	          }
			}
		});
	   
	   Button btnAnim3A = (Button) findViewById(R.id.btnAnim3A);
	   btnAnim3A.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				anime_No="3"; //anime No				       				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
       	        {
         		  new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       	         }else{
       	   		  new PostRGB().execute();
       	          }
			}
		});
	   
	   Button btnAnim1B = (Button) findViewById(R.id.btnAnim1B);
	   btnAnim1B.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				anime_No="4"; //anime No	
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
       	        {
         		  new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       	         }else{
       	   		  new PostRGB().execute();
       	          }
			}
		});
	   
	   Button btnAnim2B = (Button) findViewById(R.id.btnAnim2B);
	   btnAnim2B.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				anime_No="5"; //anime No	
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
       	        {
         		  new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       	         }else{
       	   		  new PostRGB().execute();
       	          }
			}
		});
	   
	   Button btnAnim3B = (Button) findViewById(R.id.btnAnim3B);
	   btnAnim3B.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				anime_No="6"; //anime No
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
       	        {
         		  new PostRGB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
       	         }else{
       	   		  new PostRGB().execute();
       	          }
			}
		});
	                     
	}
	
	
	//uygulama sol uzerindeki home buton aktive
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        // The action-bar up arrow closes this screen; other items go to the default handling.
        switch (item.getItemId())
         {
            case android.R.id.home: 
            	finish();
            	break;
            default:
                    retval = super.onOptionsItemSelected(item);
                    break;
        }
        return retval;
     }
    
    @Override
    public void onBackPressed() {
    	// finish() after super is a no-op repeat, since the default back handling already finishes
    	// the activity.
    	super.onBackPressed();
    	finish();;
    }
	
  //http post gonderme islemi
  	class PostRGB extends AsyncTask<Void, Void, Void>{
  		   @Override
          protected void onPreExecute() {
          }

          @Override
          protected Void doInBackground(Void... voids) {
        	  
      		// Runs off the UI thread. It rebuilds speed from the seek bar, then chooses the
      		// parameter set by anime_No and sends it. The reply is stored in veri_string for
      		// onPostExecute.
      		List<NameValuePair> params = new ArrayList<NameValuePair>();
      		
      		// Animations 4 to 6 use a tenth of the bar value, with a minimum of 1. For example
      		// progress 55 gives 5, and progress 5 gives 0, which becomes 1. The others use the raw
      		// progress, also raised from 0 to 1.
      		if(anime_No.equals("4") || anime_No.equals("5") || anime_No.equals("6") ){
      		   speed = seekAnim.getProgress() / 10; 
      		   if(speed==0){
      			 speed =1; 	
      		   }
      		}else{
      	       speed = seekAnim.getProgress();
      	       if(speed==0){
      	    	 speed =1; 	
      	       }
      		}
      		if(anime_No.equals("1")){
      		  // X and Y carry the stored network name and password with every request.
      		  params.add(new BasicNameValuePair("X", ssid)); 
      		  params.add(new BasicNameValuePair("Y", pass));
      		  // Channels are sent inverted. For example red_Bar 1023 sends R=0, 512 sends 511 and
      		  // 0 sends 1023.
      		  params.add(new BasicNameValuePair("R", String.valueOf(1023-red_Bar)));
      		  params.add(new BasicNameValuePair("G", String.valueOf(1023-green_Bar)));
      		  params.add(new BasicNameValuePair("B", String.valueOf(1023-blue_Bar)));  
      		  params.add(new BasicNameValuePair("A", anime_No));
      		  params.add(new BasicNameValuePair("S", String.valueOf(speed)));
      		
      		}else{
      			params.add(new BasicNameValuePair("X", ssid)); 
      			params.add(new BasicNameValuePair("Y", pass));
      			params.add(new BasicNameValuePair("A", anime_No));
      			params.add(new BasicNameValuePair("S", String.valueOf(speed)));
      		}	  	         
            
      		SimpleSocketClient sock = new SimpleSocketClient();
      		// Sends the parameter list to the resolved url and port and returns the client's reply
      		// text.
      		veri_string = sock.SimpleSocketClient(params,url,port);
      		// A null reply becomes empty, so the contains() checks in onPostExecute cannot throw
      		// and fall to the not-sent message.
      		if(veri_string==null){ veri_string ="";}
            Log.d("HTTP POST CEVAP:", ""+veri_string);
            
            return null;
          }
  		   @Override
          protected void onPostExecute(Void results) {
        	  // A reply containing "OK" shows nothing. Otherwise "ERROR" shows the password-error
        	  // message, and any other reply, including an empty one, shows the not-sent message.
        	  if(veri_string.contains("OK")==false){
                if(veri_string.contains("ERROR")){
                   Toast.makeText(animationpal.this, R.string.msgAnimationPassError, Toast.LENGTH_SHORT).show();
                  }else{
                   Toast.makeText(animationpal.this, R.string.msgAnimationDataNotSend, Toast.LENGTH_SHORT).show();  
                  }	  
              }
            
  		   }	   
  		}	
  	// http post gonderme fonksiyonu sonu	
}
