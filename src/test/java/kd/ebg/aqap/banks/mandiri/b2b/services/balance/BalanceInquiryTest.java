package kd.ebg.aqap.banks.mandiri.b2b.services.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.mandiri.b2b.BankFixture;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.model.bank.BankAcnt;

class BalanceInquiryTest {

    @BeforeEach
    void connect() throws Exception {
        BankFixture.connect();
    }

    @Test
    void queriesTheBalanceOfAnAccount() {
        BankAcnt acnt = new BankAcnt(BankFixture.openAccount("1250000.50"), "PT Balance");
        List<BalanceInfo> balances = new BalanceInquiry().doBiz(new BankBalanceRequest(Collections.singletonList(acnt), "IDR")).getBalances();
        assertEquals(1, balances.size());
        assertSame(acnt, balances.get(0).getBankAcnt());
        assertEquals("IDR", balances.get(0).getCurrency());
        assertEquals(new BigDecimal("1250000.50"), balances.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("1250000.50"), balances.get(0).getAvailableBalance());
    }

    @Test
    void aRefusedInquiryThrowsWithTheBankCode() {
        BankBalanceRequest request = new BankBalanceRequest(Collections.singletonList(new BankAcnt("9990000000000", "Nobody")), "IDR");
        RuntimeException e = assertThrows(RuntimeException.class, () -> new BalanceInquiry().doBiz(request));
        assertTrue(e.getMessage().contains("404_4041111"), e.getMessage());
    }
}
