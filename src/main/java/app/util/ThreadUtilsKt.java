/*
 * Sleeps the current thread for a given time, either resuming after interrupts or stopping and
 * restoring the interrupt flag.
 */
package app.util;

public final class ThreadUtilsKt {

    /**
     * 线程睡眠。
     *
     * @param time 睡眠毫秒数。
     * @param forInterrupt 遇到中断继续睡眠。如果睡眠已经被设置中断则直接返回。
     */
    public static final void sleep(long time, boolean forInterrupt) {
        long start = System.currentTimeMillis();
        // A time of zero or less returns at once without sleeping.
        while (time > 0) {
            try {
                Thread.sleep(time);
                break;
            } catch (Exception e) {
                if (forInterrupt) {
                    long now = System.currentTimeMillis();
                    // Only the remaining time is slept again: for 1000 ms interrupted after 300,
                    // the loop sleeps 700 more.
                    time -= now - start;
                    start = now;
                } else {
                    // The interrupt is kept for the caller to see.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * 线程睡眠，forInterrupt 默认为 true。
     */
    public static void sleep(long time, boolean forInterrupt, int flag, Object object) {
        // Bit value 2 of flag forces forInterrupt to true; object is not read.
        if ((flag & 2) != 0) {
            forInterrupt = true;
        }
        sleep(time, forInterrupt);
    }
}
