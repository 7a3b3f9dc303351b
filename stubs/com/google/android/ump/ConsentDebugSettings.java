/*
 * Stand-in for the User Messaging Platform SDK (com.google.android.ump), which no registry here
 * serves: the members the app calls. No consent form is ever required: an update succeeds, ads
 * may be requested, and gathering completes with no form and no error.
 */
package com.google.android.ump;

import android.content.Context;

/** Debug settings, such as the test devices; with no consent server they change nothing. */
public class ConsentDebugSettings {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
