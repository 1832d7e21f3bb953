package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.ebg.aqap.banks.mandiri.b2b.BankFixture;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import mandiri.api.MandiriApiServer;

class TransferTest {
    private MandiriApiServer bank;

    @BeforeEach
    void connect() throws Exception {
        bank = BankFixture.connect();
    }

    private static BankPayRequest request(PaymentInfo paymentInfo) {
        return new BankPayRequest(Collections.singletonList(paymentInfo));
    }

    /** Routes, sends and asks the status of a transfer of 40.00 from an account holding 100.00. */
    private void sendsAndSucceeds(String useCN, boolean sameBank, Class<? extends IPay> sender) throws Exception {
        String payer = BankFixture.openAccount("100.00");
        String payee = sameBank ? BankFixture.openAccount("0") : "0081234567890";
        PaymentInfo paymentInfo = HostExample.payment(useCN, sameBank, payer, payee, "40.00", "01");
        new PretreatmentImpl().appendData(paymentInfo);
        assertEquals(sender.getName(), paymentInfo.getImplClassName());
        IPay pay = sender.getDeclaredConstructor().newInstance();
        pay.doBiz(request(paymentInfo));
        assertEquals(PaymentState.SUBMITED, paymentInfo.getPaymentState());
        assertEquals(new BigDecimal("60.00"), bank.balanceOf(payer));
        if (sameBank) {
            assertEquals(new BigDecimal("40.00"), bank.balanceOf(payee));
        }
        pay.defaultQueryClass().getDeclaredConstructor().newInstance().doBiz(request(paymentInfo));
        assertEquals(PaymentState.SUCCESS, paymentInfo.getPaymentState());
    }

    @Test
    void sendsAnRtgsTransfer() throws Exception {
        sendsAndSucceeds("RTGS", false, RTGS.class);
    }

    @Test
    void sendsAnSknTransfer() throws Exception {
        sendsAndSucceeds("SKN-government", false, SKN.class);
    }

    @Test
    void sendsAnInterbankTransfer() throws Exception {
        sendsAndSucceeds("InHouse transfer", false, InterBank.class);
    }

    @Test
    void sendsAnIntrabankTransfer() throws Exception {
        sendsAndSucceeds("InHouse transfer", true, IntraBank.class);
    }

    @Test
    void aRefusedTransferStaysUnknownAndItsStatusIsFail() {
        String payer = BankFixture.openAccount("10.00");
        PaymentInfo paymentInfo = HostExample.payment("SKN", false, payer, "0081234567890", "40.00", "02");
        new SKN().doBiz(request(paymentInfo));
        assertEquals(PaymentState.UNKNOWN, paymentInfo.getPaymentState());
        assertEquals("Insufficient Funds", paymentInfo.getMessage());
        assertEquals(new BigDecimal("10.00"), bank.balanceOf(payer));
        new TxStatusInquiry().doBiz(request(paymentInfo));
        assertEquals(PaymentState.FAIL, paymentInfo.getPaymentState());
    }

    @Test
    void theStatusOfATransferTheBankNeverGotIsUnknown() {
        PaymentInfo paymentInfo = HostExample.payment("RTGS", false, BankFixture.openAccount("10.00"), "0081234567890", "1.00", "01");
        new TxStatusInquiry().doBiz(request(paymentInfo));
        assertEquals(PaymentState.UNKNOWN, paymentInfo.getPaymentState());
    }

    @Test
    void aFailureAfterTheSendIsKeptOnTheContext() throws Exception {
        PaymentInfo paymentInfo = HostExample.payment("InHouse transfer", true, BankFixture.openAccount("10.00"), BankFixture.openAccount("0"), "1.00", "01");
        new TxStatusInquiry().doBiz(request(paymentInfo));
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RequestContextUtils.getRequestContext().getBankParameters().put("exchangePort", String.valueOf(closedPort));
        EBContext.getContext().setThrowableAfterSend(null);
        assertNull(new IntraBank().doBiz(request(paymentInfo)));
        assertNotNull(EBContext.getContext().getThrowableAfterSend());
        assertEquals(AbstractPayImpl.PROCESS_PARSE, EBContext.getContext().getProcessFlag());
    }
}
