// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
    String getBankDetailSeqID();
}
