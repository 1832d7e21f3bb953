// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.balance.atomic;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractBalanceImpl implements IBalance {
    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String responseMessage);

    public abstract EBBankBalanceResponse parseMessage(BankBalanceRequest request, JSONObject body);

    /** The currency the bank reports, else the one the request asked for. */
    protected void setBankCurrency(BalanceInfo info, String requestCurrency, String bankCurrency) {
        info.setCurrency(bankCurrency != null ? bankCurrency : requestCurrency);
    }

    /** The requested account whose number the bank reports. */
    protected void setBankAcnt(BalanceInfo info, List<BankAcnt> bankAcnts, String accNo) {
        for (BankAcnt bankAcnt : bankAcnts) {
            if (bankAcnt.getAccNo().equals(accNo)) {
                info.setBankAcnt(bankAcnt);
            }
        }
    }

    protected void setCurrentBalance(BalanceInfo info, String amount) {
        info.setCurrentBalance(new BigDecimal(amount));
    }

    protected void setAvailableBalance(BalanceInfo info, String amount) {
        info.setAvailableBalance(new BigDecimal(amount));
    }
}
