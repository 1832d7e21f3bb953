package kd.ebg.aqap.banks.mandiri.b2b;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

class MandiriB2BMetaDataImplTest {

    @Test
    void describesTheChannelToTheHost() throws Exception {
        MandiriB2BMetaDataImpl meta = new MandiriB2BMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("HTTPS", meta.getExchangeProtocol());
        assertEquals(3, meta.getTimeOut());
        assertEquals("UTF-8", meta.getCharSet());
        assertEquals("Mandiri_B2B", meta.getBankVersionID());
        assertEquals("Mandiri", meta.getBankShortName());

        Map<String, String> defaults = new LinkedHashMap<>();
        for (BankLoginConfig config : meta.getBankLoginBanksConfig()) {
            defaults.put(config.getKey(), config.getDefaultValue());
        }
        assertEquals(Arrays.asList("partner_id", "clientid", "token_url", "balance_url", "statement_url", "rtgs_url",
                "skn_url", "interbank_url", "intrabank_url", "transfer_status_url"), new ArrayList<>(defaults.keySet()));
        assertEquals("/openapi/auth/v2.0/access-token/b2b", defaults.get("token_url"));
        assertEquals("/openapi/customers/v2.1/balance-inquiry", defaults.get("balance_url"));
        assertEquals("/openapi/transactions/v2.1/bank-statement", defaults.get("statement_url"));
        assertEquals("/openapi/transactions/v2.1/transfer-rtgs", defaults.get("rtgs_url"));
        assertEquals("/openapi/transactions/v2.0/transfer-skn", defaults.get("skn_url"));
        assertEquals("/openapi/transactions/v2.1/transfer-interbank", defaults.get("interbank_url"));
        assertEquals("/openapi/transactions/v2.0/transfer-intrabank", defaults.get("intrabank_url"));
        assertEquals("/openapi/transactions/v2.1/transfer/status", defaults.get("transfer_status_url"));

        assertEquals(2, meta.getPgpConfigSupplement().size());
        assertEquals("partner_pk", meta.getPgpConfigSupplement().get(0).getKey());
        assertEquals("client_secret", meta.getPgpConfigSupplement().get(1).getKey());
        for (BankLoginConfig config : meta.getPgpConfigSupplement()) {
            assertEquals("upload", config.getType());
        }

        assertEquals(8, meta.getBizImplClasses().size());
        for (Class<? extends IBankService> clazz : meta.getBizImplClasses()) {
            assertTrue(clazz.getDeclaredConstructor().newInstance() instanceof IBankService);
        }
        assertEquals(Arrays.asList("accNo", "transactionDate", "transactionId"), new ArrayList<>(meta.getDetailUniqueRule().keySet()));
        assertTrue(meta.getPropertyConfig().isForeignBank());
    }

    @Test
    void givesFreshSixteenDigitSequenceIds() {
        BankSeqIDCreator creator = new BankSeqIDCreator();
        String batch = creator.getBankBatchSeqID();
        String detail = creator.getBankDetailSeqID();
        assertTrue(batch.matches("\\d{16}"), batch);
        assertTrue(detail.matches("\\d{16}"), detail);
        assertNotEquals(batch, detail);
        assertNotEquals(batch, creator.getBankBatchSeqID());
        assertNotEquals(detail, creator.getBankDetailSeqID());
    }
}
