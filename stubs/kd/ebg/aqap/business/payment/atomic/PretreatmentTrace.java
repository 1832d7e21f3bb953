// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

/** Records which class a payment goes to and the conditions that chose it. */
public abstract class PretreatmentTrace {
    /** The sub business type of a payment abroad or in a foreign currency. */
    public static final String PAY_FOR_OVERSEA_PAY = "pay_for_overseaPay";
    private final List<String> routes = new ArrayList<>();

    protected boolean isPay_for_overseaPay(PaymentInfo paymentInfo) {
        return PAY_FOR_OVERSEA_PAY.equals(paymentInfo.getSubBizType());
    }

    protected void setImplClassName(PaymentInfo paymentInfo, String implClassName) {
        paymentInfo.setImplClassName(implClassName);
    }

    protected void addRoute(boolean negated, String field, String operator, String value) {
        routes.add((negated ? "NOT " : "") + field + " " + operator + " " + value);
    }

    /** Writes the conditions recorded so far onto the payment and starts a new trace. */
    protected void setPayRouteTrace(PaymentInfo paymentInfo) {
        paymentInfo.setPayRouteTrace(String.join(" AND ", routes));
        routes.clear();
    }
}
