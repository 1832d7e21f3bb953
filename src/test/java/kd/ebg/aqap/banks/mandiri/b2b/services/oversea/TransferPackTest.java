package kd.ebg.aqap.banks.mandiri.b2b.services.oversea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;

class TransferPackTest {

    private static PaymentInfo payment(String useCN, String feeType, String explanation, String country, boolean individual) {
        PaymentInfo paymentInfo = HostExample.payment(useCN, false, "1150000000001", "0090000000002", "1E+3", feeType);
        paymentInfo.setExplanation(explanation);
        paymentInfo.setIncomeCountry(country);
        paymentInfo.set2Individual(individual);
        return paymentInfo;
    }

    private static JSONObject rtgs(PaymentInfo paymentInfo) {
        return JSON.parseObject(new RTGS().pack(new BankPayRequest(Collections.singletonList(paymentInfo))));
    }

    private static JSONObject skn(PaymentInfo paymentInfo) {
        return JSON.parseObject(new SKN().pack(new BankPayRequest(Collections.singletonList(paymentInfo))));
    }

    @Test
    void everyTransferMapsTheFeeTypeAndRefusesSharedFees() {
        Function<BankPayRequest, String> interBank = new InterBank()::pack;
        Function<BankPayRequest, String> intraBank = new IntraBank()::pack;
        Function<BankPayRequest, String> rtgs = new RTGS()::pack;
        Function<BankPayRequest, String> skn = new SKN()::pack;
        for (Function<BankPayRequest, String> pack : Arrays.asList(interBank, intraBank, rtgs, skn)) {
            JSONObject our = JSON.parseObject(pack.apply(new BankPayRequest(Collections.singletonList(payment("RTGS", "01", "x", "ID", false)))));
            assertEquals("OUR", our.getString("feeType"));
            assertEquals("1000", our.getJSONObject("amount").getString("value"));
            JSONObject ben = JSON.parseObject(pack.apply(new BankPayRequest(Collections.singletonList(payment("RTGS", "02", "x", "ID", false)))));
            assertEquals("BEN", ben.getString("feeType"));
            BankPayRequest shared = new BankPayRequest(Collections.singletonList(payment("RTGS", "03", "x", "ID", false)));
            assertThrows(RuntimeException.class, () -> pack.apply(shared));
        }
    }

    @Test
    void remarkKeepsAtMostFortyCharacters() {
        String fiftyFive = "0123456789012345678901234567890123456789012345678901234";
        assertEquals(fiftyFive.substring(0, 40), rtgs(payment("RTGS", "01", fiftyFive, "ID", false)).getString("remark"));
        assertEquals("short", skn(payment("SKN", "01", "short", "ID", false)).getString("remark"));
        JSONObject interBank = JSON.parseObject(new InterBank().pack(new BankPayRequest(Collections.singletonList(payment("InHouse transfer", "01", fiftyFive, null, false)))));
        assertEquals(40, interBank.getString("remark").length());
        JSONObject intraBank = JSON.parseObject(new IntraBank().pack(new BankPayRequest(Collections.singletonList(payment("InHouse transfer", "01", fiftyFive, null, false)))));
        assertEquals(40, intraBank.getString("remark").length());
    }

    @Test
    void residenceIsOneOnlyForAnIndonesianPayee() {
        assertEquals("1", rtgs(payment("RTGS", "01", "x", "Indonesia", false)).getString("beneficiaryCustomerResidence"));
        assertEquals("1", skn(payment("SKN", "01", "x", "IDN", false)).getString("beneficiaryCustomerResidence"));
        assertEquals("2", rtgs(payment("RTGS", "01", "x", "Singapore", false)).getString("beneficiaryCustomerResidence"));
        assertEquals("2", skn(payment("SKN", "01", "x", "SG", false)).getString("beneficiaryCustomerResidence"));
        assertThrows(RuntimeException.class, () -> rtgs(payment("RTGS", "01", "x", "Atlantis", false)));
        assertThrows(RuntimeException.class, () -> skn(payment("SKN", "01", "x", null, false)));
    }

    @Test
    void customerTypeIsIndividualThenGovernmentThenCompany() {
        assertEquals("1", rtgs(payment("RTGS-government", "01", "x", "ID", true)).getString("beneficiaryCustomerType"));
        assertEquals("3", rtgs(payment("RTGS-government", "01", "x", "ID", false)).getString("beneficiaryCustomerType"));
        assertEquals("2", rtgs(payment("RTGS", "01", "x", "ID", false)).getString("beneficiaryCustomerType"));
        assertEquals("1", skn(payment("SKN-government", "01", "x", "ID", true)).getString("beneficiaryCustomerType"));
        assertEquals("3", skn(payment("SKN-government", "01", "x", "ID", false)).getString("beneficiaryCustomerType"));
        assertEquals("2", skn(payment("SKN", "01", "x", "ID", false)).getString("beneficiaryCustomerType"));
    }
}
