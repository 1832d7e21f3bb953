// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** What a bank channel tells the host: set by the init methods, read back by the host. */
public abstract class FBEMetaDataTemplate {
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private boolean protocolReadonly;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
    private MultiLangEnumBridge ipName;
    private MultiLangEnumBridge ipDesc;

    public abstract void baseConfigInit();

    public abstract void metaDataInit();

    public abstract List<BankLoginConfig> getBankLoginBanksConfig();

    public abstract List<BankLoginConfig> getPgpConfigSupplement();

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    public abstract List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    public abstract BankPropertyConfig getPropertyConfig();

    public abstract Map<String, String> getDetailUniqueRule();

    public abstract boolean isDetailSupportMultiCurrency();

    /** Names and describes the host entry of the channel's login settings. */
    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        private MultiLangEnumBridge name;
        private MultiLangEnumBridge desc;

        public Builder ipName(MultiLangEnumBridge name) {
            this.name = name;
            return this;
        }

        public Builder ipDesc(MultiLangEnumBridge desc) {
            this.desc = desc;
            return this;
        }

        public void build() {
            ipName = name;
            ipDesc = desc;
        }
    }

    public String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public void setExchangeProtocol(String exchangeProtocol) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void setProtocolReadonly(boolean protocolReadonly) {
        this.protocolReadonly = protocolReadonly;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }
}
