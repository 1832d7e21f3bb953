// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {
    /** The stand-in's vault keeps contents in plain form, so their version is "plain". */
    public static CipherInfo getCipherInfo(String fileContent) {
        return new CipherInfo(fileContent.getBytes(StandardCharsets.UTF_8), "plain");
    }
}
