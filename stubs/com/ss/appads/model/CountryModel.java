package com.ss.appads.model;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the country lookup's answer, filled
 * by Gson from its "status" and "countryCode" keys.
 */
public class CountryModel {
    /** "success" when the lookup found a country. */
    public String status;
    /** ISO 3166 code of the country, such as "US". */
    public String countryCode;
}
