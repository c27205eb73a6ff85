/*
 * Shows the saved devices and routes each one to its screens. Each onResume reloads the rows from
 * Database into clients, adds a display name from names by client_kind, and rebuilds the adapter
 * from that same list. Because of that, a list position is also an index into clients. A tap opens
 * the screen in screens for the row's kind. A long press always opens clientDetail. The add button
 * starts clientSelect. Both list listeners read clients, which onResume fills before the list can
 * be touched.
 */
package com.galteren.rfewifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galteren.clientProcess.clientDetail;
import com.galteren.clientProcess.clientSelect;
import com.galteren.clientProcess.process;
import com.galteren.localDatabase.Database;
import com.galteren.mainProcess.alarm;
import com.galteren.mainProcess.dimmer;
import com.galteren.mainProcess.relay;

import java.util.ArrayList;
import java.util.HashMap;

/*
 Kayitli cihazlarin listesi. Dokunma cihazin turune gore kontrol ekranini,
 uzun basma cihaz detayini acar.
*/
public class MainActivity extends Activity {

	// client_kind 0 - 5 icin isimler; clientDetail programlanacak scriptleri bu isimlerden secer
	static final String[] names = { "Dimmer", "RGB", "Termometre", "Röle Kontrol", "Alarm", "Ekranli Termometre" };
	// Her turun kontrol ekrani; termometrelerin kontrol ekrani yok, detay acilir
	static final Class<?>[] screens = { dimmer.class, process.class, clientDetail.class, relay.class, alarm.class, clientDetail.class };

	ListView listClient;
	/**
	 * Rows from Database.ListClient, with every value stored as a string. They are replaced on
	 * each onResume, so the listeners always index the list the adapter is currently showing.
	 */
	ArrayList<HashMap<String, String>> clients;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		listClient = (ListView) findViewById(R.id.listClient);
		listClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// client_kind is a string index into screens: "3" selects relay.class, "2" selects
				// clientDetail.class. It must be 0 - 5, the same range names covers in onResume.
				int kind = Integer.valueOf(clients.get(position).get("client_kind"));
				openClient(screens[kind], position);
			}
		});
		listClient.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true marks the long press as handled.
				openClient(clientDetail.class, position);
				return true;
			}
		});

		Button btnAddClient = (Button) findViewById(R.id.btnAddClient);
		btnAddClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), clientSelect.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading on every resume means rows added, edited or deleted in other screens show up
		// when the user comes back here; the database is closed as soon as the rows are read.
		Database db = new Database(getApplicationContext());
		clients = db.ListClient();
		db.close();
		// Adds a "name" key to each row, for example kind 4 gives "Alarm". The adapter shows it on
		// the first text line and ssid on the second.
		for (HashMap<String, String> client : clients)
			client.put("name", names[Integer.valueOf(client.get("client_kind"))]);
		listClient.setAdapter(new SimpleAdapter(this, clients, android.R.layout.simple_list_item_2,
				new String[] { "name", "ssid" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/**
	 * Both list actions go through here. The row's string id is parsed and sent as an int "id"
	 * extra, together with the display name, which the target screens read.
	 */
	void openClient(Class<?> screen, int position) {
		HashMap<String, String> client = clients.get(position);
		Intent intent = new Intent(getApplicationContext(), screen);
		intent.putExtra("id", Integer.valueOf(client.get("id")));
		intent.putExtra("name", client.get("name"));
		startActivity(intent);
	}
}
