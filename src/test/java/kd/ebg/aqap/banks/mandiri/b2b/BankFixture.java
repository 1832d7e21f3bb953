package kd.ebg.aqap.banks.mandiri.b2b;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.util.UUID;

import example.HostExample;
import mandiri.api.MandiriApiServer;

/** One stand-in bank for all tests, and the calling thread connected to it as the host connects it. */
public final class BankFixture {
    private static KeyPair partnerKeys;
    private static String clientSecret;
    private static MandiriApiServer bank;
    private static int port;
    private static int lastAccount;

    private BankFixture() {
    }

    public static synchronized MandiriApiServer connect() throws Exception {
        if (bank == null) {
            partnerKeys = HostExample.newPartnerKeys();
            clientSecret = UUID.randomUUID().toString();
            bank = newBank();
            port = bank.start(0);
        }
        MandiriB2BMetaDataImpl meta = new MandiriB2BMetaDataImpl();
        meta.baseConfigInit();
        HostExample.connect(meta, port, partnerKeys.getPrivate(), clientSecret);
        return bank;
    }

    /** Another bank that knows the same partner but has issued none of its tokens. */
    public static MandiriApiServer newBank() {
        return new MandiriApiServer(HostExample.PARTNER_ID, HostExample.CLIENT_ID, clientSecret, partnerKeys.getPublic());
    }

    /** Opens a new IDR account at the shared bank and gives its number. */
    public static synchronized String openAccount(String balance) {
        String accountNo = String.format("115%010d", ++lastAccount);
        bank.openAccount(accountNo, "PT Account " + lastAccount, "IDR", new BigDecimal(balance));
        return accountNo;
    }
}
