package cn.jpush.android.a;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class b
  implements LocationListener
{
  final a a_3;

  b(a paramOwner)
  {
    this.a_3 = paramOwner;
  }

  @Override
  public final void onLocationChanged(Location paramLocation)
  {
    // Unregisters on the first fix so each registration hands exactly one location to the owner.
    this.a_3.e_3.removeUpdates(this);
    a.access$1200(this.a_3, paramLocation);
  }

  @Override
  public final void onProviderDisabled(String paramString)
  {
  }

  @Override
  public final void onProviderEnabled(String paramString)
  {
  }

  @Override
  public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
  }
}
