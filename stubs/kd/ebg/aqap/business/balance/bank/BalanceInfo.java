// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.balance.bank;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceInfo {
    private BankAcnt bankAcnt;
    private String currency;
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
    private LocalDateTime balanceDateTime;

    public BankAcnt getBankAcnt() {
        return bankAcnt;
    }

    public void setBankAcnt(BankAcnt bankAcnt) {
        this.bankAcnt = bankAcnt;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalanceDateTime(LocalDateTime balanceDateTime) {
        this.balanceDateTime = balanceDateTime;
    }
}
