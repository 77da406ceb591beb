/*
 * Submits ut0.a(dbHelper) to executor b and, through lu1.g, attaches a tt0 built from this and
 * callback, run on the same executor.
 */
package d.h.b.b.i.a;

import android.database.sqlite.SQLiteDatabase;

public final class rt0 {
    public final pt0 a;
    public final xu1 b;

    public rt0(pt0 dbHelper, xu1 executor) {
        this.a = dbHelper;
        this.b = executor;
    }

    public final void a(xl1<SQLiteDatabase, Void> callback) {
        xu1 executor = this.b;
        pt0 dbHelper = this.a;
        lu1.g(executor.h(ut0.a(dbHelper)), new tt0(this, callback), executor);
    }
}
