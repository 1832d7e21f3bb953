// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.framework.bank.meta;

/** Marks a class that describes one bank channel to the host. */
public interface BankMetaDataCollector {
}
