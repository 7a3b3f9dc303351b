package com.ss.appads.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the device's country.
 */
public class CountryCheckUtils {
    /**
     * The upper-case ISO code of the SIM's country, else of the network's, or null when the
     * device knows neither (no telephony, no SIM).
     */
    public static String getCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        String iso = manager.getSimCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = manager.getNetworkCountryIso();
        }
        return iso == null || iso.isEmpty() ? null : iso.toUpperCase(Locale.ROOT);
    }
}
