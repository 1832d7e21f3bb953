// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.framework.communication.util;

public class IOUtils {
    /** Milliseconds to wait for a connection to the bank. */
    public static int getConnectionTimeout() {
        return 30_000;
    }
}
