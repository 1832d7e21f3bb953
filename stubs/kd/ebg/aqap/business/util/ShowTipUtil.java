// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String message) {
        return "Bank replied " + code + ": " + message;
    }

    public static String getSubBizTypeCheckMsg(String subBizType) {
        return "This bank channel does not support the payment type " + subBizType + ".";
    }
}
