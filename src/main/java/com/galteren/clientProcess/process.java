/*
 * Shows a menu for one saved client. It takes the row id and display name from the intent, shows
 * the name as the action bar subtitle, and opens one of three control screens: rgbColorPal,
 * animationpal or onlyled. Each button passes the same id and name on, so the chosen screen works
 * on the same client.
 */
package com.galteren.clientProcess;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galteren.mainProcess.animationpal;
import com.galteren.mainProcess.onlyled;
import com.galteren.mainProcess.rgbColorPal;
import com.galteren.rfewifi.R;

public class process extends Activity {

    int id;
    String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        
        Intent intent = getIntent();
        // A missing id extra gives 0 and a missing name gives null; both are passed on as they
        // are.
        id = intent.getIntExtra("id",0);
        name = intent.getStringExtra("name");
        
       //Action Bar Ops
   		ActionBar actionBar = getActionBar();
   		actionBar.setDisplayHomeAsUpEnabled(true);
   		actionBar.setTitle(R.string.msgProcessTitle);
   		actionBar.setSubtitle(name);
   		
   //Buton Tanimlamalari     
       Button btnColorProc = (Button)findViewById(R.id.btnColorProc);
       Button btnAnimation = (Button)findViewById(R.id.btnAnim);
       Button btnWhite = (Button)findViewById(R.id.btnWhite);
     
       btnColorProc.setOnClickListener(new View.OnClickListener() {
		
       	@Override
       	public void onClick(View v) {
       		// id and name are set once in onCreate before any click can run, so all three handlers
       		// send the values this screen was opened with.
       		Intent intent = new Intent(getApplicationContext(), rgbColorPal.class);
       		//Send PACKAGE
       		intent.putExtra("id",id);
       		intent.putExtra("name",name);
       		startActivity(intent);
		}
	});
		
       
       btnAnimation.setOnClickListener(new View.OnClickListener() {
	
       	@Override
       	public void onClick(View v) {
       		Intent intent = new Intent(getApplicationContext(), animationpal.class);
       		//Send PACKAGE
       		intent.putExtra("id",id);
       		intent.putExtra("name",name);
       		startActivity(intent);
		}
   		});
       
       btnWhite.setOnClickListener(new View.OnClickListener() {
	
       	@Override
       	public void onClick(View v) {
       		Intent intent = new Intent(getApplicationContext(), onlyled.class);
       		//Send PACKAGE
       		intent.putExtra("id",id);
       		intent.putExtra("name",name);
       		startActivity(intent);
		}
   		});
       
       
       
        
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Other menu items go to the default handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button closes this screen.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
