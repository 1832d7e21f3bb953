// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String description, String resourceId, String module) {
        this.description = description;
    }
}
