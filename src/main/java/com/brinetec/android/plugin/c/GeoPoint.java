package com.brinetec.android.plugin.c;

/**
 * Mutable latitude/longitude pair, in degrees as Location reports them.
 */
public class GeoPoint {
	public double latitude;
	public double longitude;
}
