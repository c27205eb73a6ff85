/*
 * Keeps saved client records in a single SQLite table through SQLiteOpenHelper, which builds the
 * table in onCreate the first time the database is opened. Each public method opens its own
 * readable or writable connection and runs one insert, update, delete or query. Results come back
 * as string values in HashMaps keyed by lowercase column name, so callers such as the alarm screen
 * look values up by those names. Rows are identified by the autoincrement id column, which is the
 * key for the detail, edit and delete calls.
 */
package com.galteren.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Database extends SQLiteOpenHelper{

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "rfewifirgb";

	// Client table name
	private static final String TABLE_NAME = "TBL_CLIENT";

	// Client Table Columns names
	private static String SSID = "ssid";
	/**
	 * Column names also serve as the keys of the maps returned by ClientDetail and ListClient, so
	 * renaming one changes the keys callers must use.
	 */
	private static String CLIENT_ID="id";
	private static String PASSWORD="password";
	private static String CLIENT_NO="client_no";
	private static String IP="ip";
	private static String SSIDNET="ssidnet";
	private static String PASSWORDNET="passwordnet";
	private static String REMOTE="remote";
	private static String CLIENT_KIND="client_kind";

	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This column order fixes the positions ClientDetail reads by index: id 0, ssid 1,
		// password 2, client_no 3, ssidnet 4, passwordnet 5, remote 6, client_kind 7, ip 8.
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ CLIENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ SSID + " TEXT,"
				+ PASSWORD + " TEXT,"
				+ CLIENT_NO + " TEXT,"
				+ SSIDNET + " TEXT,"
				+ PASSWORDNET + " TEXT,"
				+ REMOTE + " TEXT,"
				+ CLIENT_KIND + " TEXT,"
				+ IP + " TEXT)";
		db.execSQL(CREATE_TABLE);
	}

	// Deleting single client
	public void deleteClient(int id){

		SQLiteDatabase db = this.getWritableDatabase();

		// The id is bound as a string argument; if no row has that id, nothing is deleted.
		db.delete(TABLE_NAME, CLIENT_ID + " = ?",
				new String[] { String.valueOf(id) });
		db.close();
	}

	// Adding new client
	public void addClient(String ssid, String password,String client_no,String ip,String ssidnet,String passnet,String remote,String client_Kind) {

		SQLiteDatabase db = this.getWritableDatabase();

		// id is left out, so SQLite assigns the next autoincrement value to the new row.
		ContentValues values = new ContentValues();
		values.put(SSID, ssid); // Client's SSID

		values.put(PASSWORD, password); // Client's Password

		values.put(CLIENT_NO, client_no); // Client's No

		values.put(IP, ip); // Client's IP
		values.put(SSIDNET, ssidnet); // Network SSID
		values.put(PASSWORDNET, passnet); // Network password
		values.put(REMOTE, remote); // Remote
		values.put(CLIENT_KIND, client_Kind); // Client kind

		// Inserting Row
		db.insert(TABLE_NAME, null, values);
		db.close(); // Closing database connection
	}


	// Client Detail
	public HashMap<String, String> ClientDetail(int id){
		HashMap<String, String> wordList = new HashMap<String, String>();
		// Values are read by position, so they depend on the column order in onCreate; ip is index
		// 8 even though it is put before remote and client_kind. When no row matches, the map
		// stays empty and every lookup returns null.
		String selectQuery = "SELECT * FROM " +
				TABLE_NAME + " WHERE id="+id;

		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);

		// Move to first row
		cursor.moveToFirst();
		if(cursor.getCount() > 0){
			wordList.put(SSID, cursor.getString(1));
			wordList.put(PASSWORD, cursor.getString(2));
			wordList.put(CLIENT_NO, cursor.getString(3));
			wordList.put(SSIDNET, cursor.getString(4));
			wordList.put(PASSWORDNET, cursor.getString(5));
			wordList.put(IP, cursor.getString(8));
			wordList.put(REMOTE, cursor.getString(6));
			wordList.put(CLIENT_KIND, cursor.getString(7));
		}
		cursor.close();
		database.close();
		// return client
		return wordList;
	}

	/**
	 * Builds one map per row holding every column, id included, keyed by the cursor's column name;
	 * an empty table yields an empty list.
	 */
	public ArrayList<HashMap<String, String>> ListClient(){
		SQLiteDatabase database = this.getReadableDatabase(); 
		String selectQuery = "SELECT * FROM " + TABLE_NAME; 
		Cursor cursor = database.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> listClient = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		if (cursor.moveToFirst()) {
			do{
				map = new HashMap<String, String>();
				for(int i=0;i<cursor.getColumnCount();i++){
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				listClient.add(map);
			} while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return listClient;
	}

	// Updating all client detail
	public void editClient(String ssid, String password,String client_no,String ip,String ssidnet,String passnet,String remote,int id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// client_kind is not set here, so an edit keeps the kind stored at insert time.
		ContentValues values = new ContentValues();
		values.put(SSID, ssid);
		values.put(PASSWORD, password);
		values.put(CLIENT_NO, client_no);
		values.put(IP, ip);
		values.put(SSIDNET, ssidnet);
		values.put(PASSWORDNET, passnet);
		values.put(REMOTE, remote);
		
		// Updating row
		db.update(TABLE_NAME, values, CLIENT_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	// Updating client IP and remote flag
	public void editIp(String ip, String remote,int id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Only ip and remote change; the other columns of that row are kept, and an unknown id
		// updates zero rows.
		ContentValues values = new ContentValues();
		values.put(IP, ip);
		values.put(REMOTE, remote);

		// Updating row
		db.update(TABLE_NAME, values, CLIENT_ID + " = ?",
				new String[] { String.valueOf(id) });
	}
	
	// Getting Number of Client
	public int getRowCount(){
		int rowCount=0;
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// The count is the size of a cursor over every row.
		rowCount = cursor.getCount();
		db.close();
		cursor.close();

		return rowCount;
	}
	
	// Getting Number of Client with the given client no
	public int getRowCountClient(String client_No){
		int rowCount=0;
		// SQLite matches column names case-insensitively, so CLIENT_NO refers to the client_no
		// column.
		String countQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE CLIENT_NO=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(client_No) });
		rowCount = cursor.getCount();
		db.close();
		cursor.close();

		return rowCount;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Removes every row but keeps the table itself.
	 */
	public void resetTables(){
		SQLiteDatabase db = this.getWritableDatabase(); 
		// Delete All Rows
		db.delete(TABLE_NAME, null, null);
		db.close(); // Closing database connection
	}
}
