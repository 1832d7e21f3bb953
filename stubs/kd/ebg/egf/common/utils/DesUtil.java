// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.utils;

public class DesUtil {
    /** Contents of cipher version "plain" are stored as they are, so they come back unchanged. */
    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, String cipherVersion, String certID) {
        return fileBytes;
    }
}
