// Stand-in for the Baidu location SDK's LocationService wrapper, com.baidu.location.service (not
// served on Maven Central): the app only creates it; no location is looked up.
package com.baidu.location.service;

import android.content.Context;

public class LocationService {

    public LocationService(Context context) {
    }
}
