/*
 * Checks under Robolectric, with fine location granted, that the object under test keeps its first
 * location fix. A second simulated fix at another latitude is expected to leave lastLocation
 * unchanged.
 */
package cn.jpush.android.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationOwnerTest {

    /**
     * Fixes differ only in latitude, so the asserts tell them apart by latitude alone.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(121.4737);
        return location;
    }

    @Test
    public void keepsTheFirstFixOnly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        a owner = new a(app);

        locations.simulateLocation(fix(31.2304));
        // Drains the main looper so anything posted by the simulated fix runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2304, owner.lastLocation.getLatitude(), 0);
        assertEquals(121.4737, owner.lastLocation.getLongitude(), 0);

        locations.simulateLocation(fix(39.9042));
        shadowOf(Looper.getMainLooper()).idle();
        // The second fix had latitude 39.9042; the first, 31.2304, is still expected.
        assertEquals(31.2304, owner.lastLocation.getLatitude(), 0);
    }
}
