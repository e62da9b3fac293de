/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.MapActivity (served by no registry): the Activity that
 * hosts a MapView. The stand-in's MapView needs nothing from it, so it is a plain Activity.
 */
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
