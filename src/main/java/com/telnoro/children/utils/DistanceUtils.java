package com.telnoro.children.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Distances between lat/lng points and their display text.
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS_M = 6371000d;

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_M * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance text from the user's point to another, empty when either point is unknown (0,0). */
    public static String distanceStr(Context context, double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return "";
        return intToDistance((int) distance(lat1, lng1, lat2, lng2));
    }

    /** Metres as "850m" below one kilometre, else "1.2km". */
    public static String intToDistance(int meters) {
        if (meters < 1000) return Math.max(meters, 0) + "m";
        return String.format(java.util.Locale.CHINA, "%.1fkm", meters / 1000f);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
