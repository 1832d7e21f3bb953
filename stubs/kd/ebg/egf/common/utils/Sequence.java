// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final long FIRST_16_DIGIT = 1_000_000_000_000_000L;
    private static final AtomicLong LAST = new AtomicLong(FIRST_16_DIGIT + System.currentTimeMillis() * 1000 % (8 * FIRST_16_DIGIT));

    /** A number of 16 digits, a fresh one on every call. */
    public static long gen16NumSequence() {
        return LAST.incrementAndGet();
    }
}
