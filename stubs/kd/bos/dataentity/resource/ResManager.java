// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.bos.dataentity.resource;

public class ResManager {
    /** Gives the default-language text; the host would look it up under resourceId. */
    public static String loadKDString(String text, String resourceId, String module, Object... args) {
        return text;
    }
}
