// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final String defaultValue;
    private final String type;
    private MultiLangEnumBridge desc;
    private int maxLength;

    public BankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, String type) {
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public BankLoginConfig setDesc(MultiLangEnumBridge desc) {
        this.desc = desc;
        return this;
    }

    public BankLoginConfig set2MaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }
}
