package com.brinoto.admob

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Google Mobile Ads SDK wrapper class.  */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    /**
     * The context is used only here and is not kept by this class.
     */
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /** Interface definition for a callback to be invoked when consent gathering is complete.  */
    fun interface OnConsentGatheringCompleteListener {
        /**
         * This method will be invoked when consent gathering is complete.
         *
         * @param error if an error occurred during consent gathering, an instance of [FormError]
         * that describes the error, otherwise it will be `null`.
         */
        fun consentGatheringComplete(error: FormError?)
    }

    /** Helper variable to determine if the app can request ads.  */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * True only for the REQUIRED status; every other status gives false.
     */
    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /** Helper method to call the UMP SDK methods to request consent information and load/show
     * a consent form if necessary.  */
    fun gatherConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        // Debug settings listing the hashed IDs of the devices to treat as debug devices.
        val debugSettings = ConsentDebugSettings
            .Builder(activity)
            .addTestDeviceHashedId("D12F44D0472504F9FC888CD3194CE99F")
            .addTestDeviceHashedId("4F0315C3927D5B9CCC37FDBBAB0C49F3")
            .addTestDeviceHashedId("AE77E192113844F5B389CCABB668EA09")
            .build()

        val params = ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build()
        // Either callback hands its possibly null error to the listener; the first does so only
        // once loadAndShowConsentFormIfRequired reports back.
        consentInformation.requestConsentInfoUpdate(activity, params, {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error: FormError? -> onConsentGatheringCompleteListener.consentGatheringComplete(error) }
            },
            { error: FormError? -> onConsentGatheringCompleteListener.consentGatheringComplete(error) })
    }

    /** Helper method to call the UMP SDK method to show the privacy options form. */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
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
