/*
 * Binder stub for the named callback interface: transaction 1 runs Q2() and writes an empty
 * success reply; any other code returns false and is left unhandled.
 */
package d.h.b.b.i.a;

import android.os.Parcel;

public abstract class rp2 extends zd2 implements op2 {
    public rp2() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback");
    }

    @Override
    public final boolean s2(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 1) {
            Q2();
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
