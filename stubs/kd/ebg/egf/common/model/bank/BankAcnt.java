// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private final String accNo;
    private final String accName;

    public BankAcnt(String accNo, String accName) {
        this.accNo = accNo;
        this.accName = accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }
}
