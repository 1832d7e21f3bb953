/*
 * One class creates both batch and detail sequence IDs, each call returning the decimal string of
 * a fresh Sequence.gen16NumSequence() value, so both kinds of ID come from one generator;
 * developer, business code and description are empty.
 */
package kd.ebg.aqap.banks.mandiri.b2b;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.utils.Sequence;

public class BankSeqIDCreator implements IBankBatchSeqIDCreator, IBankDetailSeqIDCreator {
    public BankSeqIDCreator() {
    }

    public String getBankBatchSeqID() {
        return String.valueOf(Sequence.gen16NumSequence());
    }

    public String getBankDetailSeqID() {
        return String.valueOf(Sequence.gen16NumSequence());
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
