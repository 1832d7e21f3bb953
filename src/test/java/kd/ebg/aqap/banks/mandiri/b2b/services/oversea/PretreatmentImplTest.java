package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.model.PaymentInfo;

class PretreatmentImplTest {

    private static PaymentInfo payment(String subBizType, String useCN, boolean sameBank) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setSubBizType(subBizType);
        paymentInfo.setUseCN(useCN);
        paymentInfo.set2SameBank(sameBank);
        return paymentInfo;
    }

    private static String routedClass(String useCN, boolean sameBank) {
        PaymentInfo paymentInfo = payment("pay_for_overseaPay", useCN, sameBank);
        new PretreatmentImpl().appendData(paymentInfo);
        assertEquals("useCN = " + useCN, paymentInfo.getPayRouteTrace());
        return paymentInfo.getImplClassName();
    }

    @Test
    void routesEachOverseaPaymentToTheClassThatSendsIt() {
        assertEquals(SKN.class.getName(), routedClass("SKN", false));
        assertEquals(SKN.class.getName(), routedClass("skn-government", true));
        assertEquals(RTGS.class.getName(), routedClass("RTGS", false));
        assertEquals(RTGS.class.getName(), routedClass("RTGS-government", false));
        assertEquals(IntraBank.class.getName(), routedClass("InHouse transfer", true));
        assertEquals(InterBank.class.getName(), routedClass("InHouse transfer", false));
    }

    @Test
    void refusesOtherTypesAndPaymentsThatAreNotOversea() {
        PretreatmentImpl pretreatment = new PretreatmentImpl();
        PaymentInfo unknownUse = payment("pay_for_overseaPay", "BI-FAST", false);
        assertThrows(RuntimeException.class, () -> pretreatment.appendData(unknownUse));
        PaymentInfo domestic = payment("pay", "RTGS", false);
        assertThrows(RuntimeException.class, () -> pretreatment.appendData(domestic));
        assertNull(unknownUse.getImplClassName());
        assertNull(domestic.getImplClassName());
    }
}
