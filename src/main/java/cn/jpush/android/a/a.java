/*
 * Subscribes to GPS updates delivered on the main looper and keeps the most recent location in a
 * volatile field, which setLastLocation writes for a given owner.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public final class a
{
  final LocationManager locationManager;
  public volatile Location lastLocation;

  public a(Context context)
  {
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // The values 0L and 0.0F set no minimum time or distance between updates.
    this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, new b(this), Looper.getMainLooper());
  }

  static void setLastLocation(a owner, Location location)
  {
    owner.lastLocation = location;
  }
}
