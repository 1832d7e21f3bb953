// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.framework.properties;

/** One business property a bank offers; the plug-in adds none of its own. */
public class PropertyConfigItem {
}
