// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    /** The host sets the context of the request this thread serves. */
    public static void setRequestContext(RequestContext context) {
        CURRENT.set(context);
    }

    public static RequestContext getRequestContext() {
        return CURRENT.get();
    }

    public static String getBankParameterValue(String key) {
        return CURRENT.get().getBankParameters().get(key);
    }
}
