// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.constant;

public enum DetailUniqueTypeEnum {
    STRING("string");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
