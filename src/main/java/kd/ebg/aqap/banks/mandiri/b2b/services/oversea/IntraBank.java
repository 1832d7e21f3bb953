/*
 * Sends a single transfer between two Mandiri accounts through the intrabank endpoint and records
 * the outcome on the payment. doBiz sets the pack phase, builds the body, derives headers from
 * that body and URI, switches to the parse phase, sends, and hands the result to parseMessage.
 * Unlike the interbank body, this one carries no beneficiary name, bank code or bank name, and its
 * additionalInfo is empty. The state set is SUBMITED or UNKNOWN, never completed;
 * defaultQueryClass names TxStatusInquiry for status queries.
 */
package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriResponse;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 同行转账
 */
public class IntraBank extends AbstractPayImpl implements IPay {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(InterBank.class);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        try {
            List<PaymentInfo> paymentInfos = request.getPaymentInfos();
            // Only the first payment is read, since getBatchSize allows one payment per request.
            PaymentInfo paymentInfo = paymentInfos.get(0);
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            String requestStr = pack(request);
            String uri = RequestContextUtils.getBankParameterValue("intrabank_url");
            // The headers depend on requestStr and uri, so this exact string must be the one sent
            // below.
            Map<String, String> header = MandiriUtil.prepare(requestStr, uri, paymentInfo.getBankDetailSeqID());
            // The timeout is configured in minutes, so a "timeout" of 5 becomes 300000
            // milliseconds. A non-numeric value throws NumberFormatException, which the outer
            // catch turns into a pay failure.
            int timeOut = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;

            int connectionTimeout = IOUtils.getConnectionTimeout();
            //发送报文
            try {
                EBContext.getContext().setProcessFlag(PROCESS_PARSE);

                MandiriResponse response = MandiriUtil.execute(header, requestStr, uri, false, "2001700", connectionTimeout, timeOut);
                return parseMessage(request, response.isSuccess(), response.getResponseMessage());

            } catch (Throwable t) {
                EBContext.getContext().setThrowableAfterSend(t);
                return null;
            }
        } catch (Exception e) {
            throw EBExceiptionUtil.payFailException(MandiriUtil.payFailMessage(), e);
        }

    }

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return TxStatusInquiry.class;
    }

    /**
     * 打包
     *
     * @param bankPayRequest EB定义的银行支付请求参数
     * @return 打包成功的String字符串
     */
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        JSONObject body = new JSONObject();
        body.put("partnerReferenceNo", paymentInfo.getBankDetailSeqID());
        JSONObject amount = new JSONObject();
        amount.put("value", paymentInfo.getAmount().toPlainString());
        amount.put("currency", paymentInfo.getPayCurrency());
        body.put("amount", amount);
        body.put("beneficiaryAccountNo", paymentInfo.getIncomeAccNo());
        body.put("sourceAccountNo", paymentInfo.getAccNo());
        String feeType;

        // Uses the same mapping as the interbank transfer: "01" becomes OUR, "02" becomes BEN, and
        // anything else stops packing with a service exception.
        if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "OUR";
        } else if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "BEN";
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("Mandiri银行暂不支持手续费共同承担，请选择其他费用承担方式。", "IntraBank_0", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
        }

        body.put("feeType", feeType);
        //摘要
        body.put("remark", paymentInfo.getExplanation().substring(0, Math.min(paymentInfo.getExplanation().length(), 40)));
        body.put("transactionDate", MandiriUtil.getNowTimestamp());
        body.put("beneficiaryEmail", "");
        //额外信息
        JSONObject additionalInfo = new JSONObject();
        body.put("additionalInfo", additionalInfo);
        // The body is serialized with fastjson's toJSONString, and this exact string is passed to
        // MandiriUtil.prepare and then sent.
        return body.toJSONString();
    }

    /**
     * 解析
     *
     * @param bankPayRequest EB定义的银行支付请求参数
     * @return 解析成功的EB定义的银行支付响应参数
     */
    public EBBankPayResponse parseMessage(BankPayRequest bankPayRequest, boolean isSuccess, String msg) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // Success only means SUBMITED, and a failed call leaves the payment UNKNOWN. The bank's
        // message is stored either way.
        if (isSuccess) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", "", msg);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", "", msg);
        }

        return new EBBankPayResponse(paymentInfos);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String content) {
        return null;
    }
}
