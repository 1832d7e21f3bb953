// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankBalanceRequest {
    private final List<BankAcnt> bankAcntList;
    private final String bankCurrency;

    public BankBalanceRequest(List<BankAcnt> bankAcntList, String bankCurrency) {
        this.bankAcntList = bankAcntList;
        this.bankCurrency = bankCurrency;
    }

    public List<BankAcnt> getBankAcntList() {
        return bankAcntList;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }
}
