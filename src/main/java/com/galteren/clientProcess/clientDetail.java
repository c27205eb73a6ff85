/*
 * Shows one stored client's Wi‑Fi details and updates the device's scripts over a socket. onCreate
 * loads the client row from Database, fills the text views and works out the device's url and
 * port; the buttons delete the client or open the edit, remote and phone-number screens. The
 * program button starts a chain of AsyncTasks: PostVersion asks for the firmware version, and if
 * it differs and the user agrees, PostProgramMode switches the device, then PostInit1, PostInit2
 * and PostInit3 send three scripts in turn. Each task starts the next from its onPostExecute only
 * when the reply holds the expected word. The steps share the fields prog_State, script,
 * error_Code and veri_string, so each step sets them before it executes its task.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galteren.espScripts.AlarmScript;
import com.galteren.espScripts.DimmerScripts;
import com.galteren.espScripts.OledTemperatureScript;
import com.galteren.espScripts.RGBScripts;
import com.galteren.espScripts.RelayScript;
import com.galteren.espScripts.TemperatureScript;
import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.MainActivity;
import com.galteren.rfewifi.Network;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SimpleSocketClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Detail screen for one client, opened with the client's database id and name as intent extras.
 */
public class clientDetail extends Activity{
	Button btnDelClient;
	Button btnEditClient;
	Button btnRemote;
	Button btnEspSettings;
	Button btnProgram;
	Button btnProgramRGB;
	Button btnTelNumber;
	Button btnProgram2;	
	/**
	 * Database id from the "id" extra; the delete, edit, remote and phone-number actions all pass
	 * it on.
	 */
	int id;
	TextView txtSSID;
    TextView txtPassword;
    TextView txtClientNo;
    String ssid = "";      
    String pass = "";
    ProgressDialog pDialog;
    /**
     * Last reply read by a background task and judged in its onPostExecute on the UI thread; it is
     * set to "" rather than left null.
     */
    String veri_string = "";
	/**
	 * Starts as modStatic.url and is replaced in onCreate by an address built from the phone's
	 * subnet unless the client's ssidnet value is "X".
	 */
	String url = modStatic.url;
	/**
	 * Starts as modStatic.port and is replaced by the port part of a "host:port" remote value.
	 */
	String port = modStatic.port;
	String send_Remote = "";
	String ip_Remote = "0";
	String client_No = "";
	String send_Value = "";
	/**
	 * Step tag checked by each task's doInBackground before it sends: "VERSOR", "PRO", or "Init1"
	 * to "Init3".
	 */
	String prog_State = "";
	/**
	 * Client name from the intent; the Init methods choose the device scripts by substrings of it.
	 */
	String name = "";
	/**
	 * Script text sent by the PostInit tasks; set by Init1, Init2 or Init3 just before each task
	 * starts.
	 */
	String script = "";
	String version = "";
	/**
	 * Code for the step in progress, appended to the generic failure toast so the user can tell
	 * which step failed.
	 */
	String error_Code = "";
	
	
    		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientdetail);
		
		  final ActionBar actionBar = getActionBar();
		    actionBar.setDisplayHomeAsUpEnabled(true);
		    actionBar.setTitle(R.string.msgAddClientTitle);				
		
		btnDelClient = (Button) findViewById(R.id.btnDelClient);
		btnEditClient = (Button) findViewById(R.id.btnEDitClient);
		btnRemote = (Button) findViewById(R.id.btnRemote);		
		btnEspSettings = (Button) findViewById(R.id.btnEspSetting);		
		btnProgram = (Button) findViewById(R.id.btnProgram);
		btnTelNumber = (Button) findViewById(R.id.btnTelNumber);
		txtSSID = (TextView) findViewById(R.id.txtSSID1);
		txtPassword = (TextView) findViewById(R.id.txtPassword1);
		txtClientNo = (TextView) findViewById(R.id.txtClientNo1);			
		
				
		
		Intent i = getIntent();
		// Defaults to 0 when the extra is absent.
		id = i.getIntExtra("id", 0);	
		name = i.getStringExtra("name");
		
		Database db = new Database(getApplicationContext());
		// The map must hold "password" and "client_no", since toString on a missing entry throws
		// NullPointerException.
		HashMap<String, String> map = db.ClientDetail(id);
		txtSSID.setText(map.get("ssid"));
	    txtPassword.setText(map.get("password").toString());
	    txtClientNo.setText(map.get("client_no").toString());
	    
	    

	    // Walks every stored column and copies the ones this screen needs into fields.
	    Set set = map.entrySet(); // Get a set of the entries
	    Iterator i1 = set.iterator();
	   	    
	    while (i1.hasNext()) {	 
	        Map.Entry me = (Map.Entry) i1.next();	         
	    if(me.getKey() == "client_no"){        
	        client_No = me.getValue().toString();
	    }
	    if(me.getKey() == "ssidnet"){        
	        send_Value = me.getValue().toString();
	    }
	    if(me.getKey() == "remote"){        
	        send_Remote = me.getValue().toString();	
	        // A value such as "host:8080" is split into host and port; only the first two tokens
	        // are read, and a value without a colon keeps the default port.
	        if(send_Remote.contains(":")) {
	        	StringTokenizer st = new StringTokenizer(send_Remote, ":");
	        	String ip1 = st.nextToken();
	        	String ip2 = st.nextToken();
	        	send_Remote = ip1;
	        	port = ip2;
	        }
	        
	        else port = modStatic.port;
	    }	    
	    
	    if(me.getKey() == "ip"){        
	        ip_Remote = me.getValue().toString();	
		}
	    
	    if(me.getKey() == "ssid"){        
	        ssid = me.getValue().toString();	        
		}
	    
	    if(me.getKey() == "password"){        
	        pass = me.getValue().toString();	        
		}
	    }
	    
	    // With ssidnet "X" the url stays modStatic.url.
	    if(!send_Value.equals("X")) {
	    
	    // The device sits on the phone's subnet at host address client number + 100
	    WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
		// formatIpAddress turns the int address into dotted text, which must give four tokens for
		// the split below.
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());	
		StringTokenizer st = new StringTokenizer(ip, ".");
    	String ip1 = st.nextToken();
    	String ip2 = st.nextToken();
    	String ip3 = st.nextToken();
    	String ip4 = st.nextToken();
    	int ip_Last = 100 + Integer.valueOf(client_No);
    	url = ip1+"."+ip2+"."+ip3+"."+String.valueOf(ip_Last);

	    }
		
		btnDelClient.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Deletion asks for confirmation first; No just closes the dialog.
            	AlertDialog.Builder alertDialog = new AlertDialog.Builder(clientDetail.this);
		        alertDialog.setTitle(R.string.msgAlarmAlert);
		        alertDialog.setMessage(R.string.msgClientIsDelete);
		        alertDialog.setPositiveButton(R.string.msgYes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {		              
		            	Database db = new Database(getApplicationContext());
    	    			db.deleteClient(id);
 	  	                Toast.makeText(getApplicationContext(), R.string.msgAddClientDeleted, Toast.LENGTH_LONG).show();
  					   	// Goes back to MainActivity and finishes, so this screen for the deleted
  					   	// client is not left on the back stack.
  					   	Intent i=new Intent(getApplicationContext(), MainActivity.class);
  					 	startActivity(i);    
  					    finish();
		            }
		        });

		        alertDialog.setNegativeButton(R.string.msgNo, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        });
		        alertDialog.show();	

            }
        });
		
		
		btnEditClient.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// The edit, remote and phone-number screens receive only the id and load the
            	// client themselves.
            	Intent i = new Intent(getApplicationContext(), clientEdit.class);
			    i.putExtra("id", id);
			    startActivity(i);

            }
        });
		
		

		btnRemote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	Intent i = new Intent(getApplicationContext(), remote.class);
			    i.putExtra("id", id);
			    startActivity(i);

            }
        });
		
		
		btnTelNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), telnumber.class);
				i.putExtra("id", id);
				startActivity(i);
				
			}
		});
		
		
		
    		btnProgram.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Starts the update chain with the version check; the result of Version is not
    				// used.
    				Version();   	
    			}
    		});
				
	
		
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
	    switch (item.getItemId()) {
	        // The action bar's up arrow, enabled in onCreate, just closes this screen.
	        case android.R.id.home:
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * First step of the chain: marks the state for PostVersion and starts it; the returned string
	 * is always "VERSOR".
	 */
	private String Version() {
		prog_State = "VERSOR";
		error_Code = "0xF4";				
		new PostVersion().execute();
		return prog_State = "VERSOR";		
	}
	
	
/**
 * Called from the version dialog's Yes button; starts PostProgramMode and returns script as it
 * stands, which is not yet sent.
 */
private String Program_Mode() {		
		
		error_Code = "0xF5";
		prog_State = "PRO";		
		new PostProgramMode().execute();
		return script; 		
	}
	
	
	
	/**
	 * Picks the first script by matching substrings of the client name. Each kind's name matches
	 * one branch (the plain thermometer branch skips "Ekranli" names), which sets script and starts
	 * its task; the method returns that script.
	 * If no branch matches, nothing is sent and script keeps its old value.
	 */
	private String Init1() {
		
		if(name.contains("RGB")) {
			prog_State = "Init1";
			error_Code = "0xF1";
			RGBScripts RGB_Script = new RGBScripts();
			script = RGB_Script.RGB_Init1();	
			new PostInit1().execute();
		}
		
		if(name.contains("Alarm")) {
			prog_State = "Init1";
			error_Code = "0xF1";
			AlarmScript Alarm_Script = new AlarmScript();
			script = Alarm_Script.Init1();
			new PostInit1().execute();
		}
		
		if(name.contains("Dimmer")) {
			prog_State = "Init1";
			error_Code = "0xF1";
			DimmerScripts Dimmer_Script = new DimmerScripts();
			script = Dimmer_Script.Init1();
			new PostInit1().execute();
		}
		
		if(name.contains("Röle Kontrol")) {
			prog_State = "Init1";
			error_Code = "0xF1";
			RelayScript Relay_Script = new RelayScript();
			script = Relay_Script.Init1();
			new PostInit1().execute();
		}
		
		if(name.contains("Termometre") && !name.contains("Ekranli")) {
			prog_State = "Init1";
			error_Code = "0xF1";
			TemperatureScript Temperature_Script = new TemperatureScript();
			script = Temperature_Script.Init1();
			new PostInit1().execute();
		}
		
		if(name.contains("Ekranli Termometre")) {
			prog_State = "Init1";
			error_Code = "0xF1";
			OledTemperatureScript OledTemporature_Script = new OledTemperatureScript();
			script = OledTemporature_Script.Init1();
			new PostInit1().execute();
		}
		return script;
	}
	

	/**
	 * Same name matching as Init1 but with each kind's second script, started only from PostInit1
	 * after a reply containing "init1".
	 */
	private String Init2() {
		
		// As in Init1, each matching branch sets prog_State, error_Code and script before
		// executing, because the task reads these fields when it runs.
		if(name.contains("RGB")) {
			prog_State = "Init2";
			error_Code = "0xF2";
			RGBScripts RGB_Script = new RGBScripts();
			script = RGB_Script.RGB_Init2();	
			new PostInit2().execute();
		}
		
		if(name.contains("Alarm")) {
			prog_State = "Init2";
			error_Code = "0xF2";
			AlarmScript Alarm_Script = new AlarmScript();
			script = Alarm_Script.Init2();
			new PostInit2().execute();
		}
		
		if(name.contains("Dimmer")) {
			prog_State = "Init2";
			error_Code = "0xF2";
			DimmerScripts Dimmer_Script = new DimmerScripts();
			script = Dimmer_Script.Init2();
			new PostInit2().execute();
		}
		
		if(name.contains("Röle Kontrol")) {
			prog_State = "Init2";
			error_Code = "0xF2";
			RelayScript Relay_Script = new RelayScript();
			script = Relay_Script.Init2();
			new PostInit2().execute();
		}
		
		if(name.contains("Termometre") && !name.contains("Ekranli")) {
			prog_State = "Init2";
			error_Code = "0xF2";
			TemperatureScript Temperature_Script = new TemperatureScript();
			script = Temperature_Script.Init2();
			new PostInit2().execute();
		}
		
		if(name.contains("Ekranli Termometre")) {
			prog_State = "Init2";
			error_Code = "0xF2";
			OledTemperatureScript OledTemporature_Script = new OledTemperatureScript();
			script = OledTemporature_Script.Init2();
			new PostInit2().execute();
		}
		
		return script;
	}
	
	/**
	 * Same matching with the third and last script, started from PostInit2 after a reply
	 * containing "init2"; PostInit3 ends the chain.
	 */
	private String Init3() {
		
		if(name.contains("RGB")) {
			prog_State = "Init3";
			error_Code = "0xF3";
			RGBScripts RGB_Script = new RGBScripts();
			script = RGB_Script.RGB_Init3();	
			new PostInit3().execute();
		}
		
		if(name.contains("Alarm")) {
			prog_State = "Init3";
			error_Code = "0xF3";
			AlarmScript Alarm_Script = new AlarmScript();
			script = Alarm_Script.Init3();
			new PostInit3().execute();
		}
		
		if(name.contains("Dimmer")) {
			prog_State = "Init3";
			error_Code = "0xF3";
			DimmerScripts Dimmer_Script = new DimmerScripts();
			script = Dimmer_Script.Init3();
			new PostInit3().execute();
		}
		
		if(name.contains("Röle Kontrol")) {
			prog_State = "Init3";
			error_Code = "0xF3";
			RelayScript Relay_Script = new RelayScript();
			script = Relay_Script.Init3();
			new PostInit3().execute();
		}
		
		if(name.contains("Termometre") && !name.contains("Ekranli")) {
			prog_State = "Init3";
			error_Code = "0xF3";
			TemperatureScript Temperature_Script = new TemperatureScript();
			script = Temperature_Script.Init3();
			new PostInit3().execute();
		}
		
		if(name.contains("Ekranli Termometre")) {
			prog_State = "Init3";
			error_Code = "0xF3";
			OledTemperatureScript OledTemporature_Script = new OledTemperatureScript();
			script = OledTemporature_Script.Init3();
			new PostInit3().execute();
		}
		
		return script;
	}

	/**
	 * Sends the third script and reports the final outcome; it starts no further step.
	 */
	class PostInit3 extends AsyncTask<Void, Void, Void> {
	
	    protected void onPreExecute() {
	        super.onPreExecute();	        
	        Toast.makeText(getApplicationContext(), R.string.msgVersionProgrammingInit3, Toast.LENGTH_SHORT).show();
	    }
	
	    protected Void doInBackground(Void... unused) {
	       	
	    	// If prog_State has been changed, nothing is sent and onPostExecute judges whatever
	    	// reply veri_string last held.
	    	if(prog_State.equals("Init3")) {
			    String params = script;
			    		    
			    SimpleSocketClient sock = new SimpleSocketClient();
			    veri_string = sock.SimpleSocketClientA(params, url, port);
			    // A null reply becomes "" so the contains checks in onPostExecute never see null.
			    if(veri_string == null) veri_string = "";
			    Log.d("HTTP POST CEVAP:", "" + veri_string);
	    	}
	        return(null);
	    }
	
	    protected void onPostExecute(Void newBer) {
	    	
	    	    	
	    	// A reply containing "program" means the device accepted the whole update; "ERROR"
	    	// gets its own message and anything else the generic failure with code 0xF3.
	    	if(veri_string.contains("program")){                
                Toast.makeText(clientDetail.this, R.string.msgVersionProgrammingOk, Toast.LENGTH_SHORT).show();
 	  	                
        }         
        
        else if(veri_string.contains("ERROR")){                
                Toast.makeText(clientDetail.this, R.string.msgVersionPassError, Toast.LENGTH_SHORT).show();        
        }        
        else {
 	  	    Toast.makeText(clientDetail.this, getString(R.string.msgProgrammingError) + error_Code + getString(R.string.msgVersionRetry), Toast.LENGTH_SHORT).show();
 	  	    
        }
	    	
	    	
	    }
	}
	
	/**
	 * Sends the second script; on a reply containing "init2" it calls Init3, which starts
	 * PostInit3.
	 */
	class PostInit2 extends AsyncTask<Void, Void, Void> {
	    
	    protected void onPreExecute() {
	        super.onPreExecute();	        
	        Toast.makeText(getApplicationContext(), R.string.msgVersionProgrammingInit2, Toast.LENGTH_SHORT).show();
	    }
	
	    protected Void doInBackground(Void... unused) {
	       	
	    	if(prog_State.equals("Init2")) {
			    String params = script;
			    		    
			    SimpleSocketClient sock = new SimpleSocketClient();
			    veri_string = sock.SimpleSocketClientA(params, url, port);
			    if(veri_string == null) veri_string = "";
			    Log.d("HTTP POST CEVAP:", "" + veri_string);
	    	}
	        return(null);
	    }
	
	    protected void onPostExecute(Void newBer) {
			
	    
	    	// Checked before "ERROR", so a reply holding both words counts as success.
	    	if(veri_string.contains("init2")){                
                
 	  	                Init3();
        }         
        
        else if(veri_string.contains("ERROR")){                
                Toast.makeText(clientDetail.this, R.string.msgVersionPassError, Toast.LENGTH_SHORT).show();        
        }        
        else {
 	  	    Toast.makeText(clientDetail.this, getString(R.string.msgProgrammingError) + error_Code + getString(R.string.msgVersionRetry), Toast.LENGTH_SHORT).show();        }
	    	
	    	
	    }
	}
	
	
	/**
	 * Sends the first script; on a reply containing "init1" it calls Init2, which starts
	 * PostInit2.
	 */
	class PostInit1 extends AsyncTask<Void, Void, Void> {
	    
	    protected void onPreExecute() {
	        super.onPreExecute();	        
	        Toast.makeText(getApplicationContext(), R.string.msgVersionProgrammingInit1, Toast.LENGTH_SHORT).show();
	    }
	
	    protected Void doInBackground(Void... unused) {
	       	
	    	if(prog_State.equals("Init1")) {
			    String params = script;
			    		    
			    SimpleSocketClient sock = new SimpleSocketClient();
			    veri_string = sock.SimpleSocketClientA(params, url, port);
			    if(veri_string == null) veri_string = "";
			    Log.d("HTTP POST CEVAP:", "" + veri_string);
	    	}
	        return(null);
	    }
	
	    protected void onPostExecute(Void newBer) {
			
	    
	    	// Any other reply stops the chain here; the user must start again from the program
	    	// button.
	    	if(veri_string.contains("init1")){                
                
 	  	                Init2();
        }         
        
        else if(veri_string.contains("ERROR")){                
                Toast.makeText(clientDetail.this, R.string.msgVersionPassError, Toast.LENGTH_SHORT).show();        
        }        
        else {
 	  	    Toast.makeText(clientDetail.this, getString(R.string.msgProgrammingError) + error_Code + getString(R.string.msgVersionRetry), Toast.LENGTH_SHORT).show();        }
	    	
	    	
	    }
	}
	
	
	
	
	
	/**
	 * Asks the device to enter program mode, waits until it answers again, then starts Init1.
	 */
	class PostProgramMode extends AsyncTask<Void, Void, Void> {
	    
	    protected void onPreExecute() {
	        super.onPreExecute();	        
	        Toast.makeText(getApplicationContext(), R.string.msgVersionProgramMode, Toast.LENGTH_SHORT).show();
	    }
	
	    protected Void doInBackground(Void... unused) {
	       	
	    	if(prog_State.equals("PRO")) {
	    				    	
			    
			    // The saved SSID and password travel with the request, with PRO=O selecting
			    // program mode.
			    String params = "X=" + ssid + "&Y=" + pass + "&PRO=O";
			        
			    
			    SimpleSocketClient sock = new SimpleSocketClient();
			    veri_string = sock.SimpleSocketClientA(params, url, port);
			    if(veri_string == null) veri_string = "";
			    Log.d("HTTP POST CEVAP:", "" + veri_string);
			    // Off the main thread: wait until the device answers again after switching to
			    // program mode
 	  	        String net_Test = "";
 	  	        // The wait runs only when the first reply holds "OK" and repeats while
 	  	        // Network.ping returns a non-empty string; IO and interrupt exceptions are printed
 	  	        // and the loop goes on.
 	  	        if(veri_string.contains("OK")) do {
 	  	        try {
 	  	        	net_Test = Network.ping(url);
 	  	        		} catch (IOException e) {                
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
 	  	        } while(!(net_Test.equals("")));
	    	}
	        return(null);
	    }
	
	    protected void onPostExecute(Void newBer) {
			
	    
	    	if(veri_string.contains("OK")){                
                
                Toast.makeText(clientDetail.this, R.string.msgVersionProgramming, Toast.LENGTH_SHORT).show();     
                // Init1 is started only after the ping loop in doInBackground ends, so the first
                // script is sent once the device answers again.
                Init1();
        }         
        
        else if(veri_string.contains("ERROR")){                
                Toast.makeText(clientDetail.this, R.string.msgVersionPassError, Toast.LENGTH_SHORT).show();        
        }        
        else {
 	  	    Toast.makeText(clientDetail.this, getString(R.string.msgProgrammingError) + error_Code + getString(R.string.msgVersionRetry), Toast.LENGTH_SHORT).show();        }
	    	
	    	
	    }
	}
	
	
	
	/**
	 * Asks the device for its firmware version and decides whether an update is offered.
	 */
	class PostVersion extends AsyncTask<Void, Void, Void> {
	    
	    protected void onPreExecute() {
	        super.onPreExecute();	        
	        Toast.makeText(getApplicationContext(), R.string.msgVersionControl, Toast.LENGTH_SHORT).show();
	    }
	
	    protected Void doInBackground(Void... unused) {
	       	
	    	if(prog_State.equals("VERSOR")) {
	    				    	
			    
			    // Same credential format as the program-mode request, with VERSOR=O asking for the
			    // version.
			    String params = "X=" + ssid + "&Y=" + pass + "&VERSOR=O";
			        
			    
			    SimpleSocketClient sock = new SimpleSocketClient();
			    veri_string = sock.SimpleSocketClientA(params, url, port);
			    if(veri_string == null) veri_string = "";
			    Log.d("HTTP POST CEVAP:", "" + veri_string);
	    	}
	        return(null);
	    }
	
	    protected void onPostExecute(Void newBer) {
			
	    
	    	if(veri_string.contains("OK")){                
                // The reply contains "OK", so it has at least two characters; its first two are
                // read as the version. Example: reply "12OK" gives "12".
                version = veri_string.substring(0, 2);
                // The expected version is the last two characters of modStatic.Rgb_Version, which
                // must be at least two long; "v1.12" gives "12".
                String versiyon_Prog= modStatic.Rgb_Version.substring(modStatic.Rgb_Version.length() - 2, modStatic.Rgb_Version.length());
                
 	  	          
 	  	            	  	        
 	  	        // A matching version only shows it, and the dialog's button closes it without
 	  	        // further steps.
 	  	        if(version.equals(versiyon_Prog)) {
 	  	        	
 	  	        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(clientDetail.this);
 	  	        	alertDialog.setTitle(R.string.msgVersionTitle);
 	  	        	alertDialog.setMessage(getString(R.string.msgVersionIs) + version);
 	  	        	alertDialog.setPositiveButton(R.string.msgVersionYes, new DialogInterface.OnClickListener() {
 	  	        		public void onClick(DialogInterface dialog, int which) {		               	                 
 	  	                                	  	                	
 	  	                }
 	  	            });				       
 	  	        	alertDialog.show();
 	  	        }
 	  	        else {
 	  	        	// A different version asks the user; only Yes goes on to program mode, and No
 	  	        	// leaves the device unchanged.
 	  	        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(clientDetail.this);
 	  	        	alertDialog.setTitle(R.string.msgVersionAlert);
 	  	        	alertDialog.setMessage(R.string.msgVersionAlertLong);
 	  	        	alertDialog.setPositiveButton(R.string.msgVersionYes, new DialogInterface.OnClickListener() {
 	  	        		public void onClick(DialogInterface dialog, int which) {		               	                  	                 	                 	  	                
 	  	                	
 	  	                	Program_Mode();
 	  	                	
 	  	                }
 	  	            });

 	  	        	alertDialog.setNegativeButton(R.string.msgVersionNo, new DialogInterface.OnClickListener() {
 	  	        		public void onClick(DialogInterface dialog, int which) {
 	  	                }
 	  	            });				
 	  	        		
 	  	        	alertDialog.show();
 	  	        }
                
        }         
        
        else if(veri_string.contains("ERROR")){                
                // "ERROR" is checked after "OK", so a reply holding both is treated as a version
                // reply.
                Toast.makeText(clientDetail.this, R.string.msgVersionPassError, Toast.LENGTH_SHORT).show();        
        }        
        else {
 	  	    // Any other reply, including "" from a failed connection, shows the generic failure
 	  	    // with code 0xF4.
 	  	    Toast.makeText(clientDetail.this, getString(R.string.msgProgrammingError) + error_Code + getString(R.string.msgVersionRetry), Toast.LENGTH_SHORT).show();        }
	    	
	    	
	    }
	}
		
}
