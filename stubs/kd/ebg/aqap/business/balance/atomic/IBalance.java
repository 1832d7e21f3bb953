// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalance extends IBankService {
    EBBankBalanceResponse doBiz(BankBalanceRequest request);
}
