/*
 * Queries balances for one account over Mandiri's balance API. doBiz packs a JSON body carrying
 * the first requested account number, sends it through MandiriUtil.execute to the URL configured
 * under BALANCE_URL and passes the JSON returned by getOriMessage() to parseMessage. parseMessage
 * turns every entry of accountInfos into its own BalanceInfo, so one account can yield several
 * balances. Each balance is stamped with the local time of parsing, not with a time sent by the
 * bank.
 */
package kd.ebg.aqap.banks.mandiri.b2b.services.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.mandiri.b2b.MandiriB2BMetaDataImpl;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriResponse;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;

public class BalanceInquiry extends AbstractBalanceImpl implements IBalance {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceInquiry.class);

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        String requestStr = pack(request);
        // The flag true and the code "2001100" are passed to MandiriUtil.execute as they stand.
        MandiriResponse response = MandiriUtil.execute(requestStr, RequestContextUtils.getBankParameterValue(MandiriB2BMetaDataImpl.BALANCE_URL), true, "2001100");
        return parseMessage(request, response.getOriMessage());
    }

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        JSONObject body = new JSONObject();
        // Only the first account of the request is sent, and an empty account list makes get(0)
        // throw IndexOutOfBoundsException.
        body.put("accountNo", bankBalanceRequest.getBankAcntList().get(0).getAccNo());
        return MandiriUtil.minify(body);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String responseMessage) {
        return null;
    }

    @Override
    public EBBankBalanceResponse parseMessage(BankBalanceRequest bankBalanceRequest, JSONObject body) {
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        // accountNo is read once from the top level and used to match every entry against the
        // request's account list.
        String accountNo = body.getString("accountNo");
        JSONArray accountInfos = body.getJSONArray("accountInfos");
        // A null or empty accountInfos gives a response with an empty balance list instead of an
        // error.
        if (accountInfos != null && !accountInfos.isEmpty()) {
            for (int i = 0; i < accountInfos.size(); i++) {
                JSONObject account = accountInfos.getJSONObject(i);
                JSONObject availableBalance = account.getJSONObject("availableBalance");
                String availableBalanceAmount = availableBalance.getString("value");
                JSONObject currentBalance = account.getJSONObject("amount");
                String currentBalanceAmount = currentBalance.getString("value");
                // The currency comes only from the amount object and applies to both balances of
                // the entry; any currency under availableBalance is never read.
                String currency = currentBalance.getString("currency");

                BalanceInfo info = new BalanceInfo();
                setBankCurrency(info, bankBalanceRequest.getBankCurrency(), currency);
                setBankAcnt(info, bankBalanceRequest.getBankAcntList(), accountNo);
                setCurrentBalance(info, currentBalanceAmount);
                setAvailableBalance(info, availableBalanceAmount);
                info.setBalanceDateTime(LocalDateTime.now());
                balanceInfos.add(info);
            }
            return new EBBankBalanceResponse(balanceInfos);
        }
        return new EBBankBalanceResponse(balanceInfos);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "Balance Inquiry CASA";
    }

    @Override
    public String getBizDesc() {
        return "Balance Inquiry CASA";
    }
}
