// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED, UNKNOWN, SUCCESS, FAIL
}
