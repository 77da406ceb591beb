/*
 * Installs a process-wide handler for uncaught exceptions: constructing a CrashHandler, normally
 * through Companion.install, registers it as the default handler. When a thread dies from an
 * exception, the app's handleError is asked first. If it returns false, a toast is shown on the
 * main thread, the dying thread pauses, and the process exits with status 1.
 */
package app.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralemex.framework.lib.BaseApp;

import app.util.ContextExtKt;
import app.util.ThreadUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final Companion Companion = new Companion(null);

	public final BaseApp app;

	public CrashHandler(BaseApp app) {
		this.app = app;
		// Registering here means a later CrashHandler replaces this one as the default handler.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static final BaseApp getApp(CrashHandler crashHandler) {
		return crashHandler.app;
	}

	public final void showToast(String message) {
		Looper mainLooper = Looper.getMainLooper();
		// On the main thread the toast is shown directly; from any other thread it is posted to
		// the main looper's queue.
		if (Intrinsics.areEqual(Looper.myLooper(), mainLooper)) {
			BaseApp baseApp = this.app;
			Context applicationContext = baseApp.getApplicationContext();
			Intrinsics.checkExpressionValueIsNotNull(applicationContext, "mApp.applicationContext");
			ContextExtKt.showToast(applicationContext, message, 0, 2, null);
		} else {
			new Handler(mainLooper).post(new Runnable() {
				@Override
				public final void run() {
					BaseApp baseApp = getApp(CrashHandler.this);
					Context applicationContext = baseApp.getApplicationContext();
					Intrinsics.checkExpressionValueIsNotNull(applicationContext, "mApp.applicationContext");
					ContextExtKt.showToast(applicationContext, message, 0, 2, null);
				}
			});
		}
	}

	@Override
	public void uncaughtException(@NotNull Thread thread, @Nullable Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(thread, "thread");
		if (throwable == null) {
			return;
		}
		// A true result means the app handled the error, so nothing is shown and the process keeps
		// running.
		if (this.app.handleError(throwable)) {
			return;
		}
		showToast("Unknown error happened.");
		// The 2000 ms pause gives the main thread time to display the toast before exit(1) ends
		// the process.
		ThreadUtilsKt.sleep(2000L, false, 2, null);
		System.exit(1);
	}

	public CrashHandler(BaseApp application, DefaultConstructorMarker marker) {
		this(application);
	}

	public static final class Companion {
		public Companion() {
		}

		public final void install(@NotNull BaseApp application) {
			Intrinsics.checkParameterIsNotNull(application, "application");
			// The Thread registration keeps this handler reachable; no reference is returned.
			new CrashHandler(application, null);
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
