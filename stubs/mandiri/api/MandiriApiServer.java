// Stand-in for Mandiri's B2B API: a small working replacement that listens on 127.0.0.1 and keeps
// its accounts, access tokens and transfers in memory.
package mandiri.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every reply is JSON with responseCode and responseMessage; a code is the HTTP status, the service
 * code and a case code, such as 2001100 for a good balance reply or 4032214 for an RTGS transfer
 * refused for want of funds.
 */
public class MandiriApiServer {
    private static final DateTimeFormatter DT_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final int PAGE_SIZE = 3;
    private static final long TOKEN_MILLIS = 15 * 60 * 1000;

    private final String partnerId;
    private final String clientId;
    private final String clientSecret;
    private final PublicKey partnerKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> tokenExpiries = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Transfer> transfers = new HashMap<>();
    private long lastTransactionId;
    private HttpServer server;

    private static class Account {
        String accountNo;
        String name;
        String currency;
        BigDecimal balance;
        List<JSONObject> records = new ArrayList<>();
    }

    private static class Transfer {
        final String serviceCode;
        final String status;
        final String message;

        Transfer(String serviceCode, String status, String message) {
            this.serviceCode = serviceCode;
            this.status = status;
            this.message = message;
        }
    }

    /** A request the bank turns down: the HTTP status, the case code and the message. */
    private static class Refusal extends RuntimeException {
        final int status;
        final String caseCode;

        Refusal(int status, String caseCode, String message) {
            super(message);
            this.status = status;
            this.caseCode = caseCode;
        }
    }

    private interface Service {
        JSONObject serve(String serviceCode, JSONObject body);
    }

    /** Set up with the partner's ids, the client secret it shares and the partner's RSA public key. */
    public MandiriApiServer(String partnerId, String clientId, String clientSecret, PublicKey partnerKey) {
        this.partnerId = partnerId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.partnerKey = partnerKey;
    }

    /** Listens on 127.0.0.1 at the port, or at a free one for 0; gives the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/openapi/auth/v2.0/access-token/b2b", "73", this::token);
        route("/openapi/customers/v2.1/balance-inquiry", "11", this::balance);
        route("/openapi/transactions/v2.1/bank-statement", "14", this::statement);
        route("/openapi/transactions/v2.0/transfer-intrabank", "17", this::transfer);
        route("/openapi/transactions/v2.1/transfer-interbank", "18", this::transfer);
        route("/openapi/transactions/v2.1/transfer-rtgs", "22", this::transfer);
        route("/openapi/transactions/v2.0/transfer-skn", "23", this::transfer);
        route("/openapi/transactions/v2.1/transfer/status", "36", this::status);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Opens an account; an opening balance is recorded as its first credit. */
    public synchronized void openAccount(String accountNo, String name, String currency, BigDecimal balance) {
        Account account = new Account();
        account.accountNo = accountNo;
        account.name = name;
        account.currency = currency;
        account.balance = balance;
        accounts.put(accountNo, account);
        if (balance.signum() > 0) {
            record(account, "CREDIT", balance, "Opening balance", "", "");
        }
    }

    public synchronized BigDecimal balanceOf(String accountNo) {
        return accounts.get(accountNo).balance;
    }

    private void route(String path, String serviceCode, Service service) {
        server.createContext(path, exchange -> handle(exchange, serviceCode, service));
    }

    private void handle(HttpExchange exchange, String serviceCode, Service service) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Refusal(405, "00", "Method Not Allowed");
            }
            if ("73".equals(serviceCode)) {
                checkTokenRequest(exchange.getRequestHeaders());
            } else {
                checkSignedCall(exchange.getRequestHeaders(), exchange.getRequestURI().getRawPath(), body);
            }
            reply = service.serve(serviceCode, JSON.parseObject(body));
            reply.put("responseCode", "200" + serviceCode + "00");
            reply.putIfAbsent("responseMessage", "Successful");
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = new JSONObject();
            reply.put("responseCode", status + serviceCode + refusal.caseCode);
            reply.put("responseMessage", refusal.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = new JSONObject();
            reply.put("responseCode", "400" + serviceCode + "01");
            reply.put("responseMessage", "Invalid Field Format");
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** X-SIGNATURE must be SHA256withRSA over clientId|X-TIMESTAMP, made with the partner's key. */
    private void checkTokenRequest(Headers headers) {
        boolean valid;
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(partnerKey);
            verifier.update((clientId + "|" + headers.getFirst("X-TIMESTAMP")).getBytes(StandardCharsets.UTF_8));
            valid = clientId.equals(headers.getFirst("X-CLIENT-KEY"))
                    && verifier.verify(Base64.getDecoder().decode(headers.getFirst("X-SIGNATURE")));
        } catch (GeneralSecurityException | RuntimeException e) {
            valid = false;
        }
        if (!valid) {
            throw new Refusal(401, "00", "Unauthorized. Signature");
        }
    }

    /**
     * A live token, the partner id and X-SIGNATURE equal to Base64(HMAC-SHA512 with the client secret
     * over POST:path:token:lowercase hex SHA-256 of the body:X-TIMESTAMP).
     */
    private synchronized void checkSignedCall(Headers headers, String path, String body) {
        String authorization = String.valueOf(headers.getFirst("Authorization"));
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        Long expiry = tokenExpiries.get(token);
        String signed = String.join(":", "POST", path, token, sha256Hex(body), headers.getFirst("X-TIMESTAMP"));
        if (expiry == null || expiry < System.currentTimeMillis() || !partnerId.equals(headers.getFirst("X-PARTNER-ID"))
                || !hmacSha512(signed).equals(headers.getFirst("X-SIGNATURE"))) {
            throw new Refusal(401, "00", "Unauthorized. Access Token or Signature");
        }
    }

    private synchronized JSONObject token(String serviceCode, JSONObject body) {
        String token = new BigInteger(160, random).toString(36);
        tokenExpiries.put(token, System.currentTimeMillis() + TOKEN_MILLIS);
        JSONObject reply = new JSONObject();
        reply.put("accessToken", token);
        reply.put("tokenType", "Bearer");
        reply.put("expiresIn", String.valueOf(TOKEN_MILLIS / 1000));
        return reply;
    }

    private synchronized JSONObject balance(String serviceCode, JSONObject body) {
        Account account = account(body.getString("accountNo"));
        JSONObject info = new JSONObject();
        info.put("amount", money(account.balance, account.currency));
        info.put("availableBalance", money(account.balance, account.currency));
        JSONObject reply = new JSONObject();
        reply.put("accountNo", account.accountNo);
        reply.put("name", account.name);
        reply.put("accountInfos", Collections.singletonList(info));
        return reply;
    }

    /** Records from fromDateTime, inclusive, to toDateTime, exclusive, PAGE_SIZE to a page. */
    private synchronized JSONObject statement(String serviceCode, JSONObject body) {
        Account account = account(body.getString("accountNo"));
        OffsetDateTime from = OffsetDateTime.parse(body.getString("fromDateTime"), DT_FORMAT);
        OffsetDateTime to = OffsetDateTime.parse(body.getString("toDateTime"), DT_FORMAT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : account.records) {
            OffsetDateTime time = OffsetDateTime.parse(record.getString("transactionDate"), DT_FORMAT);
            if (!time.isBefore(from) && time.isBefore(to)) {
                found.add(record);
            }
        }
        int first = (body.getJSONObject("additionalInfo").getIntValue("pageNumber") - 1) * PAGE_SIZE;
        JSONObject reply = new JSONObject();
        reply.put("detailData", found.subList(Math.min(first, found.size()), Math.min(first + PAGE_SIZE, found.size())));
        reply.put("hasMore", first + PAGE_SIZE < found.size() ? "Y" : "N");
        return reply;
    }

    /**
     * Moves the money from the source account, and to the payee when the payee banks here. A refused
     * transfer is remembered with status 06, a done one with 00.
     */
    private synchronized JSONObject transfer(String serviceCode, JSONObject body) {
        // A partnerReferenceNo that was used before is not turned down here: the money moves again
        // and the earlier stored status is replaced, unlike the bank, which refuses a repeated
        // reference.
        String reference = body.getString("partnerReferenceNo");
        BigDecimal value = body.getJSONObject("amount").getBigDecimal("value");
        Account source = accounts.get(body.getString("sourceAccountNo"));
        Refusal refusal = source == null ? new Refusal(404, "11", "Invalid Account")
                : source.balance.compareTo(value) < 0 ? new Refusal(403, "14", "Insufficient Funds") : null;
        if (refusal != null) {
            transfers.put(reference, new Transfer(serviceCode, "06", refusal.getMessage()));
            throw refusal;
        }
        String payeeNo = body.getString("beneficiaryAccountNo");
        Account payee = accounts.get(payeeNo);
        String remark = body.getString("remark");
        source.balance = source.balance.subtract(value);
        record(source, "DEBIT", value, remark, payeeNo, payee != null ? payee.name : body.getString("beneficiaryAccountName"));
        if (payee != null) {
            payee.balance = payee.balance.add(value);
            record(payee, "CREDIT", value, remark, source.accountNo, source.name);
        }
        // A transfer here is settled or refused at once, so its stored status is only 00 or 06 and
        // never still in process, unlike a real RTGS or SKN transfer, which clears later and can
        // be reported as in process meanwhile.
        transfers.put(reference, new Transfer(serviceCode, "00", "Successful"));
        JSONObject reply = new JSONObject();
        reply.put("referenceNo", String.valueOf(lastTransactionId));
        reply.put("partnerReferenceNo", reference);
        return reply;
    }

    private synchronized JSONObject status(String serviceCode, JSONObject body) {
        String reference = body.getString("originalPartnerReferenceNo");
        Transfer transfer = transfers.get(reference);
        if (transfer == null || !transfer.serviceCode.equals(body.getString("serviceCode"))) {
            throw new Refusal(404, "01", "Transaction Not Found");
        }
        JSONObject reply = new JSONObject();
        reply.put("responseMessage", transfer.message);
        reply.put("originalPartnerReferenceNo", reference);
        reply.put("serviceCode", transfer.serviceCode);
        reply.put("latestTransactionStatus", transfer.status);
        return reply;
    }

    private Account account(String accountNo) {
        Account account = accounts.get(accountNo);
        if (account == null) {
            throw new Refusal(404, "11", "Invalid Account");
        }
        return account;
    }

    private void record(Account account, String type, BigDecimal value, String remark, String otherAccountNo, String otherName) {
        JSONObject detailInfo = new JSONObject();
        detailInfo.put("destinationAccount", otherAccountNo);
        detailInfo.put("destinationAccountName", otherName);
        JSONObject record = new JSONObject();
        record.put("transactionId", String.valueOf(++lastTransactionId));
        record.put("transactionDate", ZonedDateTime.now().format(DT_FORMAT));
        record.put("type", type);
        record.put("amount", money(value, account.currency));
        record.put("remark", remark);
        record.put("detailInfo", detailInfo);
        account.records.add(record);
    }

    private static JSONObject money(BigDecimal value, String currency) {
        JSONObject money = new JSONObject();
        money.put("value", value.toPlainString());
        money.put("currency", currency);
        return money;
    }

    private static String sha256Hex(String body) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hmacSha512(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(clientSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
