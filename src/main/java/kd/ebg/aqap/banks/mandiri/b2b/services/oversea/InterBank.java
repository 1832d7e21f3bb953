/*
 * Sends a single transfer to another bank through Mandiri's interbank endpoint and records the
 * outcome on the payment. doBiz marks the pack phase, builds the JSON body in pack, and builds
 * request headers from that exact body and URI. It then marks the parse phase, sends, and lets
 * parseMessage set the payment state. Only the first PaymentInfo is used, matching the batch size
 * of one, and the state set is never final success; defaultQueryClass names TxStatusInquiry for
 * status queries.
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

public class InterBank extends AbstractPayImpl implements IPay {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(InterBank.class);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        try {
            List<PaymentInfo> paymentInfos = request.getPaymentInfos();
            PaymentInfo paymentInfo = paymentInfos.get(0);
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            String requestStr = pack(request);
            String uri = RequestContextUtils.getBankParameterValue("interbank_url");
            // The headers are derived from requestStr and uri, so the body sent below must be
            // exactly this string; changing it after this call would leave headers and body out of
            // step.
            Map<String, String> header = MandiriUtil.prepare(requestStr, uri, paymentInfo.getBankDetailSeqID());
            // The "timeout" parameter is read as minutes and converted to milliseconds: a value of
            // 2 gives 2 * 60 * 1000 = 120000. A non-numeric value throws here and reaches the
            // outer catch.
            int timeOut = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;

            int connectionTimeout = IOUtils.getConnectionTimeout();
            //发送报文
            try {
                // The phase is switched to parse before the send, so everything from here on runs
                // under the parse flag.
                EBContext.getContext().setProcessFlag(PROCESS_PARSE);

                MandiriResponse response = MandiriUtil.execute(header, requestStr, uri, false, "2001800", connectionTimeout, timeOut);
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
        // Exactly one payment per request, which is why doBiz and pack read only index 0.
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
        // toPlainString keeps the amount out of scientific notation, so 1E+3 is sent as "1000".
        amount.put("value", paymentInfo.getAmount().toPlainString());
        amount.put("currency", paymentInfo.getPayCurrency());
        body.put("amount", amount);
        body.put("beneficiaryAccountNo", paymentInfo.getIncomeAccNo());
        body.put("beneficiaryBankCode", paymentInfo.getIncomeSwiftCode());
        body.put("beneficiaryAccountName", paymentInfo.getIncomeAccName());
        body.put("beneficiaryBankName", paymentInfo.getIncomeBankName());

        body.put("sourceAccountNo", paymentInfo.getAccNo());
        String feeType;

        // Payer fee type "01" maps to OUR and "02" maps to BEN. Any other value, including null,
        // raises a service exception saying shared fees are not supported.
        if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "OUR";
        } else if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "BEN";
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("Mandiri银行暂不支持手续费共同承担，请选择其他费用承担方式。", "InterBank_0", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
        }

        body.put("feeType", feeType);
        //摘要
        body.put("remark", paymentInfo.getExplanation().substring(0, Math.min(paymentInfo.getExplanation().length(), 40)));
        body.put("transactionDate", MandiriUtil.getNowTimestamp());
        body.put("beneficiaryEmail", "");
        //额外信息
        JSONObject additionalInfo = new JSONObject();

        additionalInfo.put("switcher", "ATMB");

        body.put("additionalInfo", additionalInfo);
        return MandiriUtil.minify(body);
    }

    /**
     * 解析
     *
     * @param bankPayRequest EB定义的银行支付请求参数
     * @return 解析成功的EB定义的银行支付响应参数
     */
    public EBBankPayResponse parseMessage(BankPayRequest bankPayRequest, boolean isSuccess, String msg) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // A successful call only marks the payment SUBMITED, and a failed one is marked UNKNOWN
        // rather than failed. The bank's response message is stored in both cases.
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
