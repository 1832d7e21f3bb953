// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {
    private final List<PaymentInfo> paymentInfos;

    public BankPayRequest(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }

    public List<PaymentInfo> getPaymentInfos() {
        return paymentInfos;
    }
}
