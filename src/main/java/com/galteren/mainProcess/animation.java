/*
 * Lets the user pick a colour with three sliders, choose an animation and a speed, and send them
 * over HTTP to one stored client device. onCreate reads the client's record from the local
 * Database using the id passed in the Intent. From that record it builds the target url, either
 * from the stored remote host and port or from the phone's own Wi‑Fi subnet plus an address
 * derived from the client number. Each animation button stores its number in anime_No and starts a
 * PostAnimation task. That task posts the colour, animation, speed and Wi‑Fi credentials, then
 * reports the reply in a toast.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galteren.localDatabase.Database;
import com.galteren.modStatic.modStatic;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.wifiMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class animation extends Activity {

    SeekBar red_Bar, green_Bar, blue_Bar;
    LinearLayout mScreen;
    private int seekBarR, seekBarG, seekBarB;
    int id;
    EditText txtSpeed;
    /**
     * url starts as modStatic.url and keeps that value when the record's ssidnet value is "X".
     * anime_Speed only seeds and mirrors txtSpeed; the request sends the text field's content.
     */
    String url = modStatic.url, send_Value = "", client_No = "", anime_No = "", anime_Speed = "100", ret_Value = "", ret_Animation = "";
    /**
     * ip_Remote defaults to "0", which selects the local-subnet address unless the record stores
     * "1".
     */
    String send_Remote = "", ip_Remote = "0", port = modStatic.port, ssid = "", pass = "";
    String veri_string = "";
    int timeout = 1000;
    String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);

        Intent mIntent = getIntent();
        // Falls back to id 0 when the Intent carries no "id" extra.
        id = mIntent.getIntExtra("id", 0);
        name = mIntent.getStringExtra("name");

        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Islemler");
        ab.setSubtitle(name);

        mScreen = (LinearLayout) findViewById(R.id.animationLayout);
        red_Bar = (SeekBar) findViewById(R.id.bar_redA);
        green_Bar = (SeekBar) findViewById(R.id.bar_greenA);
        blue_Bar = (SeekBar) findViewById(R.id.bar_blueA);
        // Paints the background once from the sliders' starting positions, before any listener is
        // attached.
        arkaplaniGuncelle();

        red_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
        green_Bar.setOnSeekBarChangeListener(seekBarChangeListener);
        blue_Bar.setOnSeekBarChangeListener(seekBarChangeListener);

        Database db = new Database(getApplicationContext());///database id'ye göre degerleri donuyoruz
        HashMap<String, String> rs = db.ClientDetail(id);
        Set st = rs.entrySet();
        Iterator i = st.iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            if (me.getKey() == "client_no")
                client_No = me.getValue().toString();
            if (me.getKey() == "ssidnet")
                send_Value = me.getValue().toString();
            if (me.getKey() == "ip") {
                send_Remote = me.getValue().toString();
                // A stored "host:8080" splits into send_Remote "host" and port "8080"; any tokens
                // after the second are ignored. Without a colon the default port is restored.
                if (send_Remote.contains(":")) {
                    StringTokenizer st2 = new StringTokenizer(send_Remote, ":");
                    send_Remote = st2.nextToken();
                    port = st2.nextToken();
                } else {
                    port = modStatic.port;
                }
            }
            if (me.getKey() == "remote")
                ip_Remote = me.getValue().toString();
            if (me.getKey() == "ssid")
                ssid = me.getValue().toString();
            if (me.getKey() == "password")
                pass = me.getValue().toString();
        }

        if (!send_Value.equals("X")) {
            // Remote mode targets the stored host and port directly; the subnet parsing in this
            // branch does not affect url.
            if (ip_Remote.equals("1")) {
                timeout = 5000;
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                StringTokenizer st2 = new StringTokenizer(ip, ".");
                String ip1, ip2, ip3, ip4 = "";
                ip1 = st2.nextToken();
                ip2 = st2.nextToken();
                ip3 = st2.nextToken();
                ip4 = st2.nextToken();
                // client_No must parse as an integer; an empty or non-numeric value throws
                // NumberFormatException here.
                int son = Integer.valueOf(client_No) + 100;
                url = "http://" + send_Remote + ":" + port;
            } else {
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                StringTokenizer st2 = new StringTokenizer(ip, ".");
                String ip1, ip2, ip3, ip4 = "";
                ip1 = st2.nextToken();
                ip2 = st2.nextToken();
                ip3 = st2.nextToken();
                ip4 = st2.nextToken();
                int son = Integer.valueOf(client_No) + 100;
                url = "http://" + ip1 + "." + ip2 + "." + ip3 + "." + String.valueOf(son) + ":" + port;
            }
        }

        txtSpeed = (EditText) findViewById(R.id.txtSpeed);
        // Shows the default speed "100"; whatever the field holds at send time is what goes out as
        // "S".
        txtSpeed.setText(anime_Speed);

        Button btnAnime1 = (Button) findViewById(R.id.btnAnim1);
        btnAnime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anime_No = "1";
                // Animation 1 alone refuses to send when all three sliders are at zero and shows a
                // colour prompt instead.
                ret_Value = SeekKontrol(red_Bar.getProgress(), green_Bar.getProgress(), blue_Bar.getProgress());

                if (ret_Value == "1") {
                    // From Honeycomb on, plain execute() runs tasks one at a time, so the thread
                    // pool lets repeated presses post in parallel.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        new PostAnimation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new PostAnimation().execute();
                    }
                } else {
                    Toast.makeText(animation.this, "Renk Seciniz", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnAnime2 = (Button) findViewById(R.id.btnAnim2);
        btnAnime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animations 2 to 6 send without the all-zero colour check.
                anime_No = "2";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new PostAnimation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new PostAnimation().execute();
                }
            }
        });

        Button btnAnime3 = (Button) findViewById(R.id.btnAnim3);
        btnAnime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anime_No = "3";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new PostAnimation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new PostAnimation().execute();
                }
            }
        });

        Button btnAnime4 = (Button) findViewById(R.id.btnAnim4);
        btnAnime4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anime_No = "4";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new PostAnimation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new PostAnimation().execute();
                }
            }
        });

        Button btnAnime5 = (Button) findViewById(R.id.btnAnim5);
        btnAnime5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anime_No = "5";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new PostAnimation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new PostAnimation().execute();
                }
            }
        });

        Button btnAnime6 = (Button) findViewById(R.id.btnAnim6);
        btnAnime6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anime_No = "6";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new PostAnimation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new PostAnimation().execute();
                }
            }
        });

        Button btnSlow = (Button) findViewById(R.id.btnSlowAnim);
        btnSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speed presets only rewrite the text field, so a value the user types later
                // overrides them.
                anime_Speed = "1000";
                txtSpeed.setText(anime_Speed);
            }
        });

        Button btnMiddle = (Button) findViewById(R.id.btnMiddleAnim);
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anime_Speed = "500";
                txtSpeed.setText(anime_Speed);
            }
        });

        Button btnFast = (Button) findViewById(R.id.btnFastAnim);
        btnFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anime_Speed = "100";
                txtSpeed.setText(anime_Speed);
            }
        });

    }

    /**
     * Any slider movement, from touch or code, repaints the background; start and stop of tracking
     * are ignored.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            arkaplaniGuncelle();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Recomputes the background colour from the three sliders and stores the scaled channels in
     * seekBarR, seekBarG and seekBarB.
     */
    private void arkaplaniGuncelle() {

        // Dividing by 4 maps a 0–1023 progress to 0–255; a progress above 1023 would spill into
        // the next channel's bits.
        seekBarR = red_Bar.getProgress() / 4;
        seekBarG = green_Bar.getProgress() / 4;
        seekBarB = blue_Bar.getProgress() / 4;
        // Opaque alpha plus shifted channels. For example, red 1023, green 0 and blue 512 give
        // 255, 0 and 128, so 0xFF000000 + 0xFF0000 + 0x80 = 0xFFFF0080.
        mScreen.setBackgroundColor(0xFF000000 + seekBarR * 0x10000 + seekBarG * 0x100 + seekBarB);
    }

    /**
     * The action bar's up arrow closes this screen; other items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Returns "0" only when every channel is zero, and "1" for any non-black colour.
     */
    public String SeekKontrol(int red, int green, int blue) {
        if (red == 0 && green == 0 && blue == 0)
            return "0";
        return "1";
    }

    /**
     * Performs one POST per instance and shares its reply with onPostExecute through the activity
     * field veri_string.
     */
    class PostAnimation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        protected Void doInBackground(Void... unused) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // X and Y carry the client's stored SSID and password with each request.
            params.add(new BasicNameValuePair("X", ssid));
            params.add(new BasicNameValuePair("Y", pass));
            // Channel values are inverted before sending: progress 0 sends 1023 and progress 1023
            // sends 0.
            params.add(new BasicNameValuePair("R", String.valueOf(1023 - red_Bar.getProgress())));
            params.add(new BasicNameValuePair("G", String.valueOf(1023 - green_Bar.getProgress())));
            params.add(new BasicNameValuePair("B", String.valueOf(1023 - blue_Bar.getProgress())));
            params.add(new BasicNameValuePair("A", anime_No));
            params.add(new BasicNameValuePair("S", txtSpeed.getText().toString()));
            wifiMethods mtd = new wifiMethods();
            // Uses modStatic.timeout for the request rather than the activity's timeout field.
            veri_string = mtd.httpPost(url, "POST", params, modStatic.timeout);
            // A null reply becomes "" so the contains() checks in onPostExecute cannot throw.
            if (veri_string == null)
                veri_string = "";
            Log.d("HTTP POST CEVAP:", "" + veri_string);

            return null;
        }

        protected void onPostExecute(Void unused) {
            // "OK" is checked first, so a reply containing both "OK" and "ERROR" counts as success
            // and shows nothing. "ERROR" alone means the password was rejected, and any other
            // reply, including an empty one, is reported as a send failure.
            if (!veri_string.contains("OK")) {
                if (veri_string.contains("ERROR")) {
                    Toast.makeText(animation.this, "Sifre Hatali", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(animation.this, "Veri gonderilemedi", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
