package com.brinetec.android.plugin.c;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.util.ResourceHelper;

/**
 * Gets one position fix and stores it three ways: in the static lastLocation, in preferences, and
 * in a PPI_location cookie for the server URL.
 */
@SuppressWarnings("deprecation")
public class LocationHelper {
	
	private static GeoPoint lastLocation;
	
	private Context context;
	private LocationManager locationManager;
	private LocationListener gpsListener;
	private LocationListener networkListener;
	private Looper looper;
	private Thread locationThread;
	private boolean locationReceived;
	private int pollCount;
	
	/**
	 * Callers pass longitude first, then latitude, e.g. "116.4,39.9", after
	 * RuntimeConfig.encodeValue.
	 */
	public static void saveLocationCookie(String latlon) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(RuntimeConfig.getServerUrl(),
				"PPI_location="+latlon);
		CookieSyncManager.getInstance().sync();
	}
	
	public static GeoPoint getLastLocation() {
		return lastLocation;
	}
	
	/**
	 * Returns null unless both saved values exist, and refreshes the cookie from them. A stored
	 * value that can't be parsed throws NumberFormatException.
	 */
	public static GeoPoint loadSavedLocation(Context context) {
		String latitude = ResourceHelper.getPreference(context, RuntimeConfig.getPrefsName(),
				"brinetecLat", null);
		String longtitude = ResourceHelper.getPreference(context, RuntimeConfig.getPrefsName(),
				"brinetecLon", null);
		GeoPoint location = null;
		if (latitude != null && longtitude != null) {
			location = new GeoPoint();
			location.latitude = Double.parseDouble(latitude);
			location.longitude = Double.parseDouble(longtitude);
			saveLocationCookie(RuntimeConfig.encodeValue(
					location.longitude+","+location.latitude));
		}
		return location;
	}
	
	public LocationHelper(Context context) {
		this.context = context;
		this.locationManager = (LocationManager)context.getSystemService(
				Context.LOCATION_SERVICE);
	}
	
	/**
	 * Two paths run at once: live updates on a looper thread, and a one-off poll of the last known
	 * fix.
	 */
	public void startLocationUpdates() {
		this.locationThread = new LooperThread();
		this.locationThread.start();
		new Thread(new Runnable() {
			public void run() {
				fetchLastKnownLocation();
			}
		}).start();
	}
	
	private boolean isGpsEnabled() {
		return this.locationManager.isProviderEnabled(
					LocationManager.GPS_PROVIDER);
	}
	
	private boolean isNetworkEnabled() {
		return this.locationManager.isProviderEnabled(
				LocationManager.NETWORK_PROVIDER);
	}
	
	private void fetchLastKnownLocation() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String bestProvider = this.locationManager
				.getBestProvider(criteria, true);
		// GPS is used whenever it is enabled, and also when no provider matched the criteria.
		if (bestProvider == null || isGpsEnabled()) {
			bestProvider = LocationManager.GPS_PROVIDER;
		}
		Location location = null;
		// poll the last known location, up to 1000 tries 10 ms apart
		while (location == null && pollCount < 1000) {
			location = this.locationManager
				.getLastKnownLocation(bestProvider);
			this.pollCount++;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A live fix that already arrived wins, so this only fills in when none has.
		if (location != null && !locationReceived) {
			lastLocation = new GeoPoint();
			lastLocation.longitude = location.getLongitude();
			lastLocation.latitude = location.getLatitude();
			saveLocationCookie(RuntimeConfig.encodeValue(
					lastLocation.longitude+","+lastLocation.latitude));
			saveLocation(lastLocation);
		}
	}
	
	private void requestLocationUpdates() {
		// The interval is in ms and falls back to 1000 when LbsTime is missing or not an integer.
		// The minimum distance is 1 m.
		int lbsTime = 1000;
		try {
			lbsTime = Integer.parseInt(RuntimeConfig.getConfigValue(PluginConfig.LBS_TIME));
		} catch (Exception e) {
		}
		if (isNetworkEnabled()) {
			this.networkListener = new LocationUpdateListener();
			this.locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, lbsTime, 1, 
				this.networkListener, this.looper);
		}
		if (isGpsEnabled()) {
			this.gpsListener = new LocationUpdateListener();
			this.locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, lbsTime, 1, 
				this.gpsListener, this.looper);
		}
	}
	
	private void removeLocationUpdates() {
		if (this.gpsListener != null) {
			this.locationManager.removeUpdates(this.gpsListener);
			this.gpsListener = null;
		}
		if (this.networkListener != null) {
			this.locationManager.removeUpdates(this.networkListener);
			this.networkListener = null;
		}
	}
	
	private void saveLocation(GeoPoint location) {
		ResourceHelper.putPreference(this.context, RuntimeConfig.getPrefsName(),
				"brinetecLat", Double.toString(location.latitude));
		ResourceHelper.putPreference(this.context, RuntimeConfig.getPrefsName(),
				"brinetecLon", Double.toString(location.longitude));
	}
	
	private class LocationUpdateListener implements LocationListener {

		public LocationUpdateListener() {
			super();
		}

		@Override
		public void onLocationChanged(Location location) {
			// Stop after the first fix. looper.quit() ends LooperThread.
			removeLocationUpdates();
			try {
				synchronized (this) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					lastLocation = new GeoPoint();
					lastLocation.latitude = latitude;
					lastLocation.longitude = longitude;
					saveLocation(lastLocation);
					saveLocationCookie(RuntimeConfig.encodeValue(
							lastLocation.longitude+","+lastLocation.latitude));
					looper.quit();
					locationReceived = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, 
				Bundle extras) {
		}
	}
	
	/**
	 * Gives the update callbacks a looper. looper must be assigned before requestLocationUpdates,
	 * which passes it on.
	 */
	private class LooperThread extends Thread {
		
		@Override
		public void run() {
			Looper.prepare();
			looper = Looper.myLooper();
			requestLocationUpdates();
			Looper.loop();
		}
	}
}
