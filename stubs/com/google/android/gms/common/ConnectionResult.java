package com.google.android.gms.common;

/** Stand-in for Google Play services: the status codes GoogleApiAvailability answers with. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
