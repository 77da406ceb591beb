/*
 * Maps each listener method to a fixed number that is passed to w together with a parcel from L: D
 * 1, W 2, q 3, t 4, y 5, onAdClicked 6, R 7, W0 8. W writes its int error code into the parcel
 * first, and W0 writes its zzvc through be2.d.
 */
package d.h.b.b.i.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzvc;

public final class hu2 extends ae2 implements fu2 {
  @Override
  public final void D() {
    w(1, L());
  }

  @Override
  public final void R() {
    w(7, L());
  }

  @Override
  public final void W(int errorCode) {
    Parcel parcel = L();
    parcel.writeInt(errorCode);
    w(2, parcel);
  }

  @Override
  public final void W0(zzvc error) {
    Parcel parcel = L();
    be2.d(parcel, error);
    w(8, parcel);
  }

  @Override
  public final void onAdClicked() {
    w(6, L());
  }

  @Override
  public final void q() {
    w(3, L());
  }

  @Override
  public final void t() {
    w(4, L());
  }

  @Override
  public final void y() {
    w(5, L());
  }

  public hu2(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.client.IAdListener");
  }
}
