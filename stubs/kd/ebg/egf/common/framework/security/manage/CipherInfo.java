// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.framework.security.manage;

public class CipherInfo {
    private final byte[] fileBytes;
    private final String cipherVersion;

    public CipherInfo(byte[] fileBytes, String cipherVersion) {
        this.fileBytes = fileBytes;
        this.cipherVersion = cipherVersion;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public String getCipherVersion() {
        return cipherVersion;
    }
}
