// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean required, boolean readOnly) {
        return getMlBankLoginConfig(key, name, defaultValue, required, readOnly, "text");
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean required, boolean readOnly, String type) {
        return new BankLoginConfig(key, name, defaultValue, type);
    }
}
