// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {
    EBBankPayResponse doBiz(BankPayRequest request);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();

    boolean match(PaymentInfo paymentInfo);
}
