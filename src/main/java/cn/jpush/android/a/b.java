/*
 * Takes one location fix: on the first update it unregisters itself from the owner's
 * locationManager, then passes the fix to a.setLastLocation along with the owner.
 */
package cn.jpush.android.a;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class b
  implements LocationListener
{
  final a owner;

  b(a owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    // Unregistering first stops further callbacks, so each registration records only one fix.
    this.owner.locationManager.removeUpdates(this);
    a.setLastLocation(this.owner, location);
  }

  @Override
  public final void onProviderDisabled(String provider)
  {
  }

  @Override
  public final void onProviderEnabled(String provider)
  {
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
