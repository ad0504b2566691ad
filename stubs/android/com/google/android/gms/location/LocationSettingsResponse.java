// Stand-in for com.google.android.gms.location.LocationSettingsResponse (location settings): the settings suffice.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
