// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

public abstract class BankPropertyConfig {
    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public abstract boolean isForeignBank();

    /** The host's optional property items; the stand-in offers none of them. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean first, boolean second, boolean third) {
        return new ArrayList<>();
    }
}
