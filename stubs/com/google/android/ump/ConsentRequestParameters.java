/*
 * Stand-in for the User Messaging Platform SDK (com.google.android.ump), which no registry here
 * serves: the members the app calls. No consent form is ever required: an update succeeds, ads
 * may be requested, and gathering completes with no form and no error.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
