package kd.ebg.aqap.banks.mandiri.b2b.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import example.HostExample;
import kd.ebg.aqap.banks.mandiri.b2b.BankFixture;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.context.RequestContextUtils;
import mandiri.api.MandiriApiServer;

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

    private static final String TOKEN_KEY = MandiriUtil.PREFIX + HostExample.CLIENT_ID;

    private static MandiriResponse balanceCall() {
        return MandiriUtil.execute("{\"accountNo\":\"" + BankFixture.openAccount("1.00") + "\"}",
                RequestContextUtils.getBankParameterValue("balance_url"), false, "2001100");
    }

    @Test
    void theTokenIsAskedForOnceThenTakenFromTheCache() throws Exception {
        BankFixture.connect();
        assertTrue(balanceCall().isSuccess());
        String token = CosmicCache.get(TOKEN_KEY);
        assertNotNull(token);
        assertTrue(balanceCall().isSuccess());
        assertEquals(token, CosmicCache.get(TOKEN_KEY));
    }

    @Test
    void aRefusedTokenIsDroppedSoTheNextCallGetsANewOne() throws Exception {
        BankFixture.connect();
        assertTrue(balanceCall().isSuccess());
        String token = CosmicCache.get(TOKEN_KEY);
        MandiriApiServer otherBank = BankFixture.newBank();
        RequestContextUtils.getRequestContext().getBankParameters().put("exchangePort", String.valueOf(otherBank.start(0)));
        try {
            otherBank.openAccount("1150000009999", "PT Other", "IDR", BigDecimal.ONE);
            String body = "{\"accountNo\":\"1150000009999\"}";
            MandiriResponse refused = MandiriUtil.execute(body, RequestContextUtils.getBankParameterValue("balance_url"), false, "2001100");
            assertEquals("401_4011100", refused.getResponseCode());
            assertFalse(CosmicCache.contains(TOKEN_KEY));
            assertTrue(MandiriUtil.execute(body, RequestContextUtils.getBankParameterValue("balance_url"), false, "2001100").isSuccess());
            assertNotEquals(token, CosmicCache.get(TOKEN_KEY));
        } finally {
            otherBank.stop();
            MandiriUtil.removeAccessToken();
        }
    }

    @Test
    void aNonJsonErrorBodyGivesInvalidData() throws Exception {
        BankFixture.connect();
        MandiriResponse response = MandiriUtil.execute("{}", "/openapi/no-such-service", false, "2001100");
        assertFalse(response.isSuccess());
        assertEquals("404_InvalidData", response.getResponseCode());
        assertEquals("404_InvalidData", response.getOriMessage().getString("responseCode"));

        HttpServer emptyBank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        emptyBank.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        emptyBank.start();
        RequestContextUtils.getRequestContext().getBankParameters().put("exchangePort", String.valueOf(emptyBank.getAddress().getPort()));
        try {
            MandiriResponse empty = MandiriUtil.execute("{}", RequestContextUtils.getBankParameterValue("balance_url"), false, "2001100");
            assertEquals("401_InvalidData", empty.getResponseCode());
            assertEquals("", empty.getResponseMessage());
        } finally {
            emptyBank.stop(0);
        }
    }
}
