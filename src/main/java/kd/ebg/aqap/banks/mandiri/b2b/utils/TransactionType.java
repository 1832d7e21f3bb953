/*
 * Maps a payment's use text, matched case-insensitively, to a transfer type and its service code.
 * Unmatched text falls back to IN_HOUSE, whose combined code MandiriUtil.getServiceCode splits.
 */
package kd.ebg.aqap.banks.mandiri.b2b.utils;

public enum TransactionType {
    SKN("SKN", "23"),
    SKN_GOVERNMENT("SKN-government", "23"),
    RTGS("RTGS", "22"),
    RTGS_GOVERNMENT("RTGS-government", "22"),
    IN_HOUSE("InHouse transfer", "17&18"),
    ;

    private final String id;
    private final String serviceCode;

    TransactionType(String id, String serviceCode) {
        this.id = id;
        this.serviceCode = serviceCode;
    }

    public String getId() {
        return id;
    }

    public static TransactionType getById(String id) {
        for (TransactionType value : values()) {
            // equalsIgnoreCase(null) is false, so a null id also ends at IN_HOUSE.
            if (value.getId().equalsIgnoreCase(id)) {
                return value;
            }
        }

        return IN_HOUSE;
    }

    public String getServiceCode() {
        return serviceCode;
    }
}
