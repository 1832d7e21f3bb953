// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public abstract class AbstractPayImpl implements IPay {
    /** Phases of a payment call: before the request is sent, and from the send on. */
    public static final String PROCESS_PACK = "pack";
    public static final String PROCESS_PARSE = "parse";

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String content);
}
