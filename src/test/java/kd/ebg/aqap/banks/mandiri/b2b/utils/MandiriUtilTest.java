package kd.ebg.aqap.banks.mandiri.b2b.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.model.PaymentInfo;

class MandiriUtilTest {

    private static String serviceCode(String useCN, boolean sameBank) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setUseCN(useCN);
        paymentInfo.set2SameBank(sameBank);
        return MandiriUtil.getServiceCode(paymentInfo);
    }

    @Test
    void serviceCodeFollowsTheTransferType() {
        assertEquals("22", serviceCode("RTGS", true));
        assertEquals("22", serviceCode("rtgs-government", false));
        assertEquals("23", serviceCode("SKN", false));
        assertEquals("23", serviceCode("SKN-government", false));
        assertEquals("17", serviceCode("InHouse transfer", true));
        assertEquals("18", serviceCode("InHouse transfer", false));
        assertEquals("17", serviceCode("unknown use", true));
        assertEquals("18", serviceCode(null, false));
    }

    @Test
    void countryIsFoundByNameThenByCode() {
        assertEquals("ID", MandiriUtil.getOrThrow("Indonesia", "m").geteChart2());
        assertEquals("ID", MandiriUtil.getOrThrow("ID", "m").geteChart2());
        assertEquals("SG", MandiriUtil.getOrThrow("SGP", "m").geteChart2());
        assertEquals("no such country", assertThrows(RuntimeException.class, () -> MandiriUtil.getOrThrow("Atlantis", "no such country")).getMessage());
        assertEquals("empty", assertThrows(RuntimeException.class, () -> MandiriUtil.getOrThrow("", "empty")).getMessage());
    }
}
