/*
 * Switches a client's LED on or off over a socket and shows the last confirmed state. onCreate
 * loads the client's details from Database, resolves host and port the same way the animation
 * screen does, and wires an open and a close button. Each button stores "O" or "C" in set_Value
 * and starts a PostOnlyLed task. The task sends the stored credentials plus that command, then
 * updates the image and label on an "OK" reply or shows a toast otherwise.
 */
package com.galteren.mainProcess;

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
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SimpleSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class onlyled extends Activity{
	
	int id;
	String set_Value ="";
	ImageView img;
	TextView txtOnlyRes;
	
	String send_Value ="";
	String url = modStatic.url;
	String remote ="0";
	String client_No;
	String ip_Remote = "0";
	String port = modStatic.port;
	int timeout = 1000;
	String ssid ="";
	String pass ="";
	String veri_string="";
	String name="";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlyled);
        
        Intent intent = getIntent();
        // A missing "id" extra gives 0 for the database lookup.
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
        ip_Remote = clientDetail.get("ip").toString();
        send_Value = clientDetail.get("ssidnet").toString();
        client_No = clientDetail.get("client_no").toString();
        remote = clientDetail.get("remote").toString();
         
        // "X" in ssidnet leaves url and port at the modStatic defaults.
        if(!send_Value.equals("X")){
        	if(remote.equals("1")){
       		 //-- remote baglanti
      		 if(ip_Remote.contains(":")==true){
      			 // Remote mode splits "host:port" from the ip column; without a colon the defaults
      			 // stay.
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
        
	   //Kapat Butonu
	   Button btnClose = (Button) findViewById(R.id.btnCloseLed);
	   btnClose.setOnClickListener(new View.OnClickListener() {			
		  @Override
		  public void onClick(View v) {
			   // "C" asks the client to switch the LED off. The screen only changes after the
			   // reply.
			   set_Value ="C";
			   new PostOnlyLed().execute();			  
		  }
		});
	   //Ac Buton
	   Button btnOpen = (Button) findViewById(R.id.btnOpenLed);
	   btnOpen.setOnClickListener(new View.OnClickListener() {			
		  @Override
		  public void onClick(View v) {
            // "O" asks the client to switch the LED on.
            set_Value ="O";	
            new PostOnlyLed().execute();            
          }
		});
	   
	   img = (ImageView) findViewById(R.id.ImageOnlyLed);
	   // The screen starts by showing the off state without asking the client.
	   img.setImageResource(R.drawable.close);
	   txtOnlyRes = (TextView) findViewById(R.id.txtOnlyRes); 
	   txtOnlyRes.setText("Led Kapali");
	   
  }
	
	  //uygulama sol uzerindeki home buton aktive
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          boolean retval = true;
          // The up arrow finishes this screen; other items fall through to the default handling.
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
	 
	  //http post gonderme islemi
	   class PostOnlyLed extends AsyncTask<Void, Void, Void>{
       @Override
       protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
      	List<NameValuePair> params = new ArrayList<NameValuePair>();
      	params.add(new BasicNameValuePair("X", ssid));
      	params.add(new BasicNameValuePair("Y", pass));
      	// W carries the command, "O" or "C", alongside the network name and password.
      	params.add(new BasicNameValuePair("W", set_Value));         
          
       SimpleSocketClient sock = new SimpleSocketClient();
       veri_string = sock.SimpleSocketClient(params,url,port);
       
       // A null reply becomes empty, so onPostExecute falls to the not-sent toast and does not
       // throw.
       if(veri_string==null){ veri_string ="";}		
       Log.d("HTTP POST CEVAP:", ""+veri_string);
       return null;
  		}
  		@Override
        protected void onPostExecute(Void results) {
      	 // On "OK", the image and text follow set_Value as it stands when the task finishes. A
      	 // reply with "ERROR" shows the wrong-password toast, and anything else shows the not-sent
      	 // toast, leaving the display unchanged.
      	 if(veri_string.contains("OK")==true){
      		if(set_Value.equals("O")){
      		 img.setImageResource(R.drawable.open);
             txtOnlyRes.setText("Led Acik");
      	    }else{
      	     img.setImageResource(R.drawable.close);
             txtOnlyRes.setText("Led Kapali");
      	    } 
      	 }else{
      	   if(veri_string.contains("ERROR")){
             Toast.makeText(onlyled.this, "Sifre Hatali", Toast.LENGTH_SHORT).show();
            }else{
              Toast.makeText(onlyled.this, "Veri gonderilemedi", Toast.LENGTH_SHORT).show();   
            }	  
         }
      	
		}	   
		}

}
