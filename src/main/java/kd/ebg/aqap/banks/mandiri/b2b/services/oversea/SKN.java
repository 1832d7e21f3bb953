/*
 * Sends one outgoing transfer to Mandiri through the endpoint named by the "skn_url" bank
 * parameter. doBiz packs the first payment of the request into a compact JSON body and has
 * MandiriUtil build headers from that body, the URL and the payment's detail sequence ID. It posts
 * the request and lets parseMessage set every payment to submitted or unknown from the reply. The
 * detail sequence ID also goes out as partnerReferenceNo, which is the reference TxStatusInquiry
 * quotes when it later asks for the transfer's status.
 */
package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriResponse;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriUtil;
import kd.ebg.aqap.banks.mandiri.b2b.utils.TransactionType;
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
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;

public class SKN extends AbstractPayImpl implements IPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(InterBank.class);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // Packing, header preparation and timeout parsing all fail inside this outer try and
        // surface as a pay-fail exception. That covers an unresolved payee country and an
        // unsupported fee type.
        try {
            List<PaymentInfo> paymentInfos = request.getPaymentInfos();
            PaymentInfo paymentInfo = paymentInfos.get(0);

            EBContext.getContext().setProcessFlag(PROCESS_PACK);

            //prepare JsonPostRequest
            String requestStr = pack(request);
            String uri = RequestContextUtils.getBankParameterValue("skn_url");

            Map<String, String> header = MandiriUtil.prepare(requestStr, uri, paymentInfo.getBankDetailSeqID());

            // The "timeout" parameter is scaled by 60 * 1000 to milliseconds, so "3" gives 180000.
            // A value that is not an integer throws a NumberFormatException, which the outer catch
            // turns into a pay failure.
            int timeOut = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;
            int connectionTimeout = IOUtils.getConnectionTimeout();
            try {
                // Switching to the parse stage before execute means any throwable from the send
                // onward is recorded on the context through setThrowableAfterSend. In that case
                // doBiz returns null rather than throwing.
                EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                // This fixed code belongs to the SKN endpoint and differs from the one RTGS
                // passes.
                MandiriResponse response = MandiriUtil.execute(header, requestStr, uri, false, "2002300", connectionTimeout, timeOut);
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
        // The batch size is 1 because pack and doBiz only use the first PaymentInfo of the
        // request.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // TxStatusInquiry is the default status query for transfers sent here.
        return TxStatusInquiry.class;
    }

    /**
     * Builds the body from the first payment. The amount is a nested object of value and currency,
     * and toPlainString keeps the value out of exponent form, so 1E+3 is sent as "1000".
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        JSONObject body = new JSONObject();
        body.put("sourceAccountNo", paymentInfo.getAccNo());
        body.put("beneficiaryAccountNo", paymentInfo.getIncomeAccNo());
        JSONObject amount = new JSONObject();
        amount.put("value", paymentInfo.getAmount().toPlainString());
        amount.put("currency", paymentInfo.getPayCurrency());
        body.put("amount", amount);
        body.put("transactionDate", MandiriUtil.getNowTimestamp());
        body.put("partnerReferenceNo", paymentInfo.getBankDetailSeqID());
        // At most 40 characters of the explanation are sent as the remark. An explanation of 70
        // characters is cut to its first 40, and one of 25 characters is kept whole.
        body.put("remark", paymentInfo.getExplanation().substring(0, Math.min(paymentInfo.getExplanation().length(), 40)));
        body.put("beneficiaryBankCode", paymentInfo.getIncomeSwiftCode());
        body.put("beneficiaryBankName", paymentInfo.getIncomeBankName());
        body.put("beneficiaryAccountName", paymentInfo.getIncomeAccName());
        body.put("beneficiaryEmail", "");
        body.put("beneficiaryAddress", "");
        // getOrThrow resolves the payee country to an ISO entry and is given the localized message
        // used when the country is missing.
        CountryISOCode payeeCode = MandiriUtil.getOrThrow(paymentInfo.getIncomeCountry(), ResManager.loadKDString("收款方国家地区(incomeCountry)必填。", "SKN_0", "ebg-aqap-banks-mandiri-b2b"));

        // Only a payee country whose two-letter code equals ID, ignoring case, gets residence "1".
        // All others get "2".
        if ("ID".equalsIgnoreCase(payeeCode.geteChart2())) {
            body.put("beneficiaryCustomerResidence", "1");
        } else {
            body.put("beneficiaryCustomerResidence", "2");
        }
        String beneficiaryCustomerType;
        // Because the individual check comes first, an individual payee always gets "1", even when
        // the use code equals SKN_GOVERNMENT. Non-individual payees get "3" on that match and "2"
        // otherwise.
        if (paymentInfo.is2Individual()) {
            beneficiaryCustomerType = "1";
        } else if (TransactionType.SKN_GOVERNMENT.getId().equalsIgnoreCase(paymentInfo.getUseCN())) {
            beneficiaryCustomerType = "3";
        } else {
            beneficiaryCustomerType = "2";
        }
        body.put("beneficiaryCustomerType", beneficiaryCustomerType);
        String feeType;
        // Only payer fee types "01" (OUR) and "02" (BEN) are accepted. Anything else raises a
        // service exception, so a shared-fee payment is never sent.
        if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "OUR";
        } else if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "BEN";
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("Mandiri银行暂不支持手续费共同承担，请选择其他费用承担方式。", "SKN_1", "ebg-aqap-banks-mandiri-b2b"));
        }
        body.put("feeType", feeType);
        body.put("beneficiaryEmail", "");
        body.put("beneficiaryAddress", "");
        body.put("senderCustomerResidence", "");
        body.put("senderCustomerType", "");
        JSONObject additionalInfo = new JSONObject();
        body.put("additionalInfo", additionalInfo);
        return MandiriUtil.minify(body);
    }


    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String content) {
        return null;
    }

    /**
     * A successful reply only means submitted, so the payments are not marked as succeeded here. A
     * failed reply leaves them unknown, never failed. The bank's message is stored either way.
     */
    public EBBankPayResponse parseMessage(BankPayRequest bankPayRequest, boolean isSuccess, String msg) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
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


}
