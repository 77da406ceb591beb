/*
 * Gives implementers a default showMessage that shows a toast through DefaultImpls, and loads the
 * Companion singleton when the interface initialises.
 */
package app.activity.base;

import android.content.Context;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Utils {

    // Initialises the companion together with the interface.
    boolean companionLoaded = loadCompanion();

    static boolean loadCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    /**
     * Only ctx, msg and length reach the toast; state is passed on but not read.
     */
    default void showMessage(@NotNull Context ctx, @Nullable String msg, int length, int state) {
        DefaultImpls.showToast(this, ctx, msg, length, state);
    }

    final class DefaultImpls {

        public static void showToast(
                Utils utils,
                @NotNull Context ctx,
                @Nullable String msg,
                int duration,
                int flag
        ) {
            // The toast is built on the application context, not on ctx itself.
            Toast.makeText(ctx.getApplicationContext(), msg, duration).show();
        }
    }

    final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
