// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

/** One payment the host hands to a bank channel, and the state the channel gives it back. */
public class PaymentInfo {
    private String bankDetailSeqID;
    private String accNo;
    private BigDecimal amount;
    private String payCurrency;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeSwiftCode;
    private String incomeCountry;
    private String payerFeeType;
    private String explanation;
    private String useCN;
    private String subBizType;
    private PaymentState paymentState;
    private String message;
    private String implClassName;
    private String payRouteTrace;
    private boolean sameBank;
    private boolean individual;

    public String getBankDetailSeqID() {
        return bankDetailSeqID;
    }

    public void setBankDetailSeqID(String bankDetailSeqID) {
        this.bankDetailSeqID = bankDetailSeqID;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public void setIncomeAccNo(String incomeAccNo) {
        this.incomeAccNo = incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public void setIncomeAccName(String incomeAccName) {
        this.incomeAccName = incomeAccName;
    }

    public String getIncomeBankName() {
        return incomeBankName;
    }

    public void setIncomeBankName(String incomeBankName) {
        this.incomeBankName = incomeBankName;
    }

    public String getIncomeSwiftCode() {
        return incomeSwiftCode;
    }

    public void setIncomeSwiftCode(String incomeSwiftCode) {
        this.incomeSwiftCode = incomeSwiftCode;
    }

    public String getIncomeCountry() {
        return incomeCountry;
    }

    public void setIncomeCountry(String incomeCountry) {
        this.incomeCountry = incomeCountry;
    }

    public String getPayerFeeType() {
        return payerFeeType;
    }

    public void setPayerFeeType(String payerFeeType) {
        this.payerFeeType = payerFeeType;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getUseCN() {
        return useCN;
    }

    public void setUseCN(String useCN) {
        this.useCN = useCN;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public String getPayRouteTrace() {
        return payRouteTrace;
    }

    public void setPayRouteTrace(String payRouteTrace) {
        this.payRouteTrace = payRouteTrace;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public void set2SameBank(boolean sameBank) {
        this.sameBank = sameBank;
    }

    public boolean is2Individual() {
        return individual;
    }

    public void set2Individual(boolean individual) {
        this.individual = individual;
    }
}
