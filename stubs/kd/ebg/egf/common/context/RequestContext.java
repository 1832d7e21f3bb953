// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

/** One request of the host to a bank channel: who asks, and the channel's bank parameters. */
public class RequestContext {
    private final String bankLoginID;
    private final String customID;
    private final Map<String, String> bankParameters = new HashMap<>();

    public RequestContext(String bankLoginID, String customID) {
        this.bankLoginID = bankLoginID;
        this.customID = customID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public Map<String, String> getBankParameters() {
        return bankParameters;
    }
}
