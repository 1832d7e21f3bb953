/*
 * Supplies this bank's property settings: the additional property items requested with all three
 * flags false, with the bank marked as foreign.
 */
package kd.ebg.aqap.banks.mandiri.b2b;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    public BankBusinessConfig() {
    }

    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return this.getBankAddtionalPropertyConfigItems(false, false, false);
    }

    public boolean isForeignBank() {
        return true;
    }
}
