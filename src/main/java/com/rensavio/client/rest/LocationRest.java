/*
 * Tracks the device location, reports it to the UI thread and offers geographic helpers.
 * doBeginGetGpsLocation stores the caller's MessageObject in a static field and registers one
 * shared listener with the enabled GPS and network providers. Each fix updates the cached
 * location, is converted through the Baidu geoconv web service and is posted to
 * ThreadManager.uiHandler as DoGpsLocationCaptured in that same MessageObject. doEndGetGpsLocation
 * unregisters the listener. The cached location also feeds getAddress, and GetDistance measures
 * between two coordinates.
 */
package com.rensavio.client.rest;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.RensaVioMessage;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LocationRest {

	/**
	 * Returns a copy of src whose coordinates are replaced by the service's x and y; on a request
	 * or parse failure the copy keeps src's values.
	 */
	public static Location convertGCJ02ToBD09(Location src) {
		Location address = new Location(src);
		try {
			String ak = "YOUR_BAIDU_AK";
			// Longitude comes before latitude in coords, as in 121.500000,31.200000.
			String url = String
					.format(Locale.CHINA,
							"http://api.map.baidu.com/geoconv/v1/?coords=%f,%f&from=1&to=5&output=json&ak=%s",
							src.getLongitude(), src.getLatitude(), ak);

			HttpClient httpClient = new DefaultHttpClient();

			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);

				HttpEntity httpEntity = httpResponse.getEntity();

				InputStream input = httpEntity.getContent();

				int t;
				StringBuffer tmp = new StringBuffer();

				// Reads the body one byte at a time, turning each byte into one char.
				while ((t = input.read()) != -1) {
					tmp.append((char) t);
				}

				JSONObject obj = new JSONObject(tmp.toString());

				// The first entry of result holds the converted point, with x as longitude and y
				// as latitude.
				JSONObject jobj = obj.getJSONArray("result").getJSONObject(0);
				double lng = jobj.getDouble("x");
				double lat = jobj.getDouble("y");
				
				address.setLatitude(lat);
				address.setLongitude(lng);
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each call makes its own client; its connection and stream are released here.
				httpClient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return address;
	}

	/**
	 * One listener is shared by both providers, so a single removeUpdates stops them together;
	 * provider state changes are ignored.
	 */
	private static LocationListener listener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			// Each non-null fix becomes the cached location and is sent at once.
			if (location != null) {
				lastKnownLoction = location;
				sendLocationToUI();
			}
		}
	};

	/**
	 * Fills the stored msgObject with the converted cached fix and posts it to the UI handler. It
	 * needs doBeginGetGpsLocation to have set msgObject first and logs exceptions instead of
	 * throwing them.
	 */
	private static void sendLocationToUI() {
		try {
			msgObject.resultCode = WebResultCode.OPERATION_SUCCESS;
			msgObject.obj0 = convertGCJ02ToBD09(lastKnownLoction);

			// The same MessageObject is reused for every fix, so the UI keeps receiving one object
			// whose obj0 changes.
			Message msg = ThreadManager.uiHandler.obtainMessage();
			msg.what = RensaVioMessage.DoGpsLocationCaptured;
			msg.obj = msgObject;
			msg.sendToTarget();
		} catch (Exception e) {
			Log.e("LocationSvc", e.getLocalizedMessage());
		}
	}

	/**
	 * Set by doBeginGetGpsLocation and read on every fix.
	 */
	private static MessageObject msgObject;

	public static void doBeginGetGpsLocation(MessageObject msgObject) {
		LocationRest.msgObject = msgObject;
		LocationManager locationManager = (LocationManager) JCCApplication.appContext
				.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Asks for updates no more often than every 6000 ms and only after 100 m of movement.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 6000, 100, listener);
		}

		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 6000, 100, listener);
		}

		// A cached or last known fix is posted immediately, before any new update arrives.
		if (getLastKnownLocation() != null) {
			sendLocationToUI();
		}
	}

	public static void doEndGetGpsLocation(MessageObject msgObject) {
		LocationManager locationManager = (LocationManager) JCCApplication.appContext
				.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(listener);
	}

	/**
	 * Earth's equatorial radius in kilometres, which makes kilometres the unit of GetDistance.
	 */
	private final static double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	// Great-circle distance in kilometres, rounded to four decimals
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine central angle in radians; from (0,0) to (1,0) it is 0.0174533, and times
		// EARTH_RADIUS that is about 111.319491 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Multiplying, rounding and dividing keeps four decimals, so 111.319491 becomes 111.3195.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Returns four labelled lines for the first geocoder match of the last known location. It
	 * returns an empty string when there is no location, no match or an IOException.
	 */
	public static String getAddress() {
		Location location = getLastKnownLocation();
		String msg = "";
		if (location != null) {
			Geocoder gc = new Geocoder(JCCApplication.appContext);
			List<Address> addresses = null;
			try {
				addresses = gc.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != addresses && addresses.size() > 0) {
				msg += "AddressLine:" + addresses.get(0).getAddressLine(0)
						+ "\n";
				msg += "CountryName:" + addresses.get(0).getCountryName()
						+ "\n";
				msg += "Locality:" + addresses.get(0).getLocality() + "\n";
				msg += "FeatureName:" + addresses.get(0).getFeatureName();
				return msg;
			}
		}
		return msg;
	}

	/**
	 * Latest fix, written by getLastKnownLocation and by the listener; null until some provider
	 * has a fix.
	 */
	private static Location lastKnownLoction;

	/**
	 * Queries LocationManager only while nothing is cached. It tries the best enabled provider for
	 * fine accuracy at low power first, then the network provider. Once a fix is cached, newer
	 * values arrive only through the listener.
	 */
	public static Location getLastKnownLocation() {

		if (lastKnownLoction == null) {
			LocationManager locationManager = (LocationManager) JCCApplication.appContext
					.getSystemService(Context.LOCATION_SERVICE);

			Criteria c = new Criteria();// 查询精度:高
			c.setAccuracy(Criteria.ACCURACY_FINE);
			c.setPowerRequirement(Criteria.POWER_LOW);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setSpeedRequired(false);
			c.setCostAllowed(true);
			String pro = locationManager.getBestProvider(c, true);
			if (null != pro) {
				lastKnownLoction = locationManager.getLastKnownLocation(pro);
			}

			if (lastKnownLoction == null) {
				lastKnownLoction = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		return lastKnownLoction;
	}
}
