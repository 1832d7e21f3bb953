/*
 * Plays the host's part for the Mandiri B2B channel and no more: starts the stand-in of Mandiri's
 * API on 127.0.0.1, hands the channel its keys and bank parameters, then runs each job through the
 * classes the channel's metadata names and prints what comes back.
 */
package example;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.ebg.aqap.banks.mandiri.b2b.MandiriB2BMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.Sequence;
import mandiri.api.MandiriApiServer;

public class HostExample {
    public static final String PARTNER_ID = "PARTNER-0001";
    public static final String CLIENT_ID = "client-0001";
    public static final String BANK_LOGIN_ID = "mandiri-login";
    public static final String CUSTOM_ID = "custom-0001";

    public static void main(String[] args) throws Exception {
        KeyPair partnerKeys = newPartnerKeys();
        String clientSecret = UUID.randomUUID().toString();
        MandiriApiServer bank = new MandiriApiServer(PARTNER_ID, CLIENT_ID, clientSecret, partnerKeys.getPublic());
        int port = bank.start(0);
        bank.openAccount("1150000000001", "PT Example Buyer", "IDR", new BigDecimal("50000000.00"));
        bank.openAccount("1150000000002", "PT Example Supplier", "IDR", BigDecimal.ZERO);

        MandiriB2BMetaDataImpl meta = new MandiriB2BMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        System.out.printf("Channel %s (%s), %s, time out %d, %s%n", meta.getBankVersionID(), meta.getBankShortName(),
                meta.getExchangeProtocol(), meta.getTimeOut(), meta.getCharSet());
        connect(meta, port, partnerKeys.getPrivate(), clientSecret);

        Map<String, IBankService> services = new HashMap<>();
        for (Class<? extends IBankService> clazz : meta.getBizImplClasses()) {
            services.put(clazz.getName(), clazz.getDeclaredConstructor().newInstance());
        }
        BankAcnt buyer = new BankAcnt("1150000000001", "PT Example Buyer");
        IBalance balance = find(services, IBalance.class);
        for (BalanceInfo info : balance.doBiz(new BankBalanceRequest(Collections.singletonList(buyer), "IDR")).getBalances()) {
            System.out.printf("Balance of %s: %s %s, available %s%n", info.getBankAcnt().getAccNo(), info.getCurrency(),
                    info.getCurrentBalance(), info.getAvailableBalance());
        }

        IPretreat pretreat = find(services, IPretreat.class);
        List<PaymentInfo> payments = new ArrayList<>();
        payments.add(payment("RTGS", false, buyer.getAccNo(), "0081234567890", "1500000.00", "01"));
        payments.add(payment("SKN", false, buyer.getAccNo(), "0081234567891", "1500000.00", "02"));
        payments.add(payment("InHouse transfer", false, buyer.getAccNo(), "0141234567892", "1500000.00", "01"));
        payments.add(payment("InHouse transfer", true, buyer.getAccNo(), "1150000000002", "1500000.00", "01"));
        for (PaymentInfo paymentInfo : payments) {
            pretreat.appendData(paymentInfo);
            IPay pay = (IPay) services.get(paymentInfo.getImplClassName());
            pay.doBiz(new BankPayRequest(Collections.singletonList(paymentInfo)));
            System.out.printf("Payment %s (%s) by %s: %s %s%n", paymentInfo.getBankDetailSeqID(), paymentInfo.getUseCN(),
                    pay.getClass().getSimpleName(), paymentInfo.getPaymentState(), paymentInfo.getMessage());
            pay.defaultQueryClass().getDeclaredConstructor().newInstance().doBiz(new BankPayRequest(Collections.singletonList(paymentInfo)));
            System.out.printf("Status of %s: %s%n", paymentInfo.getBankDetailSeqID(), paymentInfo.getPaymentState());
        }

        PaymentInfo sharedFee = payment("RTGS", false, buyer.getAccNo(), "0081234567893", "1500000.00", "03");
        pretreat.appendData(sharedFee);
        try {
            ((IPay) services.get(sharedFee.getImplClassName())).doBiz(new BankPayRequest(Collections.singletonList(sharedFee)));
        } catch (RuntimeException e) {
            System.out.printf("Payment with a shared fee refused: %s %s%n", e.getMessage(), e.getCause().getMessage());
        }

        IDetail detail = find(services, IDetail.class);
        for (DetailInfo info : detail.doBiz(new BankDetailRequest(buyer, LocalDate.now(), LocalDate.now())).getDetails()) {
            System.out.printf("Statement %s %s: debit %s credit %s %s, %s %s \"%s\"%n", info.getBankDetailNo(), info.getTransTime(),
                    info.getDebitAmount(), info.getCreditAmount(), info.getCurrency(), info.getOppAccNo(), info.getOppAccName(),
                    info.getExplanation());
        }
        bank.stop();
    }

    public static KeyPair newPartnerKeys() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * What the host does before it calls the channel: keeps the partner's private key (PKCS#8 PEM) and
     * the client secret under their key entries, and fills this thread's request context with the
     * login entries' defaults and the connection to the bank at 127.0.0.1:port.
     */
    public static void connect(MandiriB2BMetaDataImpl meta, int port, PrivateKey partnerKey, String clientSecret) {
        UserCertRepository certs = SpringContextUtil.getBean(UserCertRepository.class);
        certs.save(MandiriB2BMetaDataImpl.PARTNER_PK, BANK_LOGIN_ID, CUSTOM_ID, "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(partnerKey.getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        certs.save(MandiriB2BMetaDataImpl.CLIENT_SECRET, BANK_LOGIN_ID, CUSTOM_ID, clientSecret);
        RequestContext context = new RequestContext(BANK_LOGIN_ID, CUSTOM_ID);
        Map<String, String> parameters = context.getBankParameters();
        for (BankLoginConfig config : meta.getBankLoginBanksConfig()) {
            parameters.put(config.getKey(), config.getDefaultValue());
        }
        parameters.put("ip", "127.0.0.1");
        parameters.put("exchangePort", String.valueOf(port));
        parameters.put("exchangeProtocol", "http");
        parameters.put("timeout", String.valueOf(meta.getTimeOut()));
        parameters.put(MandiriB2BMetaDataImpl.PARTNER_ID, PARTNER_ID);
        parameters.put(MandiriB2BMetaDataImpl.CLIENT_ID, CLIENT_ID);
        RequestContextUtils.setRequestContext(context);
    }

    private static <T> T find(Map<String, IBankService> services, Class<T> type) {
        for (IBankService service : services.values()) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        throw new IllegalStateException("No " + type.getSimpleName());
    }

    /** An oversea payment as the host hands it to the channel, with a fresh detail sequence ID. */
    public static PaymentInfo payment(String useCN, boolean sameBank, String payerAccNo, String payeeAccNo, String amount, String feeType) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setSubBizType(PretreatmentTrace.PAY_FOR_OVERSEA_PAY);
        paymentInfo.setBankDetailSeqID(String.valueOf(Sequence.gen16NumSequence()));
        paymentInfo.setAccNo(payerAccNo);
        paymentInfo.setAmount(new BigDecimal(amount));
        paymentInfo.setPayCurrency("IDR");
        paymentInfo.setUseCN(useCN);
        paymentInfo.set2SameBank(sameBank);
        paymentInfo.setIncomeAccNo(payeeAccNo);
        paymentInfo.setIncomeAccName(sameBank ? "PT Example Supplier" : "PT Other Bank Payee");
        paymentInfo.setIncomeBankName(sameBank ? "Bank Mandiri" : "Bank Lain");
        paymentInfo.setIncomeSwiftCode(sameBank ? "BMRIIDJA" : "BLAINIDJ");
        paymentInfo.setIncomeCountry("Indonesia");
        paymentInfo.setPayerFeeType(feeType);
        paymentInfo.setExplanation("Invoice " + useCN + " payment");
        return paymentInfo;
    }
}
