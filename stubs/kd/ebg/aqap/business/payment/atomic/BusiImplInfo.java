// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

public class BusiImplInfo {
    private String packageKey;

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }
}
