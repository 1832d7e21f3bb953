// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

/** Keeps the paging state of one statement query. */
public abstract class AbstractDetailImpl implements IDetail {
    private boolean lastPage;
    private String currentPage;

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String content);

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }
}
