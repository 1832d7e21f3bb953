/*
 * Chooses which Mandiri payment class handles each overseas payment, based on its useCN
 * transaction type and whether payer and payee share a bank. appendData runs this selection, which
 * stores the chosen class name on the payment and adds a route entry. It then calls
 * setPayRouteTrace, so the trace includes that entry. Payments outside overseas pay, or with an
 * unlisted type, are rejected with a service exception.
 */
package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import kd.ebg.aqap.banks.mandiri.b2b.utils.TransactionType;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {


    @Override
    public void appendData(PaymentInfo paymentInfo) {
        // The returned object is not used; the choice takes effect through setImplClassName inside
        // this call.
        getBusiImplInfo(paymentInfo);
        setPayRouteTrace(paymentInfo);
    }

    /**
     * 根据款项类型分桶
     *
     * @param paymentInfo paymentInfo
     * @return BusiImplInfo
     */
    @Override
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        busiImplInfo.setPackageKey("");//设置包名

        if (isPay_for_overseaPay(paymentInfo)) {
            String useCN = paymentInfo.getUseCN();//获取款项类型
            // Ordinary and government SKN codes share the SKN class, and the RTGS branch below
            // works the same way.
            if (TransactionType.SKN.getId().equalsIgnoreCase(useCN) ||
                    TransactionType.SKN_GOVERNMENT.getId().equalsIgnoreCase(useCN)) {//设置对应的桶
                setImplClassName(paymentInfo, SKN.class.getName());

            } else if (TransactionType.RTGS.getId().equalsIgnoreCase(useCN) ||
                    TransactionType.RTGS_GOVERNMENT.getId().equalsIgnoreCase(useCN)) {
                setImplClassName(paymentInfo, RTGS.class.getName());

            } else if (TransactionType.IN_HOUSE.getId().equalsIgnoreCase(useCN)) {
                // In-house transfers go to IntraBank when the payee is at the same bank, and to
                // InterBank otherwise.
                if (paymentInfo.is2SameBank()) {
                    setImplClassName(paymentInfo, IntraBank.class.getName());
                } else {
                    setImplClassName(paymentInfo, InterBank.class.getName());
                }
            } else {
                throw EBExceiptionUtil.serviceException(ShowTipUtil.getSubBizTypeCheckMsg(paymentInfo.getSubBizType()));
            }
            // This is reached only after a class was chosen, so every recorded route carries a
            // supported useCN.
            addRoute(false, "useCN", "=", useCN);
        } else {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getSubBizTypeCheckMsg(paymentInfo.getSubBizType()));
        }

        return busiImplInfo;

    }


    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
