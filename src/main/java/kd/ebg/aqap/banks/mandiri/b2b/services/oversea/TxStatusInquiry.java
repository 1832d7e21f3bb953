/*
 * Asks Mandiri for the current status of a transfer sent by RTGS or SKN, one payment at a time.
 * doBiz packs the original reference and a service code, posts them to the "transfer_status_url"
 * endpoint, and hands the reply body to parseMessage. parseMessage maps the bank's latest
 * transaction status onto the payment state. Any error along the way leaves the payments unknown
 * rather than failing the query.
 */
package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriResponse;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;

public class TxStatusInquiry extends AbstractQueryPayImpl implements IQueryPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(TxStatusInquiry.class);


    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        try {
            String requestStr = pack(request);

            // This execute overload takes no prepared headers or timeouts, unlike the calls made
            // by RTGS and SKN.
            MandiriResponse response = MandiriUtil.execute(requestStr, RequestContextUtils.getBankParameterValue("transfer_status_url"), false, "2003600");

            return parseMessage(request, response.isSuccess(), response.getOriMessage());
        } catch (Exception e) {
            logger.error("查询付款状态失败", e);
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", "", "");
            return new EBBankPayResponse(paymentInfos);
        }
    }

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        JSONObject body = new JSONObject();
        body.put("originalExternalID", paymentInfo.getBankDetailSeqID());
        body.put("originalPartnerReferenceNo", paymentInfo.getBankDetailSeqID());
        String serviceCode = MandiriUtil.getServiceCode(paymentInfo);
        body.put("serviceCode", serviceCode);
        return MandiriUtil.minify(body);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String content) {
        return null;
    }

    /**
     * Only a successful reply is read for latestTransactionStatus. "00" gives success, "06" gives
     * failure with the bank's message, "03" keeps the payment submitted, and any other code gives
     * unknown. An unsuccessful reply also yields unknown, carrying responseMessage from the body.
     */
    public EBBankPayResponse parseMessage(BankPayRequest bankPayRequest, boolean isSuccess, JSONObject body) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        String responseMessage = body.getString("responseMessage");
        if (isSuccess) {
            String latestTransactionStatus = body.getString("latestTransactionStatus");
            if ("00".equalsIgnoreCase(latestTransactionStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", "", "");
            } else if ("06".equalsIgnoreCase(latestTransactionStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", "", responseMessage);
            } else if ("03".equalsIgnoreCase(latestTransactionStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", "", "");
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", "", responseMessage);
            }
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", "", responseMessage);
        }
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "Transaction Status Inquiry";
    }

    @Override
    public String getBizDesc() {
        return "Transaction Status Inquiry";
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
