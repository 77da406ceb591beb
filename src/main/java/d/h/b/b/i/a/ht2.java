/*
 * Rebuilds a zzvr from a Parcel under Android's Parcelable.Creator contract. The loop reads
 * headers until the data position reaches the end value from a.K. a.v of each header picks the
 * field: 1 and 2 fill the two ints, 3 the string, 4 the long, and any other value goes to a.J.
 * Fields never read stay 0 or null.
 */
package d.h.b.b.i.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzvr;

import d.h.b.b.d.o.t.a;

public final class ht2 implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    long longValue = 0L;
    int secondInt = 0;
    String text = null;
    int firstInt = 0;
    int end = a.K(parcel);
    while (parcel.dataPosition() < end) {
      int header = a.C(parcel);
      switch (a.v(header)) {
        case 1:
          firstInt = a.E(parcel, header);
          break;
        case 2:
          secondInt = a.E(parcel, header);
          break;
        case 3:
          text = a.p(parcel, header);
          break;
        case 4:
          longValue = a.G(parcel, header);
          break;
        default:
          a.J(parcel, header);
      }
    }
    a.u(parcel, end);
    return new zzvr(firstInt, secondInt, text, longValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzvr[size];
  }
}
