/*
 * Describes the Mandiri B2B channel to the framework: connection defaults, bank identity, the
 * login parameters and key entries an operator fills in, the service classes, the sequence ID
 * creators, the property config and the rule that makes statement details unique. The string
 * constants are parameter keys shared by both sides, since getBankLoginBanksConfig and
 * getPgpConfigSupplement declare entries under them and services read the configured values back
 * with the same key, as BalanceInquiry does with BALANCE_URL. The framework calls the overridden
 * init and getter methods; none of them keeps state between calls.
 */
package kd.ebg.aqap.banks.mandiri.b2b;

import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.mandiri.b2b.services.balance.BalanceInquiry;
import kd.ebg.aqap.banks.mandiri.b2b.services.detail.BankStatement;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.InterBank;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.IntraBank;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.PretreatmentImpl;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.RTGS;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.SKN;
import kd.ebg.aqap.banks.mandiri.b2b.services.oversea.TxStatusInquiry;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class MandiriB2BMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Protocol
     */
    public static final String PARTNER_ID = "partner_id";
    /**
     * PARTNER_ID and CLIENT_ID are plain login entries with empty defaults, each carrying a short
     * English description.
     */
    public static final String CLIENT_ID = "clientid";

    /**
     * PGP
     */
    public static final String PARTNER_PK = "partner_pk";
    /**
     * PARTNER_PK and CLIENT_SECRET are absent from the login list; getPgpConfigSupplement declares
     * them separately with the extra "upload" argument.
     */
    public static final String CLIENT_SECRET = "client_secret";

    /**
     * Biz
     */
    public static final String TOKEN_URL = "token_url";
    /**
     * Each URL key gets a default path in getBankLoginBanksConfig; because services look values up
     * by these exact strings, changing a value here changes which stored parameter every service
     * reads.
     */
    public static final String BALANCE_URL = "balance_url";
    public static final String STATEMENT_URL = "statement_url";
    public static final String RTGS_URL = "rtgs_url";
    public static final String SKN_URL = "skn_url";
    public static final String INTERBANK_URL = "interbank_url";
    public static final String INTRABANK_URL = "intrabank_url";
    public static final String TRANSFER_STATUS_URL = "transfer_status_url";

    @Override
    public void baseConfigInit() {
        // Connection defaults for the channel: HTTPS transport and UTF-8 character set.
        this.setExchangeProtocol("HTTPS");
        this.setTimeOut(3);
        this.setCharSet("UTF-8");
        // Gives the host entry a localized name and description from this module's resources under
        // the keys MandiriB2BMetaDataImpl_0 and MandiriB2BMetaDataImpl_1.
        this.builder().ipName(new MultiLangEnumBridge("API接口的IP或域名", "MandiriB2BMetaDataImpl_0", "ebg-aqap-banks-mandiri-b2b"))
                .ipDesc(new MultiLangEnumBridge("曼迪利银行API接口域名。", "MandiriB2BMetaDataImpl_1", "ebg-aqap-banks-mandiri-b2b")).build();
        this.setProtocolReadonly(false);
    }

    @Override
    public void metaDataInit() {
        // Bank name and version name are localized through ResManager, while the version ID
        // "Mandiri_B2B", short name and description stay fixed strings.
        this.setBankName(ResManager.loadKDString("曼迪利银行", "MandiriB2BMetaDataImpl_2", "ebg-aqap-banks-mandiri-b2b"));
        this.setBankVersionID("Mandiri_B2B");
        this.setBankShortName("Mandiri");
        this.setBankVersionName(ResManager.loadKDString("曼迪利银行直联版", "MandiriB2BMetaDataImpl_3", "ebg-aqap-banks-mandiri-b2b"));
        this.setDescription("Mandiri");
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // Login entries in display order: the two identifiers, then the OAuth2 token URL and six
        // service URLs. Each URL default is a path only, with no scheme or host, and is capped by
        // set2MaxLength(255). Of the URL entries only the token URL carries a description.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(PARTNER_ID, new MultiLangEnumBridge("PARTNER ID", "", "ebg-aqap-banks-mandiri-b2b"), "", false, false)
                        .setDesc(new MultiLangEnumBridge("Unique ID for a partner.", "", "ebg-aqap-banks-mandiri-b2b")),
                BankLoginConfigUtil.getMlBankLoginConfig(CLIENT_ID, new MultiLangEnumBridge("CLIENT ID", "", "ebg-aqap-banks-mandiri-b2b"), "", false, false)
                        .setDesc(new MultiLangEnumBridge("Client ID shared by Mandiri.", "", "ebg-aqap-banks-mandiri-b2b")),

                BankLoginConfigUtil.getMlBankLoginConfig(TOKEN_URL, new MultiLangEnumBridge("OAuth2 Token API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/auth/v2.0/access-token/b2b", false, false)
                        .setDesc(new MultiLangEnumBridge("The URL of Mandiri's OAuth2 Token API.", "", "ebg-aqap-banks-mandiri-b2b")).set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(BALANCE_URL, new MultiLangEnumBridge("Balance Services API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/customers/v2.1/balance-inquiry", false, false)
                        .set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(STATEMENT_URL, new MultiLangEnumBridge("Bank Statement API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/transactions/v2.1/bank-statement", false, false)
                        .set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(RTGS_URL, new MultiLangEnumBridge("RTGS API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/transactions/v2.1/transfer-rtgs", false, false)
                        .set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(SKN_URL, new MultiLangEnumBridge("SKN API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/transactions/v2.0/transfer-skn", false, false)
                        .set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(INTERBANK_URL, new MultiLangEnumBridge("Interbank Transfer API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/transactions/v2.1/transfer-interbank", false, false)
                        .set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(INTRABANK_URL, new MultiLangEnumBridge("Intrabank Transfer API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/transactions/v2.0/transfer-intrabank", false, false)
                        .set2MaxLength(255),
                BankLoginConfigUtil.getMlBankLoginConfig(TRANSFER_STATUS_URL, new MultiLangEnumBridge("Transfer Status Inquiry API URL", "", "ebg-aqap-banks-mandiri-b2b"), "/openapi/transactions/v2.1/transfer/status", false, false)
                        .set2MaxLength(255)
        );
    }

    @Override
    public List<BankLoginConfig> getPgpConfigSupplement() {
        // Both key entries take the "upload" argument and a localized description under the keys
        // _4 and _5, unlike the login entries, whose English labels pass an empty resource key.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(PARTNER_PK, new MultiLangEnumBridge("Partner Private Key", "", "ebg-aqap-banks-mandiri-b2b"), "", false, false, "upload")
                        .setDesc(new MultiLangEnumBridge("用于获取Access Token的RSA私钥需由Partner自行生成，并通过安全渠道将对应的公钥注册到Bank Mandiri。", "MandiriB2BMetaDataImpl_4", "ebg-aqap-banks-mandiri-b2b")),
                BankLoginConfigUtil.getMlBankLoginConfig(CLIENT_SECRET, new MultiLangEnumBridge("Client Secret", "", "ebg-aqap-banks-mandiri-b2b"), "", false, false, "upload")
                        .setDesc(new MultiLangEnumBridge("用于银行API请求签名的密钥为HMAC_SHA512算法的对称密钥（Client Secret），由银行统一分配。", "MandiriB2BMetaDataImpl_5", "ebg-aqap-banks-mandiri-b2b"))
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The service classes offered for this bank: statement, balance, the four oversea-package
        // classes matching the interbank, SKN, RTGS and intrabank URL keys, the status inquiry
        // matching TRANSFER_STATUS_URL, and PretreatmentImpl.
        return Lists.newArrayList(
                BankStatement.class,
                BalanceInquiry.class,
                InterBank.class,
                SKN.class,
                RTGS.class,
                IntraBank.class,
                TxStatusInquiry.class,
                PretreatmentImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // BankSeqIDCreator implements both creator interfaces, so the same class is registered
        // here and for detail IDs below.
        return Lists.newArrayList(BankSeqIDCreator.class);
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList(BankSeqIDCreator.class);
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Each call returns a new BankBusinessConfig rather than a shared instance.
        return new BankBusinessConfig();
    }

    @Override
    public Map<String, String> getDetailUniqueRule() {
        // The uniqueness rule combines account number, transaction date and transaction ID, each
        // typed as STRING; the LinkedHashMap keeps the fields in this insertion order.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("transactionDate", DetailUniqueTypeEnum.STRING.getType());
        result.put("transactionId", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        return true;
    }
}
