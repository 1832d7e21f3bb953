/*
 * Sends one outgoing transfer to Mandiri through the endpoint named by the "rtgs_url" bank
 * parameter. doBiz takes the first payment of the request. pack turns it into a compact JSON body,
 * and MandiriUtil builds headers from that body, the URL and the payment's detail sequence ID. The
 * body is then posted and the reply goes to parseMessage, which sets the state of every payment in
 * the request. The same detail sequence ID goes out as partnerReferenceNo, and TxStatusInquiry
 * later quotes it to ask for the transfer's final status.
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

public class RTGS extends AbstractPayImpl implements IPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(InterBank.class);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // Everything before the send sits in this outer try. A failure while packing, preparing
        // headers or reading the timeout is rethrown as a pay-fail exception, and that includes a
        // payee country that can't be resolved or an unsupported fee type.
        try {
            List<PaymentInfo> paymentInfos = request.getPaymentInfos();
            PaymentInfo paymentInfo = paymentInfos.get(0);

            EBContext.getContext().setProcessFlag(PROCESS_PACK);

            //prepare JsonPostRequest
            String requestStr = pack(request);
            String uri = RequestContextUtils.getBankParameterValue("rtgs_url");

            Map<String, String> header = MandiriUtil.prepare(requestStr, uri, paymentInfo.getBankDetailSeqID());

            // The "timeout" parameter is multiplied by 60 * 1000 to give milliseconds, so "2"
            // becomes 120000. A non-numeric value throws here and ends in the outer catch.
            int timeOut = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;
            int connectionTimeout = IOUtils.getConnectionTimeout();
            try {
                // The flag moves to the parse stage before execute is called. Anything thrown from
                // the send onward reaches the inner catch, where it is stored with
                // setThrowableAfterSend and null is returned instead of a pay-fail exception.
                EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                // The fixed code passed here is specific to this endpoint; SKN passes a different
                // one for its own.
                MandiriResponse response = MandiriUtil.execute(header, requestStr, uri, false, "2002200", connectionTimeout, timeOut);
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
        // A batch size of 1 matches pack and doBiz, which only ever read the first PaymentInfo of
        // the request.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Transfers sent through this class name TxStatusInquiry as their default status query.
        return TxStatusInquiry.class;
    }

    /**
     * Builds the transfer body from the first payment. The amount goes in a nested object with
     * value and currency, and the value is written with toPlainString, so a BigDecimal such as
     * 1E+3 is sent as "1000" and not in exponent form.
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        JSONObject body = new JSONObject();
        body.put("partnerReferenceNo", paymentInfo.getBankDetailSeqID());
        body.put("sourceAccountNo", paymentInfo.getAccNo());
        body.put("beneficiaryAccountNo", paymentInfo.getIncomeAccNo());
        JSONObject amount = new JSONObject();
        amount.put("value", paymentInfo.getAmount().toPlainString());
        amount.put("currency", paymentInfo.getPayCurrency());
        body.put("amount", amount);
        body.put("transactionDate", MandiriUtil.getNowTimestamp());
        // The remark keeps at most the first 40 characters of the explanation. A 55-character
        // explanation sends characters 0 to 39, and a 12-character one is sent whole.
        body.put("remark", paymentInfo.getExplanation().substring(0, Math.min(paymentInfo.getExplanation().length(), 40)));
        body.put("beneficiaryBankCode", paymentInfo.getIncomeSwiftCode());
        body.put("beneficiaryBankName", paymentInfo.getIncomeBankName());
        body.put("beneficiaryAccountName", paymentInfo.getIncomeAccName());
        body.put("beneficiaryEmail", "");
        body.put("beneficiaryAddress", "");
        // The payee country is resolved to an ISO entry through getOrThrow, which is handed the
        // localized message for a missing country.
        CountryISOCode payeeCode = MandiriUtil.getOrThrow(paymentInfo.getIncomeCountry(), ResManager.loadKDString("收款方国家/地区（incomeCountry）必填。", "RTGS_0", "ebg-aqap-banks-mandiri-b2b"));

        // Residence is "1" only when the payee country's two-letter code is ID, in any letter
        // case. Every other country gives "2".
        if ("ID".equalsIgnoreCase(payeeCode.geteChart2())) {
            body.put("beneficiaryCustomerResidence", "1");
        } else {
            body.put("beneficiaryCustomerResidence", "2");
        }
        String beneficiaryCustomerType;
        // The individual check runs first, so an individual payee gets "1" even when the use code
        // matches RTGS_GOVERNMENT. Other payees get "3" on that match and "2" otherwise.
        if (paymentInfo.is2Individual()) {
            beneficiaryCustomerType = "1";
        } else if (TransactionType.RTGS_GOVERNMENT.getId().equalsIgnoreCase(paymentInfo.getUseCN())) {
            beneficiaryCustomerType = "3";
        } else {
            beneficiaryCustomerType = "2";
        }
        body.put("beneficiaryCustomerType", beneficiaryCustomerType);
        String feeType;
        // Payer fee type "01" maps to OUR and "02" maps to BEN. Any other value throws a service
        // exception before the body is finished, so no request goes out for a shared-fee payment.
        if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "OUR";
        } else if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeType = "BEN";
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("Mandiri银行暂不支持手续费共同承担，请选择其他费用承担方式。", "RTGS_1", "ebg-aqap-banks-mandiri-b2b"));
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
     * A successful reply marks every payment in the request as submitted, not as succeeded. Any
     * other reply marks them unknown rather than failed. The bank's message is attached in both
     * cases.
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
