// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
// Its data is the JDK's list of ISO 3166 countries.
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /** By English name, such as "Indonesia"; null when no country has it. */
    public CountryISOCode getCountryInfoByName(String name) {
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return new CountryISOCode(code);
            }
        }
        return null;
    }

    /** By two- or three-letter code, such as "ID" or "IDN"; null when no country has it. */
    public CountryISOCode getCountryInfo(String code) {
        for (String eChart2 : Locale.getISOCountries()) {
            if (eChart2.equalsIgnoreCase(code) || new Locale("", eChart2).getISO3Country().equalsIgnoreCase(code)) {
                return new CountryISOCode(eChart2);
            }
        }
        return null;
    }
}
