/*
 * Holds metadata, two exposed files and a data file whose bytes d() reads lazily through tp1.f and
 * caches in e.
 */
package d.h.b.b.i.a;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Arrays;

public final class rp1 {
    public final File b;
    public final File d_5;
    public final File c;
    public final xd2 a;
    public byte[] e;

    public rp1(@NonNull xd2 metadata,
               @NonNull File primaryFile,
               @NonNull File dataFile,
               @NonNull File secondaryFile) {
        this.a = metadata;
        this.b = primaryFile;
        this.c = secondaryFile;
        this.d_5 = dataFile;
    }

    public final xd2 a() {
        return this.a;
    }

    public final File b() {
        return this.b;
    }

    public final File c() {
        return this.c;
    }

    public final byte[] d() {
        // A null result from tp1.f is not cached, so the read is tried again on the next call.
        if (e == null) {
            e = tp1.f(d_5);
        }
        // Callers get a copy, so changing it cannot alter the cached bytes.
        byte[] copy = e == null ? null : Arrays.copyOf(e, e.length);
        return copy;
    }

    // The argument is not used; the current clock is read instead.
    public final boolean e(long nowMs) {
        // True when a.T() is less than an hour past the current time in seconds, or already behind
        // it: T = now + 1800 gives true, T = now + 7200 gives false.
        return a.T() - System.currentTimeMillis() / 1000L < 3600L;
    }
}
