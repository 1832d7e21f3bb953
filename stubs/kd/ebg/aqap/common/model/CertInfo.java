// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.aqap.common.model;

/** A key or certificate an operator stored for a bank login. */
public class CertInfo {
    private final String fileContent;
    private final String customID;
    private final String certID;

    public CertInfo(String fileContent, String customID, String certID) {
        this.fileContent = fileContent;
        this.customID = customID;
        this.certID = certID;
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getCustomID() {
        return customID;
    }

    public String getCertID() {
        return certID;
    }
}
