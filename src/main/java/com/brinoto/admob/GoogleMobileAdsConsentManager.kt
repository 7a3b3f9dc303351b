package com.brinoto.admob

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import consent.ConsentDialog
import consent.ConsentError
import consent.ConsentPlatform
import consent.DebugSettings
import consent.RequestParameters

/** Google Mobile Ads SDK wrapper class.  */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    /**
     * The context is used only here and is not kept by this class.
     */
    private val consentInformation: ConsentInformation = ConsentPlatform.getConsentInformation(context)

    /** Interface definition for a callback to be invoked when consent gathering is complete.  */
    fun interface OnConsentGatheringCompleteListener {
        /**
         * This method will be invoked when consent gathering is complete.
         *
         * @param error if an error occurred during consent gathering, an instance of [ConsentError]
         * that describes the error, otherwise it will be `null`.
         */
        fun consentGatheringComplete(error: ConsentError?)
    }

    /** Helper variable to determine if the app can request ads.  */
    val canRequestAds: Boolean
        get() = consentInformation.c()

    /**
     * True only for the REQUIRED status; every other status gives false.
     */
    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.b() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /** Helper method to call the UMP SDK methods to request consent information and load/show
     * a consent form if necessary.  */
    fun gatherConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        // Debug settings listing the hashed IDs of the devices to treat as debug devices.
        val debugSettings = DebugSettings
            .Builder(activity)
            .addDeviceIds("D12F44D0472504F9FC888CD3194CE99F,4F0315C3927D5B9CCC37FDBBAB0C49F3,AE77E192113844F5B389CCABB668EA09")
            .build()

        val params = RequestParameters.Builder().setDebugSettings(debugSettings).build()
        // Either callback hands its possibly null error to the listener; the first does so only
        // once showConsentForm reports back.
        consentInformation.a(activity, params, {
                ConsentPlatform.showConsentForm(activity) { error: ConsentError? -> onConsentGatheringCompleteListener.consentGatheringComplete(error) }
            },
            { error: ConsentError? -> onConsentGatheringCompleteListener.consentGatheringComplete(error) })
    }

    /** Helper method to call the UMP SDK method to show the privacy options form. */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentDialog.OnDismissedListener) {
        ConsentPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        /**
         * Volatile so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * The lock is taken only while no instance exists, and only the first caller's context is
         * ever used.
         */
        fun getInstance(context: Context): GoogleMobileAdsConsentManager {
            return instance ?: synchronized(this) {
                // Checked again under the lock so two racing callers cannot both create a manager.
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
        }
    }
}
