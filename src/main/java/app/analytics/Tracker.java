/*
 * Provides one process-wide event tracker, built on first access by a synchronized Kotlin lazy
 * whose initializer is InstanceHolder and reached through getInstance or Companion.getInstance.
 * Each track call reads the static enabled flag at call time. When the flag is set, the event goes
 * to the AnalyticsLogger backend; otherwise it goes to logKeyValue. The flag is static, so
 * setEnabled affects every caller at once.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

/**
 * @see AnalyticsLogger
 */
public final class Tracker {

	public static final Companion Companion = new Companion(null);

	/**
	 * SYNCHRONIZED mode lets only one thread run InstanceHolder.invoke; later reads return the
	 * cached Tracker.
	 */
	@NotNull
	public static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceHolder.INSTANCE);

	public static final Lazy getLazyInstance() {
		return instance;
	}

	@NotNull
	public static Tracker getInstance() {
		return Companion.getInstance();
	}

	/**
	 * Starts true, so events reach the backend until setEnabled(false) is called; changes apply to
	 * events tracked afterwards.
	 */
	public static boolean enabled = true;

	public final AnalyticsLogger backend = new AnalyticsLogger();

	/**
	 * Sets whether events are sent to the analytics backend.
	 */
	public static final void setEnabled(boolean enabled) {
		Tracker.enabled = enabled;
	}

	public final void logKeyValue(String action, String key, String value) {
		// track passes an empty key when disabled, so that path stops here.
		if (key.length() == 0) {
			return;
		}
		// The line is only built; nothing outputs it.
		String line = action + "[" + key + " = " + value + "]";
	}

	/**
	 * Track an event.
	 */
	public final void track(@NotNull String action) {
		Intrinsics.checkParameterIsNotNull(action, "action");
		if (enabled) {
			backend.trackEvent(action);
		} else {
			logKeyValue(action, "", "");
		}
	}

	/**
	 * Track an event with key/value
	 */
	public final void trackWithKey(@NotNull String action, @NotNull String key, @NotNull String value) {
		Intrinsics.checkParameterIsNotNull(action, "action");
		Intrinsics.checkParameterIsNotNull(key, "key");
		Intrinsics.checkParameterIsNotNull(value, "value");
		if (enabled) {
			backend.trackEventWithParam(action, key, value);
		} else {
			logKeyValue(action, key, value);
		}
	}

	public static final class Companion {

		public Companion() {
		}

		/**
		 * Sets whether events are sent to the analytics backend.
		 */
		public final void setEnabled(boolean enabled) {
			Tracker.setEnabled(enabled);
		}

		/**
		 * Get instance
		 */
		@NotNull
		public final Tracker getInstance() {
			// The raw Lazy field needs this cast; the first call creates the Tracker.
			return (Tracker) getLazyInstance().getValue();
		}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Creates the lazily initialized singleton.
	 */
	public static final class InstanceHolder extends Lambda<Tracker> implements kotlin.jvm.functions.Function0<Tracker> {
		public static final InstanceHolder INSTANCE = new InstanceHolder();

		/**
		 * Singleton creation for tracker.
		 */
		@Override
		@NotNull
		public final Tracker invoke() {
			return new Tracker();
		}

		public InstanceHolder() {
			super(0);
		}
	}
}
