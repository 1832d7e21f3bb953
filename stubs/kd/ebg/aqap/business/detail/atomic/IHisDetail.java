// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.business.detail.atomic;

/** Marks a statement service that also answers for past days. */
public interface IHisDetail extends IDetail {
}
