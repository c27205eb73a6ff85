/*
 * Shared mutable defaults: the connection url, port and timeout that activities start from, plus a
 * version string for each device type.
 */
package com.galteren.rfewifi;

public class modStatic {
	// Varsayilan baglanti degerleri
	public static String url = "192.168.10.100";
	public static String port = "3128";
	public static int timeout = 5000;

	// Version Bilgileri
	public static String Rgb_Version = "--VERSIYONUP00";
	public static String Dimmer_Version = "--VERSIYONUP00";
	public static String Relay_Version = "--VERSIYONUP00";
	public static String Temperature_Version = "--VERSIYONUP00";
	public static String OledTemperature_Version = "--VERSIYONUP00";
	public static String Alarm_Version = "--VERSIYONUP00";
}
