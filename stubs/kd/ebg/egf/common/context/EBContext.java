// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.context;

/** This thread's state of one bank call: its phase and what failed after the request was sent. */
public class EBContext {
    private static final ThreadLocal<EBContext> CURRENT = ThreadLocal.withInitial(EBContext::new);
    private String processFlag;
    private Throwable throwableAfterSend;

    public static EBContext getContext() {
        return CURRENT.get();
    }

    public String getProcessFlag() {
        return processFlag;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
    }

    public Throwable getThrowableAfterSend() {
        return throwableAfterSend;
    }

    public void setThrowableAfterSend(Throwable throwableAfterSend) {
        this.throwableAfterSend = throwableAfterSend;
    }
}
