// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.info;

public class CountryISOCode {
    private final String eChart2;

    public CountryISOCode(String eChart2) {
        this.eChart2 = eChart2;
    }

    /** The two-letter ISO 3166 code, such as "ID". */
    public String geteChart2() {
        return eChart2;
    }
}
