/*
 * Fetches an account's statement from Mandiri one page at a time and turns each returned record
 * into a DetailInfo. doBiz resets the paging state inherited from AbstractDetailImpl and then
 * calls process repeatedly. process runs pack, sends the body through MandiriUtil and passes the
 * JSON reply to parseMessage. pack reads the current page number, while parseMessage advances it
 * and decides whether another round is needed. So the three methods share that paging state and
 * must run in this order on one instance.
 */
package kd.ebg.aqap.banks.mandiri.b2b.services.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriResponse;
import kd.ebg.aqap.banks.mandiri.b2b.utils.MandiriUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * 明细查询
 *
 */
public class BankStatement extends AbstractDetailImpl implements IDetail, IHisDetail {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankStatement.class);

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        List<DetailInfo> detailList = new ArrayList<>(16);
        // Paging restarts at page "1" with the last-page flag cleared on every call, so a page
        // number and flag left from an earlier query on this object are not reused.
        this.setLastPage(false);
        this.setCurrentPage("1");
        try {
            do {
                // Each round sends the current page. parseMessage clears lastPage only when the
                // bank reports more data, so hasMore "Y" on page 1 leads to a second round for
                // page 2, and so on until a reply without it.
                EBBankDetailResponse response = this.process(request);
                detailList.addAll(response.getDetails());
            } while (!this.isLastPage());

            return new EBBankDetailResponse(detailList);
        } catch (Exception e) {
            // Any failure while packing, sending or parsing aborts the whole query, and the
            // details already gathered from earlier pages are dropped with it.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 打包，发送，以及解析
     *
     * @param request 银行请求参数
     * @return 解析之后的返回信息
     */
    public EBBankDetailResponse process(BankDetailRequest request) {
        String requestStr = pack(request);
        // The URL comes from the bank parameter "statement_url", and the reply's original message
        // is parsed as the JSON body.
        MandiriResponse response = MandiriUtil.execute(requestStr, RequestContextUtils.getBankParameterValue("statement_url"), true, "2001400");
        return parseMessage(request, response.getOriMessage());
    }


    /**
     * 打包
     *
     * @param bankDetailRequest EB定义的银行明细请求参数
     * @return 打包成功的String字符串
     */
    public String pack(BankDetailRequest bankDetailRequest) {
        JSONObject body = new JSONObject();
        BankAcnt acnt = bankDetailRequest.getAcnt();
        body.put("accountNo", acnt.getAccNo());
        //额外信息
        JSONObject additionalInfo = new JSONObject();
        // The page number comes from the shared paging state: "1" on the first round, then
        // whatever parseMessage set after the previous reply.
        additionalInfo.put("pageNumber", getCurrentPage());
        body.put("additionalInfo", additionalInfo);
        body.put("fromDateTime", MandiriUtil.intoZoneDateTime(bankDetailRequest.getStartDate()));
        // One day is added to the end date, so a query ending on day D is sent with D+1 as its
        // upper bound and transactions during day D still fall inside the range.
        body.put("toDateTime", MandiriUtil.intoZoneDateTime(bankDetailRequest.getEndDate().plusDays(1)));

        return MandiriUtil.minify(body);
    }

    /**
     * 解析
     *
     * @param bankDetailRequest EB定义的银行明细请求参数
     * @param body              银行返回的JSON报文
     * @return 解析成功的EB定义的银行明细响应参数
     */
    public EBBankDetailResponse parseMessage(BankDetailRequest bankDetailRequest, JSONObject body) {
        // Starts by assuming this is the last page, so the early return for an empty or missing
        // detailData also ends doBiz's loop.
        setLastPage(true);
        List<DetailInfo> detailInfos = new ArrayList<>(8);
        BankAcnt bankAcnt = bankDetailRequest.getAcnt();
        JSONArray detailData = body.getJSONArray("detailData");
        if (detailData == null || detailData.isEmpty()) {
            return new EBBankDetailResponse(detailInfos);
        }
        //进行分页查询
        String hasMore = body.getString("hasMore");
        // Only "Y", in any case, continues paging; a missing or different value leaves lastPage
        // true. For example, current page "3" with hasMore "y" becomes page 4.
        if ("Y".equalsIgnoreCase(hasMore)) {
            setLastPage(false);
            //则继续进行查询下一页
            String currentPage = getCurrentPage();

            int currentPageNumber = Integer.parseInt(currentPage);

            setCurrentPage(++currentPageNumber);

        }
        for (int i = 0; i < detailData.size(); i++) {
            JSONObject data = detailData.getJSONObject(i);
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setAccNo(bankAcnt.getAccNo());
            detailInfo.setAccName(bankAcnt.getAccName());
            //交易方向
            String cdFlag = data.getString("type");
            //金额
            JSONObject amountObject = data.getJSONObject("amount");
            BigDecimal amount = amountObject.getBigDecimal("value");
            String currency = amountObject.getString("currency");

            // Only type "CREDIT", in any case, is booked as incoming. Any other value, including a
            // missing type, is booked as a debit, and the unused side is set to zero.
            if ("CREDIT".equalsIgnoreCase(cdFlag)) {
                detailInfo.setCreditAmount(amount);
                detailInfo.setDebitAmount(BigDecimal.ZERO);

            } else {
                detailInfo.setDebitAmount(amount);
                detailInfo.setCreditAmount(BigDecimal.ZERO);
            }

            detailInfo.setBankDetailNo(data.getString("transactionId"));
            JSONObject fromBankDetailInfo = data.getJSONObject("detailInfo");
            detailInfo.setOppAccNo(fromBankDetailInfo.getString("destinationAccount"));
            detailInfo.setOppAccName(fromBankDetailInfo.getString("destinationAccountName"));

            String transactionDateTime = data.getString("transactionDate");

            // toLocalDateTime drops the offset, so the stored date and time are the wall-clock
            // values the bank wrote. For example, "...T10:15:00+07:00" is stored as 10:15.
            ZonedDateTime dt = ZonedDateTime.parse(transactionDateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
            detailInfo.setTransTime(dt.toLocalDateTime());
            detailInfo.setTransDate(dt.toLocalDate());
            String remark = data.getString("remark");
            detailInfo.setExplanation(remark);
            detailInfo.setCurrency(currency);
            // The whole raw record is kept as a JSON string alongside the mapped fields.
            detailInfo.setJsonMap(data.toJSONString());
            detailInfos.add(detailInfo);
        }

        return new EBBankDetailResponse(detailInfos);
    }


    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "Inquiry – Bank Statement";
    }

    @Override
    public String getBizDesc() {
        return "Inquiry – Bank Statement";
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String content) {
        return null;
    }

}
