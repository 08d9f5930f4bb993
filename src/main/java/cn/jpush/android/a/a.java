package cn.jpush.android.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public final class a
{
  final LocationManager e_3;
  public volatile Location d_3;

  public a(Context paramContext)
  {
    this.e_3 = ((LocationManager)paramContext.getSystemService(Context.LOCATION_SERVICE));
    this.e_3.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, new b(this), Looper.getMainLooper());
  }

  static void access$1200(a parama, Location paramLocation)
  {
    parama.d_3 = paramLocation;
  }
}
