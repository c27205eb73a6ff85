/*
 * Screen for one stored client's RGB light. Three bars pick red, green and blue, the panel
 * background previews the mix, and each send posts the values to the client over HTTP. onCreate
 * builds the target url from the client's database record and the phone's Wi-Fi address, then
 * wires up the bars, the on/off toggle, the send button and the color presets. Every send runs
 * PostRGB on a worker thread, which reads the bars and the shared fields url, ssid, pass and
 * toogle_State, then shows a toast if the reply signals failure. A pending toggle state is sent in
 * place of the color and then cleared.
 */
package com.galteren.rfewifi;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class rgbControl extends Activity 
{	
    LinearLayout mScreen;
    SeekBar red_Bar, green_Bar, blue_Bar;
	int id;
	/**
	 * Default target. It is kept when the record's ssidnet value is "X" and replaced in onCreate
	 * otherwise.
	 */
	String url = modStatic.url;
	/**
	 * ip_Remote "1" takes the host from the record instead of the local subnet. port comes from
	 * the record's host:port form or from modStatic.port. toogle_State is set to "C" or "O" by the
	 * toggle and emptied once PostRGB has read it.
	 */
	String send_Value = "", send_Remote = "", toogle_State = "", client_No = "", ip_Remote = "0", port = "0" ;
	String name = "", ssid = "", pass = "", veri_string = "" ;
	/**
	 * Last channel values scaled to 0..255 by arkaplaniGuncelle.
	 */
	private int seekBarR,seekBarG,seekBarB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_rgbcontrol);
    	
    	Intent intent = getIntent();
    	// id is 0 when the extra is absent, and it selects the database record read below.
    	id= intent.getIntExtra("id", 0);
    	name= intent.getStringExtra("name");

		ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setTitle("Islemler");
    	actionBar.setSubtitle(name); //Alt Baslik
		
        mScreen = (LinearLayout) findViewById(R.id.myScreen);
        red_Bar = (SeekBar) findViewById(R.id.bar_red);
        green_Bar = (SeekBar) findViewById(R.id.bar_green);
        blue_Bar = (SeekBar) findViewById(R.id.bar_blue);                  
                
        // Paints the preview from the bars' starting positions, so it must come after the lookups
        // above because it uses mScreen and all three bars.
        arkaplaniGuncelle();
        red_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
        green_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
        blue_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
        
        //**********Image ----> Website******************************
       	ImageView  imgLogo = (ImageView) findViewById(R.id.imageView1);
       	imgLogo.setOnClickListener(new View.OnClickListener() {
       		@Override
       		public void onClick(View view) {
       			Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent);
       		}
       	});
       	
        Database db = new Database(getApplicationContext());
        // Record for this client keyed by column name. The loop checks each entry's key against
        // the known names and copies its value into the matching field, leaving the defaults for
        // keys not present.
        Map<String, String> client = db.ClientDetail(id);
        
    	Iterator i = client.entrySet().iterator();
    	while (i.hasNext())
        {
            Map.Entry me = (Map.Entry) i.next();
            if(me.getKey()=="client_no")
            {
            	client_No = me.getValue().toString();
            }
            if(me.getKey()=="ssidnet")
            {
            	send_Value = me.getValue().toString();
            }
            if(me.getKey()=="ip")
            {
            	send_Remote = me.getValue().toString();
            	
            	// "host:port" form carries its own port
            	if(send_Remote.contains(":") )
            	{
            		StringTokenizer st = new StringTokenizer(send_Remote,":");
            		String ip1 = st.nextToken();
            		String ip2 = st.nextToken();
            		
            		send_Remote = ip1;
            		port = ip2;
            	}
            	else
            	{
            		// A plain host uses the app-wide default port.
            		port = modStatic.port;
            	}
            }
            if(me.getKey()=="remote")
            {
            	ip_Remote = me.getValue().toString();
            }
            if(me.getKey()=="ssid")
            {
            	ssid = me.getValue().toString();
            }
            if(me.getKey()=="password")
            {
            	pass = me.getValue().toString();
            }
        }  
    	// A record whose ssidnet is "X" keeps the default url; any other value builds a new url
    	// here.
    	if(!(send_Value.equals("X")))
    	{
	    	if(ip_Remote.equals("1"))
			{
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wInfo = wifiManager.getConnectionInfo();
				String ip = Formatter.formatIpAddress(wInfo.getIpAddress());  
				StringTokenizer st = new StringTokenizer(ip,".");
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				
				int ip_Last = Integer.valueOf(client_No) + 100;
				url = "http://" + send_Remote + ":" + port;
			}
			else
			{
				// Device address: local subnet with last octet = client number + 100
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wInfo = wifiManager.getConnectionInfo();
				String ip = Formatter.formatIpAddress(wInfo.getIpAddress());  
				StringTokenizer st = new StringTokenizer(ip,".");
				String ip1 = st.nextToken();
				String ip2 = st.nextToken();
				String ip3 = st.nextToken();
				st.nextToken();
				
				int ip_Last = Integer.valueOf(client_No) + 100;

				url = "http://" + ip1 + "." + ip2 + "." + ip3 + "." + String.valueOf(ip_Last) + ":" + port;
				
				
			}
    	}
    	//************Led ----> Acma/Kapama Buton****************************
    	final ToggleButton toggleLed = (ToggleButton) findViewById(R.id.toggleLedRgb);
    	toggleLed.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			
    			// ToggleButton flips before its click listener runs, so this is the new state's
    			// label. Any other label leaves toogle_State as it was.
    			String state = toggleLed.getText().toString();

    			if(state.equals("Ac"))
    	    	{
    				toogle_State = "C";
    	    	} 
    	    	else if(state.equals("Kapat"))
    	    	{
    	    		toogle_State = "O";
    	    	}
    			// With toogle_State set, PostRGB sends W instead of the colors.
    			new PostRGB().execute();
    		}
    	});
    	//*******Send Button**************************************************************
    	Button btnSend = (Button) findViewById(R.id.btnConn);
     	btnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Sends the current bar positions as they stand.
            	new PostRGB().execute();
            }
        });
    	// Each preset below calls SetSeekBar, so one tap moves all three bars, repaints the
    	// preview and sends.
    	Button btnRed = (Button) findViewById(R.id.btnRed); 
    	btnRed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,0,0);
            }
        });
    	
    	Button btnGreen = (Button) findViewById(R.id.btnGreen); 
    	btnGreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(0,1023,0);
            }
        });
    	
    	Button btnBlue = (Button) findViewById(R.id.btnBlue);
    	btnBlue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(0,0,1023);
            }
        });
    	Button btnYellow = (Button) findViewById(R.id.btnYellow);
    	btnYellow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,1023,0);
            }
        });
    	Button btnPurple = (Button) findViewById(R.id.btnPurple);
    	btnPurple.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(512,0,512);
            }
        });
    	Button btnAqua = (Button) findViewById(R.id.btnAqua);
    	btnAqua.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(192,856,800);
            }
        });
    	Button btnWhite= (Button) findViewById(R.id.btnWhite);
    	btnWhite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,1023,1023);
            }
        });
    	Button btnBlack = (Button) findViewById(R.id.btnBlack);
    	btnBlack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(0,0,0);
            }
        });
    	Button btnMaroon = (Button) findViewById(R.id.btnMaroon);
    	btnMaroon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(512,0,0);
            }
        });
    	Button btnFuchsia = (Button) findViewById(R.id.btnFuchsia);
    	btnFuchsia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,0,1023);
            }
        });
    	Button btnPink = (Button) findViewById(R.id.btnPink);
    	btnPink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,768,812);
            }
        });
    	Button btnMen = (Button) findViewById(R.id.btnMen);
    	btnMen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(556,0,1023);
            }
        });
    	Button btnRose = (Button) findViewById(R.id.btnRose);
    	btnRose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,0,508);
            }
        });
    	Button btnOrange = (Button) findViewById(R.id.btnOrange);
    	btnOrange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,508,0);
            }
        });
    	Button btnGold = (Button) findViewById(R.id.btnGold);
    	btnGold.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(1023,860,0);
            }
        });
    	Button btnForest = (Button) findViewById(R.id.btnForest);
    	btnForest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(136,556,136);
            }
        });
    	Button btnNavy = (Button) findViewById(R.id.btnNavy);
    	btnNavy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(0,0,512);
            }
        });
    	Button btnOlive = (Button) findViewById(R.id.btnOlive);
    	btnOlive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(512,512,0);
            }
        });
    	Button btnTeal = (Button) findViewById(R.id.btnTeal);
    	btnTeal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(0,512,512);
            }
        });
    	Button btnLime = (Button) findViewById(R.id.btnLime);
    	btnLime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	SetSeekBar(764,1023,0);
            }
        });
    	
	}
	/**
	 * Values are bar units, 0 to 1023 in the presets. Each setProgress that changes a bar fires
	 * onProgressChanged and so repaints the preview, then a single PostRGB sends all three
	 * channels.
	 */
	public void SetSeekBar(int R,int G,int B)
	{
		red_Bar.setProgress(R);
		green_Bar.setProgress(G);
    	blue_Bar.setProgress(B);
    	
    	new PostRGB().execute();
	}
	/**
	 * Shared by all three bars. Only progress changes act, and they only repaint the preview, so
	 * dragging a bar sends nothing until a send button or preset is tapped.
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
	
   // Bars run 0..1023; scale to 0..255 per channel for the preview background
   private void arkaplaniGuncelle() {

        seekBarR = red_Bar.getProgress()/4;
        seekBarG = green_Bar.getProgress()/4;
        seekBarB = blue_Bar.getProgress()/4;
     
        // Packs ARGB with full alpha: bars 1023, 512 and 0 scale to 255, 128 and 0, giving color
        // 0xFFFF8000.
        mScreen.setBackgroundColor(0xFF000000 + seekBarR * 0x10000 + seekBarG * 0x100 + seekBarB);
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       // The Up arrow closes this screen; other items get the default handling.
       switch (item.getItemId()) {
           case android.R.id.home:
               finish();
               return true;
           default:
               return super.onOptionsItemSelected(item);
       }
   }
   /**
    * Each execute sends one request built from whatever the fields and bars hold when
    * doInBackground runs. The reply is handed to onPostExecute through veri_string.
    */
   class PostRGB extends AsyncTask<Void, Void, Void> { 
		
		@Override
		protected void onPreExecute() { }
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
		// Toggle post: it carries ssid, pass and the state, then empties toogle_State so the next
		// post carries colors again.
		if (toogle_State.equals("C") || toogle_State.equals("O")) {
			params.add(new BasicNameValuePair("X", ssid));
			params.add(new BasicNameValuePair("Y", pass));
			params.add(new BasicNameValuePair("W",toogle_State));
			toogle_State = "";
		} else {
			
			// Channel values are sent inverted (1023 - value)
			params.add(new BasicNameValuePair("X", ssid));
			params.add(new BasicNameValuePair("Y", pass));
			// Example: a bar at 1023 is sent as 0 and a bar at 0 as 1023.
			params.add(new BasicNameValuePair("R", String.valueOf(1023 - red_Bar.getProgress())));
			params.add(new BasicNameValuePair("G", String.valueOf(1023 - green_Bar.getProgress())));
			params.add(new BasicNameValuePair("B", String.valueOf(1023 - blue_Bar.getProgress())));
			// A and S are always sent as 0 and 500.
			params.add(new BasicNameValuePair("A", String.valueOf(0)));
			params.add(new BasicNameValuePair("S", String.valueOf(500)));
		} 

			wifiMethods mtd = new wifiMethods();  
			// Blocking HTTP call limited by modStatic.timeout. A null reply becomes empty so that
			// onPostExecute can search it.
			veri_string = mtd.httpPost(url, "POST",params, modStatic.timeout);
			
			if(veri_string == null) {
				veri_string = "";
			}

			Log.d("HTTP POST CEVAP:", veri_string + "");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) 
		{
			   
		   // Runs on the UI thread. A reply containing OK shows nothing. Otherwise, ERROR in the
		   // reply picks the first toast, and anything else, including an empty reply, picks the
		   // second.
		   if(!veri_string.contains("OK"))
	       {
	    	   if(veri_string.contains("ERROR"))
	    	   {
	    		   Toast.makeText(rgbControl.this, "Sifre Hatali", Toast.LENGTH_SHORT).show();
	    	   }
	    	   else
	    	   {
	    		   Toast.makeText(rgbControl.this, "Veri gonderilemedi", Toast.LENGTH_SHORT).show();
	    	   }
	        }
		}
	}
}
