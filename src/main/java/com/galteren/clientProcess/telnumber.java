/*
 * Reads and writes a phone number kept on a remote device, talking to it through a socket client.
 * `onCreate` loads the client record from the local database and works out the device host and
 * port. It then runs `Post` in read mode to fetch the current number. The save button switches
 * `mode` to "W" and runs `Post` again with the typed number. `Post` sends name/value pairs off the
 * UI thread, stores the reply in `veri_string`, and parses it back on the UI thread. The fields
 * `mode`, `gsm_No` and `veri_string` are shared between the activity and each task.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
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

public class telnumber extends Activity
{
    String gsm_No = "";
    String send_Value = "";
    String url = modStatic.url;
    String remote = "0";
    String ip_Remote = modStatic.port;
    String port = modStatic.port;
    int id;
    int timeout = 1000;
    String ssid="";
    String pass="";
    String veri_string="";
    String name="";
    EditText txtTelNumber;
    /**
     * "R" makes `Post` request the stored number and "W" makes it send `gsm_No`; a confirmed write
     * sets it back to "R".
     */
    String mode="R";
    String client_No;
    ProgressDialog pDialog;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_telnumber);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Islemler");
        actionBar.setSubtitle(name);
        Database db = new Database(getApplicationContext());
        HashMap<String, String> clientDetail = db.ClientDetail(id);
        ssid=clientDetail.get("ssid").toString();
        pass=clientDetail.get("password").toString();
        ip_Remote=clientDetail.get("ip").toString();
        send_Value=clientDetail.get("ssidnet").toString();
        client_No=clientDetail.get("client_no").toString();
        remote=clientDetail.get("remote").toString();
        // When `ssidnet` is "X", `url` and `port` keep their `modStatic` defaults.
        if(!send_Value.equals("X"))
        {
            if(remote.equals("1"))
            {
                // A remote entry is stored as host:port and split on the colon; without a colon
                // the defaults stay.
                if(ip_Remote.contains(":"))
                {
                    StringTokenizer st = new StringTokenizer(ip_Remote, ":");
                    String ip1=st.nextToken();
                    String ip2=st.nextToken();
                    int ipLast = (Integer.valueOf(client_No) + 100);
                    url=ip1;
                    port=ip2;
                }
            }
            else
            {
                WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE); 
                String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                StringTokenizer st = new StringTokenizer(ip, ".");
                String ip1=st.nextToken();
                String ip2=st.nextToken();
                String ip3=st.nextToken();
                String ip4=st.nextToken();;
                int ip_Last = (Integer.valueOf(client_No) + 100);
                url=ip1+"."+ip2+"."+ip3+"."+String.valueOf(ip_Last);
            }
        }
            txtTelNumber = (EditText)findViewById(R.id.txtTelNumberEntry);
            // From Honeycomb on, `execute()` runs tasks one at a time, so the thread pool is asked
            // for explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
               
                // First run, with `mode` still "R", fills the field with the number held by the
                // device.
                new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
               
                new Post().execute();
            }

            Button btnTelNumber =(Button)findViewById(R.id.btnSavedTelNumber);
            btnTelNumber.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // `mode` is set before validation, so it stays "W" until a write reply with
                    // "OK" resets it.
                    mode="W";
                    gsm_No = String.valueOf(txtTelNumber.getText());
                    if(gsm_No.matches("")||gsm_No.matches(""))
                    {
                        Toast.makeText(getApplicationContext(), R.string.msgTelNotEmpty, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        {
                           
                            new Post().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else
                        {
                           
                            new Post().execute();
                        }
                    }
                }
            });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    class Post extends AsyncTask<Void, Void, Void>
    {
        
        protected void onPreExecute()
        {
            // The dialog is not cancelable, so the screen is blocked until `onPostExecute`
            // dismisses it.
            pDialog = new ProgressDialog(telnumber.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        
        protected Void doInBackground(Void... unused)
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if(mode.equals("W"))
            {
                nameValuePairs.add(new BasicNameValuePair("X", ssid));
                nameValuePairs.add(new BasicNameValuePair("Y", pass));
                // The first character of the entered number is dropped, e.g. "05321234567" is sent
                // as "5321234567". This mirrors the "0" that the read path prepends.
                nameValuePairs.add(new BasicNameValuePair("GSMW", gsm_No.substring(1)));
            }
            else
            {
                nameValuePairs.add(new BasicNameValuePair("X", ssid));
                nameValuePairs.add(new BasicNameValuePair("Y", pass));
                // A read request sends the fixed value "88" under the "GSM" key instead of a
                // number.
                nameValuePairs.add(new BasicNameValuePair("GSM", "88"));
            }
            SimpleSocketClient sock = new SimpleSocketClient();
            // Runs on the background thread; the reply goes into the shared field so
            // `onPostExecute` can read it on the UI thread.
            veri_string= sock.SimpleSocketClient(nameValuePairs, url, port);
            Log.d("HTTP POST CEVAP:", ""+veri_string);
            return null;
           
        }
        protected void onPostExecute(Void unused)
        {
           pDialog.dismiss();
           // A reply containing "OK" must have at least three "?"-separated tokens, or `nextToken`
           // throws `NoSuchElementException`. The first token holds the number.
           if(veri_string.contains("OK"))
           {
               String gsm="";
               StringTokenizer tokens = new StringTokenizer(veri_string, "?");
               gsm = tokens.nextToken();
               String state = tokens.nextToken();
               String conn = tokens.nextToken();
               if(mode.equals("R"))
               {
                   // If the token without its first character is exactly "1", the user is prompted
                   // to enter a number.
                   if(gsm.substring(1).equals("1"))
                   {
                       Toast.makeText(telnumber.this, R.string.msgTelEnterNumber, Toast.LENGTH_SHORT).show();
                   }
                   else
                   {
                       // The whole first token, not the trimmed one, is shown with a leading "0".
                       txtTelNumber.setText("0"+gsm);
                   }
               }
               else
               {
                   // back to reading once the write has been confirmed
                   mode="R";
                   Toast.makeText(telnumber.this, R.string.msgTelSaved, Toast.LENGTH_SHORT).show();
               }
           }
           else if(veri_string.contains("ERROR"))
           {
               Toast.makeText(telnumber.this, R.string.msgPassWord, Toast.LENGTH_SHORT).show();
           }
           else
           {
               // Any other reply, including an empty one, is reported as data not sent.
               Toast.makeText(telnumber.this, R.string.msgAlarmDataNotSend, Toast.LENGTH_SHORT).show();
           }
        }

    }
}
