// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public abstract class AbstractQueryPayImpl implements IQueryPay {
    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String content);
}
