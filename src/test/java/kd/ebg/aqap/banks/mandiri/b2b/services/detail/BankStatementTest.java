package kd.ebg.aqap.banks.mandiri.b2b.services.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.ebg.aqap.banks.mandiri.b2b.BankFixture;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.IntraBank;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

class BankStatementTest {

    @Test
    void fetchesEveryPageOfTheStatement() throws Exception {
        BankFixture.connect();
        String payer = BankFixture.openAccount("100.00");
        String payee = BankFixture.openAccount("0");
        for (int i = 0; i < 3; i++) {
            new IntraBank().doBiz(new BankPayRequest(Collections.singletonList(
                    HostExample.payment("InHouse transfer", true, payer, payee, "10.00", "01"))));
        }
        BankAcnt acnt = new BankAcnt(payer, "PT Payer");
        List<DetailInfo> details = new BankStatement().doBiz(new BankDetailRequest(acnt, LocalDate.now(), LocalDate.now())).getDetails();

        // The bank gives three records a page, so the fourth comes only with page 2.
        assertEquals(4, details.size());
        assertEquals(new BigDecimal("100.00"), details.get(0).getCreditAmount());
        assertEquals(BigDecimal.ZERO, details.get(0).getDebitAmount());
        HashSet<String> ids = new HashSet<>();
        for (DetailInfo detail : details) {
            assertEquals(payer, detail.getAccNo());
            assertEquals(LocalDate.now(), detail.getTransDate());
            ids.add(detail.getBankDetailNo());
        }
        assertEquals(4, ids.size());
        DetailInfo last = details.get(3);
        assertEquals(new BigDecimal("10.00"), last.getDebitAmount());
        assertEquals(BigDecimal.ZERO, last.getCreditAmount());
        assertEquals(payee, last.getOppAccNo());
        assertEquals("Invoice InHouse transfer payment", last.getExplanation());
        assertEquals("IDR", last.getCurrency());
        assertEquals(0, new BankStatement().doBiz(new BankDetailRequest(acnt, LocalDate.now().minusDays(2), LocalDate.now().minusDays(1))).getDetails().size());
    }
}
