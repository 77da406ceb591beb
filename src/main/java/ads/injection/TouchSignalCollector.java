/*
 * Records touch input and synthetic taps into counters and a short history of copied MotionEvents,
 * and turns subclass-built signals into an encoded string. Subclasses supply the click, view and
 * query builders plus the touch-metric and stack computations, which recordTouchEvent calls while
 * counting. The query, view and click getters all go through collectSignals, which builds, times,
 * logs when a remote flag is on, and encodes. A click collection sets resetPending, so the next
 * recordTouchEvent clears counters and recycles stored events first. Events kept here are obtained
 * copies and are recycled when dropped or reset.
 */
package ads.injection;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public abstract class TouchSignalCollector implements SignalSource {
    /**
     * Shared by every instance. It is loaded at construction unless the alternate encoder flag is
     * on. collectSignals null-checks it before asking for the event logger.
     */
    public static volatile SignalEnvironment environment;

    /**
     * Copies of up to six recent up events, oldest first.
     */
    public LinkedList<MotionEvent> tapEvents;
    public long downCount = 0L;
    public long moveCount = 0L;
    public long upCount = 0L;
    public long cancelCount = 0L;
    /**
     * Result of computeStackSignal at the last up event; a failing computation keeps the previous
     * value.
     */
    public long stackSignal = 0L;
    /**
     * Running sums of the first and second metric values from move events; see recordTouchEvent.
     */
    public long horizontalSum = 0L;
    public long verticalSum = 0L;
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    /**
     * Path length of the current gesture in raw pixels, restarted at each down event.
     */
    public double touchDistance;
    public double lastRawX;
    public double lastRawY;
    /**
     * Either a synthetic tap from recordTap or the copy of the latest up event, which then also
     * sits in tapEvents.
     */
    public MotionEvent lastTapEvent;
    public boolean resetPending = false;
    public boolean hasTouch = false;
    public DisplayMetrics displayMetrics;

    /**
     * Any failure, including one from the config lookup or encoder setup, is swallowed and leaves
     * displayMetrics null. recordTap then keeps no synthetic tap, and vertical sums are skipped.
     */
    public TouchSignalCollector(Context context) {
        this.tapEvents = new LinkedList<>();
        try {
            if (RemoteConfig.getInstance().get(SignalFlags.ALTERNATE_ENCODER_ENABLED)) {
                SignalEncoder.initialize();
            } else {
                SignalEnvironmentLoader.load(environment);
            }

            this.displayMetrics = context.getResources().getDisplayMetrics();
        } catch (Throwable ignored) {
        }

    }

    public abstract SignalsMessage.Builder buildQuerySignals(Context context, SignalRequest request);

    public abstract SignalsMessage.Builder buildViewSignals(Context context, View view, Activity activity);

    public abstract SignalsMessage.Builder buildClickSignals(Context context, View view, Activity activity);

    public abstract TouchMetrics computeTouchMetrics(MotionEvent event) throws SignalException;

    public abstract long computeStackSignal(StackTraceElement[] stackTrace) throws SignalException;

    /**
     * Delegates with a null activity.
     */
    @Override
    public final String getClickSignals(Context context, String clickString, View view) {
        return this.getClickSignalsWithActivity(context, clickString, view, null);
    }

    @Override
    public void recordTap(int x, int y, int eventTime) {
        // The previous tap event is released before being replaced, either by a full reset or by
        // recycling just that event, unless the tap list still holds it.
        if (this.lastTapEvent != null) {
            if (RemoteConfig.getInstance().get(SignalFlags.RESET_ON_TAP_ENABLED)) {
                this.resetTouchState();
            } else if (!this.tapEvents.contains(this.lastTapEvent)) {
                this.lastTapEvent.recycle();
            }
        }

        // Coordinates are scaled by density into a fresh ACTION_UP event with zero pressure and
        // size. For example, x=100 at density 2.0 becomes 200. Without display metrics, no event
        // is kept.
        if (this.displayMetrics != null) {
            float density = this.displayMetrics.density;
            this.lastTapEvent = MotionEvent.obtain(0L, eventTime, 1, x * density, y * density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
        } else {
            this.lastTapEvent = null;
        }

        // Cleared here and set again by every recordTouchEvent call.
        this.hasTouch = false;
    }

    @Override
    public String getQuerySignals(Context context) {
        // Query signals may only be collected off the UI thread; the check throws before any work
        // is done.
        if (ThreadChecker.isUiThread()) {
            throw new IllegalStateException("The caller must not be called from the UI thread.");
        } else {
            return this.collectSignals(context, null, SignalType.QUERY, null, null, null);
        }
    }

    @Override
    public String getViewSignals(Context context, View view, Activity activity) {
        return this.collectSignals(context, null, SignalType.VIEW, view, activity, null);
    }

    @Override
    public void recordTouchEvent(MotionEvent event) {
        // A click collection requested this reset; doing it here makes the new gesture's counts
        // start from zero.
        if (this.resetPending) {
            this.resetTouchState();
            this.resetPending = false;
        }

        // Accumulates the travelled distance of the current gesture.
        switch (event.getAction()) {
        case 0:
            this.touchDistance = 0.0D;
            this.lastRawX = event.getRawX();
            this.lastRawY = event.getRawY();
            break;
        // Up and move events both add the straight-line step from the last raw point. For example,
        // moving from (10, 10) to (13, 14) adds 5.
        case 1:
        case 2:
            double rawX = event.getRawX();
            double rawY = event.getRawY();
            double deltaX = rawX - this.lastRawX;
            double deltaY = rawY - this.lastRawY;
            this.touchDistance += Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            this.lastRawX = rawX;
            this.lastRawY = rawY;
        }

        switch (event.getAction()) {
        // Actions 0 to 3 are ACTION_DOWN, UP, MOVE and CANCEL. getAction is not masked, so pointer
        // actions carrying an index match no case and only set hasTouch.
        case 0:
            this.downX = event.getX();
            this.downY = event.getY();
            this.downRawX = event.getRawX();
            this.downRawY = event.getRawY();
            ++this.downCount;
            break;
        case 1:
            // A copy is kept because the incoming event belongs to the caller. Only the six newest
            // copies stay; the oldest is recycled when a seventh arrives. A synthetic tap outside the
            // list is recycled as it is replaced.
            if (this.lastTapEvent != null && !this.tapEvents.contains(this.lastTapEvent)) {
                this.lastTapEvent.recycle();
            }
            this.lastTapEvent = MotionEvent.obtain(event);
            this.tapEvents.add(this.lastTapEvent);
            if (this.tapEvents.size() > 6) {
                this.tapEvents.remove().recycle();
            }

            ++this.upCount;

            try {
                // The stack trace captured is that of this call, taken at each up event.
                this.stackSignal = this.computeStackSignal(new Throwable().getStackTrace());
            } catch (SignalException ignored) {
            }
            break;
        case 2:
            // Batched samples count individually: an event with 3 history entries adds 4.
            this.moveCount += event.getHistorySize() + 1;

            try {
                TouchMetrics metrics = this.computeTouchMetrics(event);
                // Only pairs with both values present are added; the vertical pair additionally
                // requires display metrics.
                if (metrics != null && metrics.firstX != null && metrics.secondX != null) {
                    this.horizontalSum += metrics.firstX + metrics.secondX;
                }

                if (this.displayMetrics != null && metrics != null && metrics.firstY != null && metrics.secondY != null) {
                    this.verticalSum += metrics.firstY + metrics.secondY;
                }
            } catch (SignalException ignored) {
            }
            break;
        case 3:
            ++this.cancelCount;
        }

        this.hasTouch = true;
    }

    @Override
    public String getClickSignalsWithActivity(Context context, String clickString, View view, Activity activity) {
        return this.collectSignals(context, clickString, SignalType.CLICK, view, activity, null);
    }

    /**
     * Returns the encoded signals, or "5" when nothing was built or the message size is 0, or "7"
     * when encoding throws. A builder exception is caught and logged, which leaves builder null
     * and makes the result "5".
     */
    public final String collectSignals(Context context, String clickString, int signalType, View view, Activity activity, byte[] data) {
        long startTime = System.currentTimeMillis();
        // Logging needs the latency flag and a non-null environment; encoderTag depends on the
        // alternate encoder flag.
        boolean loggingEnabled = RemoteConfig.getInstance().get(SignalFlags.LATENCY_LOGGING_ENABLED);
        ProtoMessage.Builder builder = null;
        SignalEventLogger logger;
        String encoderTag;
        if (loggingEnabled) {
            if (environment != null) {
                logger = environment.getEventLogger();
            } else {
                logger = null;
            }

            if (RemoteConfig.getInstance().get(SignalFlags.ALTERNATE_ENCODER_ENABLED)) {
                encoderTag = "be";
            } else {
                encoderTag = "te";
            }
        } else {
            logger = null;
            encoderTag = null;
        }

        try {
            int eventCode;
            // Any type other than click or view builds query signals, with a null request.
            if (signalType == SignalType.CLICK) {
                builder = this.buildClickSignals(context, view, activity);
                // Set only after buildClickSignals returns, so a throwing click build schedules no
                // reset.
                this.resetPending = true;
                eventCode = 1002;
            } else if (signalType == SignalType.VIEW) {
                builder = this.buildViewSignals(context, view, activity);
                eventCode = 1008;
            } else {
                builder = this.buildQuerySignals(context, null);
                eventCode = 1000;
            }

            if (loggingEnabled && logger != null) {
                logger.logSuccess(eventCode, -1, System.currentTimeMillis() - startTime, encoderTag);
            }
        } catch (Exception e) {
            if (loggingEnabled && logger != null) {
                // Failure codes mirror the success codes for each type; a type outside the three
                // gets -1.
                logger.logFailure(signalType == SignalType.CLICK ? 1003 : signalType == SignalType.VIEW ? 1009
                        : signalType == SignalType.QUERY ? 1001 : -1, -1,
                        System.currentTimeMillis() - startTime, encoderTag, e);
            }
        }

        // Encoding is timed separately from building.
        long encodeStartTime = System.currentTimeMillis();

        String result;
        try {
            // build() is called twice, once for the size check and once for encoding.
            if (builder != null && ((SignalsMessage) builder.build()).getSize() != 0) {
                result = SignalEncoder.encode((SignalsMessage) builder.build(), clickString);
                if (loggingEnabled && logger != null) {
                    logger.logSuccess(signalType == SignalType.CLICK ? 1006 : signalType == SignalType.VIEW ? 1010
                            : signalType == SignalType.QUERY ? 1004 : -1, -1,
                            System.currentTimeMillis() - encodeStartTime, encoderTag);
                }
            } else {
                result = Integer.toString(5);
            }
        } catch (Exception e) {
            result = Integer.toString(7);
            if (loggingEnabled && logger != null) {
                logger.logFailure(signalType == SignalType.CLICK ? 1007 : signalType == SignalType.VIEW ? 1011
                        : signalType == SignalType.QUERY ? 1005 : -1, -1,
                        System.currentTimeMillis() - encodeStartTime, encoderTag, e);
            }
        }

        return result;
    }

    /**
     * Called from recordTap when the reset flag is on, and from recordTouchEvent after a click. It
     * zeroes every counter but leaves the down coordinates, the distance and the last raw point.
     */
    public final void resetTouchState() {
        this.stackSignal = 0L;
        this.downCount = 0L;
        this.moveCount = 0L;
        this.upCount = 0L;
        this.cancelCount = 0L;
        this.horizontalSum = 0L;
        this.verticalSum = 0L;
        // An up event's copy is both lastTapEvent and the tail of tapEvents. lastTapEvent is
        // recycled on its own only when the list does not hold it, so that event is not recycled twice.
        if (this.lastTapEvent != null && !this.tapEvents.contains(this.lastTapEvent)) {
            this.lastTapEvent.recycle();
        }
        // Every copy in the list is recycled and the list is emptied; lastTapEvent is then dropped
        // so later calls do not recycle it again.
        if (this.tapEvents.size() > 0) {
            for (MotionEvent event : this.tapEvents) {
                event.recycle();
            }

            this.tapEvents.clear();
        }

        this.lastTapEvent = null;
    }
}
