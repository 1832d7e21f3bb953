// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
// The host's certificate vault is not rebuilt: entries are kept in memory in a plain stored form.
package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

public class UserCertRepository {
    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    /** Stores the content of the key entry keyEntryID (such as "partner_pk") for a bank login. */
    public void save(String keyEntryID, String bankLoginID, String customID, String fileContent) {
        certs.put(keyEntryID + "/" + bankLoginID + "/" + customID, new CertInfo(fileContent, customID, UUID.randomUUID().toString()));
    }

    /** Takes its arguments in the order the plug-in passes them; null when nothing is stored. */
    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String keyEntryID, String bankLoginID, String customID) {
        return certs.get(keyEntryID + "/" + bankLoginID + "/" + customID);
    }
}
