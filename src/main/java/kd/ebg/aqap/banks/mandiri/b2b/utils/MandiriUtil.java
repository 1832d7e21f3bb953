/*
 * Sends signed JSON POST requests to the bank's API and turns the replies into MandiriResponse
 * objects. A call to execute(msg, uri, ...) goes through prepare, which gets an access token and
 * computes an HMAC-SHA512 signature over the method, path, token, body hash and timestamp, then
 * sends the POST with those headers. The token is cached per client id for ten minutes; when none
 * is cached, it is obtained by a token request signed with the partner RSA key. Keys come from the
 * certificate repository, and host, port, protocol, timeouts and ids come from the bank parameters
 * of the current request context, so every call needs that context in place. A 401 reply removes
 * the cached token so that the next call requests a new one.
 */
package kd.ebg.aqap.banks.mandiri.b2b.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.util.encoders.Hex;

public class MandiriUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(MandiriUtil.class);

    /**
     * Offset pattern used for every timestamp sent to the bank; XXX writes the zone as an offset
     * such as +07:00, or as Z for UTC.
     */
    public static final String DT_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";
    /**
     * Prefix of the cache key under which access tokens are kept, followed by the client id.
     */
    public static final String PREFIX = "EB_MANDIRI_";

    /**
     * Resolves a country by name first, then falls back to the other ISOCountryUtils lookup;
     * throws a service exception with the given message when neither matches.
     */
    public static CountryISOCode getOrThrow(String country, String message) {
        CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfoByName(country);
        if (null == code) {
            code = ISOCountryUtils.getInstance().getCountryInfo(country);
        }

        if (code == null) {
            throw EBExceiptionUtil.serviceException(message);
        }

        return code;
    }


    /**
     * 压缩json数据
     */
    public static String minify(JSONObject body) {
        // fastjson's default serialisation writes no indentation or extra spaces, so the result is
        // the compact form of the body.
        return JSON.toJSONString(body);
    }


    /**
     * In-house transfers split into "17" when the payee is at the same bank and "18" otherwise,
     * because the enum only stores the combined "17&18".
     */
    public static String getServiceCode(PaymentInfo paymentInfo) {
        // getById falls back to IN_HOUSE for unmatched values, so any unrecognised use string
        // takes the in-house branch here.
        TransactionType transactionType = TransactionType.getById(paymentInfo.getUseCN());
        if (transactionType == TransactionType.IN_HOUSE) {
            if (paymentInfo.is2SameBank()) {
                return "17";
            } else {
                return "18";
            }
        }

        return transactionType.getServiceCode();
    }

    /**
     * Convenience entry: builds signed headers with a sequence from gen16NumSequence as the
     * external id. The timeout bank parameter is read in minutes, e.g. "2" becomes 120000 ms for
     * the socket timeout.
     */
    public static MandiriResponse execute(String msg, String uri, boolean throwOnError, String successCode) {

        Map<String, String> header = prepare(msg, uri, String.valueOf(Sequence.gen16NumSequence()));
        // Integer.parseInt throws NumberFormatException when the timeout parameter is missing or
        // not an integer.
        int timeOut =  Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;
        int connectionTimeout = IOUtils.getConnectionTimeout();
        return execute(header, msg, uri, throwOnError, successCode, connectionTimeout, timeOut);
    }

    /**
     * 生成header
     */
    public static Map<String, String> getHeader(String timestamp, String externalID, String sig, String accessToken) {
        // sig was computed from this same timestamp and token in prepare, so the three header
        // values must stay together.
        Map<String, String> header = new HashMap<>(4);
        String partner = RequestContextUtils.getBankParameterValue("partner_id");
        header.put("Authorization", "Bearer " + accessToken);
        header.put("X-TIMESTAMP", timestamp);
        header.put("X-SIGNATURE", sig);
        header.put("X-PARTNER-ID", partner);
        header.put("X-EXTERNAL-ID", externalID);

        return header;
    }

    /**
     * 获取access token并生成请求header
     */
    public static Map<String, String> prepare(String msg, String uri, String externalID) {
        // One timestamp serves both the signature and the X-TIMESTAMP header; generating it twice
        // could let them differ.
        String timestamp = getNowTimestamp();
        String clientId = RequestContextUtils.getBankParameterValue("clientid");
        // May send a separate token request to token_url before the real call when no token is
        // cached.
        String accessToken = getAccessToken(clientId);
        // The method is fixed to POST because execute always sends an HttpPost. The uri is the
        // bare path, before getURL adds host and port.
        String sig = generateTransactionSignature("POST", uri, accessToken, msg, timestamp);

        return getHeader(timestamp, externalID, sig, accessToken);
    }

    /**
     * Core sender. HTTP 200 takes responseCode and responseMessage straight from the JSON body.
     * Any other status prefixes the status to the bank's code, e.g. 400 with responseCode "ABC"
     * gives "400_ABC". Whether the result counts as success is left to MandiriResponse, compared
     * against successCode.
     */
    public static MandiriResponse execute(Map<String, String> header, String msg, String url, boolean throwOnError, String successCode,
                                          int connectTimeout, int socketTimeout) {
        MandiriResponse mandiriResponse = new MandiriResponse(successCode);
        // The endpoint is resolved before logging, so the log shows the full address.
        url = getURL(url);
        logger.info("Request {} {}", url, msg);
        // The Authorization value is masked in the log; the other headers are written as sent.
        header.forEach((k, v) -> logger.info("Header {}: {}", k, "Authorization".equals(k) ? "******" : v));
        HttpPost httpPost = new HttpPost(url);
        header.forEach(httpPost::setHeader);
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setEntity(new StringEntity(msg, StandardCharsets.UTF_8));
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(connectTimeout)
                .setSocketTimeout(socketTimeout)
                .build();
        // Try-with-resources closes both the client and the response, so each call builds and
        // discards its own client and TLS setup.
        try (CloseableHttpClient httpClient = buildHttpClient(url, config);
             CloseableHttpResponse httpResponse = httpClient.execute(httpPost)) {
            // EntityUtils.toString uses the charset from the response Content-Type and falls back
            // to ISO-8859-1 when none is given.
            String response = EntityUtils.toString(httpResponse.getEntity());
            logger.info("Response {}", response);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                mandiriResponse.setOriMessage(JSON.parseObject(response));
                mandiriResponse.setResponseCode(mandiriResponse.getOriMessage().getString("responseCode"));
                mandiriResponse.setResponseMessage(mandiriResponse.getOriMessage().getString("responseMessage"));
            } else {
                logger.error("银行返回异常 - URI: {}, 状态码: {}", url, statusCode);
                if (statusCode == 401) {
                    // Dropping the cached token lets the next call fetch a fresh one; this request
                    // still fails with a 401-prefixed code.
                    removeAccessToken(); // 清除失效的Token
                }
                try {
                    JSONObject oriResponse = JSON.parseObject(response);
                    if (oriResponse == null) {
                        // An empty body parses to null; it is handled as a non-JSON body below.
                        throw new JSONException("empty response body");
                    }
                    mandiriResponse.setOriMessage(oriResponse);
                    mandiriResponse.setResponseCode(statusCode + "_" + mandiriResponse.getOriMessage().getString("responseCode"));
                    mandiriResponse.setResponseMessage(mandiriResponse.getOriMessage().getString("responseMessage"));
                } catch (JSONException e) {
                    // For a non-JSON or empty error body, the code becomes e.g. "502_InvalidData" and
                    // the message keeps at most the first 50 characters of the raw text.
                    mandiriResponse.setResponseCode(statusCode + "_InvalidData");
                    mandiriResponse.setResponseMessage(response.substring(0, Math.min(50, response.length())));

                    // A synthetic object is built so callers can always read responseCode and
                    // responseMessage from getOriMessage, even when the bank sent no JSON.
                    JSONObject cus = new JSONObject();
                    cus.put("responseCode", mandiriResponse.getResponseCode());
                    cus.put("responseMessage", mandiriResponse.getResponseMessage());
                    mandiriResponse.setOriMessage(cus);
                }
            }

            // With throwOnError false, the caller gets the failed response and must check
            // isSuccess itself, as getAccessToken does.
            if (throwOnError) {
                if (!mandiriResponse.isSuccess()) {
                    throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(mandiriResponse.getResponseCode(), mandiriResponse.getResponseMessage()));
                }
            }
            return mandiriResponse;
        } catch (IOException e) {
            // getMessage may be null; the empty-string substitute keeps the contains checks below
            // from failing.
            String errorMsg = e.getMessage() != null ? e.getMessage() : "";
            // 打印带有URI的完整堆栈
            logger.error(String.format("Bank API通信异常 - URI: %s, 错误: %s",
                    url, e.toString()), e);

            // Matching on message text picks the user-facing tip: connect timeouts and TLS
            // handshake failures get specific texts, and everything else gets a generic one
            // pointing to the log.
            if (errorMsg.contains("connect timed out")) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("连接银行服务超时，请检查网络。", "MandiriUtil_0", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
            } else if (errorMsg.contains("SSL handshake")) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("安全连接验证失败，请检查证书配置。", "MandiriUtil_1", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
            } else {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行服务通信异常，请检查日志获取详情。", "MandiriUtil_2", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
            }
        }
    }

    /**
     * Returns the localised text for errors raised while packing a payment request.
     */
    public static String payFailMessage() {
        return ResManager.loadKDString("打包银行付款请求报文出现异常。", "MandiriUtil_3", "ebg-aqap-banks-mandiri-b2b", new Object[0]);
    }

    /**
     * 获取AccessToken（带缓存优化）
     */
    public static String getAccessToken(String clientID) {
        String key = PREFIX + clientID;
        if (contains(key)) {
            return getCacheAccessToken(key);
        }

        String timestamp = getNowTimestamp();
        String signature = generateSignature(clientID, timestamp);

        // Token请求参数
        Map<String, String> header = new HashMap<>(4);
        header.put("X-TIMESTAMP", timestamp);
        header.put("X-CLIENT-KEY", clientID);
        header.put("X-SIGNATURE", signature);

        JSONObject body = new JSONObject();
        body.put("grantType", "client_credentials");

        // Same minute-based timeout as the transaction call, e.g. "1" gives 60000 ms.
        int timeOut =  Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;
        int connectionTimeout = IOUtils.getConnectionTimeout();

        // token_url is passed through getURL inside execute, so it is appended to protocol, host
        // and port like any other path.
        String url = RequestContextUtils.getBankParameterValue("token_url");
        // throwOnError is false so that the bank's message can be logged below before the
        // localised exception is thrown.
        MandiriResponse response = execute(header, body.toJSONString(), url, false, "2007300", connectionTimeout, timeOut);
        if (response.isSuccess()) {
            JSONObject oriMessage = response.getOriMessage();
            String accessToken = oriMessage.getString("accessToken");
            // Stored under PREFIX + clientID, the same key that removeAccessToken deletes when its
            // clientid parameter matches.
            putWithExpire(key, accessToken);
            return accessToken;
        }

        logger.info("获取accessToken失败{}", response.getResponseMessage());
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取accessToken失败。", "MandiriUtil_4", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
    }

    /**
     * Token-request signature: SHA256withRSA over the UTF-8 bytes of clientId + "|" + timestamp,
     * Base64 encoded. For example, client id "abc" and timestamp T sign the string "abc|T".
     */
    public static String generateSignature(String clientId, String timestamp) {
        // 构造待签名字符串（Client_key + "|" + X-TIMESTAMP）
        String data = clientId + "|" + timestamp;
        logger.info("generateSignature data:{}", data);
        // 加载RSA私钥（需提前配置）
        PrivateKey privateKey = loadPrivateKey();
        try {
            // 使用SHA256withRSA签名算法
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(privateKey);
            signer.update(data.getBytes(StandardCharsets.UTF_8));

            // 生成Base64编码的签名值
            byte[] signatureBytes = signer.sign();
            return Base64.encodeBase64String(signatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            logger.error("签名异常" + e.getClass().getName(), e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名异常。", "MandiriUtil_5", "ebg-aqap-banks-mandiri-b2b", new Object[0]));
        }
    }

    /**
     * Reads the PEM text stored as partner_pk and converts it with Bouncy Castle. The cast expects
     * an unencrypted PKCS#8 block; a traditional RSA block parses to a PEMKeyPair, and the
     * resulting ClassCastException is reported as the parse-failure message.
     */
    public static PrivateKey loadPrivateKey() {
        // 从数据库读取RSA私钥（PEM格式）
        String pemKey = getKeyFromDB("partner_pk", ResManager.loadKDString("Partner Private Key必填，请在”查询与支付>银企连接配置>银企连接通道配置>证书密钥配置“内配置。" , "MandiriUtil_6",  "ebg-aqap-banks-mandiri-b2b", new Object[0]));
        // 使用Bouncy Castle进行PEM格式解析
        StringReader reader = new StringReader(pemKey);
        PEMParser pemParser = new PEMParser(reader);
        try {
            PrivateKeyInfo privateKeyInfo = (PrivateKeyInfo) pemParser.readObject();
            return new JcaPEMKeyConverter().getPrivateKey(privateKeyInfo);
        } catch (Exception e) {
            logger.error("解析私钥失败", e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析Partner Private key失败，请检查密钥或数据格式。", "MandiriUtil_7",  "ebg-aqap-banks-mandiri-b2b", new Object[0]));
        }
    }

    /**
     * Looks up the certificate entry named propertyID for the current bank login and custom id. It
     * unwraps the stored content by cipher version and decrypts it with the entry's custom id and
     * cert id, returning text. A missing entry throws the caller's tip, so each key gets its own
     * configuration hint.
     */
    public static String getKeyFromDB(String propertyID, String errorTip) {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        // 数据库查找证书私钥
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(propertyID,
                RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getRequestContext().getCustomID());

        if (certInfo == null) {
            // Only the property id is logged, never the content.
            logger.info(propertyID);
            throw EBExceiptionUtil.serviceException(errorTip);
        }

        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        return StringUtils.byte2String(DesUtil.decryptProxyCert(cipherInfo.getFileBytes(),
                certInfo.getCustomID(),
                cipherInfo.getCipherVersion(),
                certInfo.getCertID()));
    }

    // 根据银企直联通道配置拼接请求地址
    public static String getURL(String endpoint) {
        String ip = RequestContextUtils.getBankParameterValue("ip");
        String protocol = RequestContextUtils.getBankParameterValue("exchangeProtocol");
        String port = RequestContextUtils.getBankParameterValue("exchangePort");

        return protocol + "://" + ip + ":" + port + endpoint;
    }

    /**
     * 生成交易请求签名（HMAC-SHA512，Base64编码）
     */
    public static String generateTransactionSignature(String httpMethod, String endpoint, String accessToken, String minifiedBody, String timestamp) {

        // 计算请求体的SHA256哈希（小写Hex）
        String sha256Hex = calculateSha256Hex(minifiedBody);

        // 构建待签名字符串
        String signatureData = String.join(":", httpMethod, endpoint, accessToken, sha256Hex, timestamp);
        // The token is masked in the log, while the other parts are written out so that signature
        // inputs can be compared.
        logger.info("generateTransactionSignature signatureData:{}", String.join(":", httpMethod, endpoint, "******", sha256Hex, timestamp));
        // 使用HMAC-SHA512生成签名
        byte[] hmacBytes = calculateHmacSha512(signatureData);

        // Base64编码签名
        return Base64.encodeBase64String(hmacBytes);
    }

    /**
     * Midnight of the date in the JVM default zone, formatted with DT_FORMAT, so the offset
     * depends on the server's zone.
     */
    public static String intoZoneDateTime(LocalDate localDate) {
        return localDate.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(DT_FORMAT));
    }

    public static String getNowTimestamp() {
        // Uses the system default zone; the pattern has no fraction, so precision is whole
        // seconds.
        return ZonedDateTime.now().format(DateTimeFormatter.ofPattern(MandiriUtil.DT_FORMAT));
    }

    public static void removeAccessToken() {
        // The key is built from the current clientid bank parameter, matching the key
        // getAccessToken stored when called with that value.
        CosmicCache.delete(PREFIX + RequestContextUtils.getBankParameterValue("clientid"));
    }

    public static boolean contains(String key) {
        return CosmicCache.contains(key);
    }

    public static String getCacheAccessToken(String key) {
        return CosmicCache.get(key);
    }

    public static void putWithExpire(String key, String accessToken) {
        // 缓存10分钟
        CosmicCache.putWithExpire(key, accessToken, 10, TimeUnit.MINUTES);
    }

    /**
     * Hex digest of the body's UTF-8 bytes, 64 characters long. Hex.toHexString already writes
     * lowercase, and toLowerCase keeps it that way.
     */
    public static String calculateSha256Hex(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(data.getBytes(StandardCharsets.UTF_8));
            return Hex.toHexString(hash).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            logger.error("生成摘要异常 " + e.getMessage(), e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("请求签名处理失败，请检查密钥或数据格式。", "MandiriUtil_9",  "ebg-aqap-banks-mandiri-b2b", new Object[0]), e);
        }
    }

    public static byte[] calculateHmacSha512(String data) {
        try {
            // client_secret is fetched and decrypted from the repository on every signature; its
            // UTF-8 bytes are the HMAC key.
            String secret = getKeyFromDB("client_secret", ResManager.loadKDString("Client Secret必填，请在”查询与支付>银企连接配置>银企连接通道配置>证书密钥配置“内配置。" , "MandiriUtil_10",  "ebg-aqap-banks-mandiri-b2b", new Object[0]));
            Mac mac = Mac.getInstance("HmacSHA512");
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA512");
            mac.init(secretKey);
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            logger.error("HMAC生成签名失败 " + e.getMessage(), e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("请求签名处理失败，请检查密钥或数据格式。", "MandiriUtil_9",  "ebg-aqap-banks-mandiri-b2b", new Object[0]), e);
        }
    }

    /**
     * For https URLs, installs a socket factory whose SSLContext uses default trust material,
     * limits protocols to the two listed and keeps standard hostname checking. Plain http uses the
     * builder defaults. The request config applies both timeouts to every request of this client.
     */
    public static CloseableHttpClient buildHttpClient(String url, RequestConfig config) throws IOException {
        HttpClientBuilder clientBuilder = HttpClients.custom();
        if (url.toLowerCase().startsWith("https")) {
            try {
                SSLContext sslcontext = SSLContextBuilder.create()
                        .build();
                SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslcontext,
                        new String[]{"TLSv1", "TLSv1.2"},
                        null,
                        SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                clientBuilder.setSSLSocketFactory(sslsf);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                logger.error("Build SSL Error ：" + e.getMessage(), e);
                throw EBExceiptionUtil.serviceException("SSL Error", e);
            }
        }

        return clientBuilder.setDefaultRequestConfig(config).build();
    }

}
