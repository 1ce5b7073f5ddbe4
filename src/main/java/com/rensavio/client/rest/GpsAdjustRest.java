/*
 * Asks the server to adjust a GPS coordinate and returns the whole JSON response as text, through
 * one lazily created shared instance.
 */
package com.rensavio.client.rest;

import com.rensavio.client.http.RestClient;

import java.util.Locale;

import org.json.JSONObject;

public class GpsAdjustRest {

	public final static String ADJUSTGPSLOCATION_URL_STRING = "gpsadjustsvc/adjustgpslocation.rest";

	private static GpsAdjustRest instance;
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static GpsAdjustRest singleInstance()
	{
		if(instance == null)
		{
			instance = new GpsAdjustRest();
		}

		return instance;
	}

	public String doAdjustGpsLocation(double latitude, double longitude) throws Exception
	{
		// %f prints six decimals, so 31.2 becomes latitude=31.200000; Locale.CHINA keeps a dot as
		// the decimal separator.
		String url = String.format(Locale.CHINA, ADJUSTGPSLOCATION_URL_STRING+"?latitude=%f&longitude=%f",latitude,longitude);
		JSONObject jsonObject = RestClient.doGet(url);
		return jsonObject.toString();
	}
	
}
