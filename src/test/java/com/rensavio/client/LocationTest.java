package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.rensavio.client.rest.GpsAdjustRest;
import com.rensavio.client.rest.LocationRest;
import com.rensavio.client.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Location. */
@Config(shadows = LocationTest.ShadowPlaceGeocoder.class)
public class LocationTest extends AppTestBase {

    /** The platform geocoder (none in this host): one address, whose feature name is the point asked. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "北京市东城区东华门大街1号");
            a.setCountryName("中国");
            a.setLocality("北京市");
            a.setFeatureName(String.format(Locale.US, "%.4f,%.4f", latitude, longitude));
            return Collections.singletonList(a);
        }
    }

    /** A GPS fix at that point, now. */
    static Location fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The fix is kept in statics; none is left over from or for another test. */
    static void clearFix() {
        MainActivity.location = null;
        ReflectionHelpers.setStaticField(LocationRest.class, "lastKnownLoction", null);
    }

    @Before
    @After
    public void forgetFix() {
        clearFix();
    }

    @Test
    public void mainFollowsTheFixThroughTheCoordinateServiceWhileShown() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLocationManager lm = shadowOf(controller.get().getSystemService(LocationManager.class));
        assertTrue(waitFor(() -> !lm.getLocationUpdateListeners().isEmpty(), 3000));

        // a GPS fix at the kitchen k-1 comes back from the coordinate service in BD-09 (about 0.0063° N, 0.0064° E)
        lm.simulateLocation(fix(39.9087, 116.3975));
        assertTrue(waitFor(() -> MainActivity.location != null, 5000));
        assertEquals(39.9150, MainActivity.location.getLatitude(), 0.0003);
        assertEquals(116.4039, MainActivity.location.getLongitude(), 0.0003);

        // the address and the distance to kitchen k-3 for that fix
        assertEquals("AddressLine:北京市东城区东华门大街1号\nCountryName:中国\nLocality:北京市\nFeatureName:39.9087,116.3975",
                LocationRest.getAddress());
        Location k3 = fix(39.899, 116.417);
        assertEquals(LocationRest.getLastKnownLocation().distanceTo(k3) / 1000,
                LocationRest.GetDistance(39.9087, 116.3975, 39.899, 116.417), 0.01);

        // the server turns a GPS point (WGS-84) into the map datum (GCJ-02): about 0.0014° N, 0.0062° E here
        JSONObject adjusted = new JSONObject(GpsAdjustRest.singleInstance().doAdjustGpsLocation(39.9087, 116.3975));
        assertEquals(1001, adjusted.getInt("code"));
        assertEquals(39.9101, adjusted.getJSONObject("obj").getDouble("latitude"), 0.0003);
        assertEquals(116.4037, adjusted.getJSONObject("obj").getDouble("longitude"), 0.0003);

        // hidden, MainActivity stops the updates
        controller.pause().stop();
        assertTrue(waitFor(() -> lm.getLocationUpdateListeners().isEmpty(), 3000));
    }
}
