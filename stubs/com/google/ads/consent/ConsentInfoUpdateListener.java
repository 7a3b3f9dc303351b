/*
 * Stand-in for the old Consent SDK (com.google.ads.consent), which no registry here serves: the
 * members the app calls. The request location is outside the EEA, and an update reports the
 * consent status it holds.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
