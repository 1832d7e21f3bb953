// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    /** Gives every payment the state and the message; the stand-in keeps no bank status codes. */
    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String bankStatus, String bankStatusMsg, String message) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setPaymentState(state);
            paymentInfo.setMessage(message);
        }
    }
}
