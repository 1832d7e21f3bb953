/*
 * One reply of the bank's API as MandiriUtil.execute reads it: the JSON body, its responseCode and
 * responseMessage. The reply counts as a success only when its code equals the success code of the
 * call it answers, such as "2001100" for a balance inquiry.
 */
package kd.ebg.aqap.banks.mandiri.b2b.utils;

import com.alibaba.fastjson.JSONObject;

public class MandiriResponse {
    private final String successCode;
    private JSONObject oriMessage;
    private String responseCode;
    private String responseMessage;

    public MandiriResponse(String successCode) {
        this.successCode = successCode;
    }

    public boolean isSuccess() {
        return successCode.equals(responseCode);
    }

    public JSONObject getOriMessage() {
        return oriMessage;
    }

    public void setOriMessage(JSONObject oriMessage) {
        this.oriMessage = oriMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
