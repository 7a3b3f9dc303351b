/*
 * Volley retry policy with a 30-second timeout and no backoff growth; the default constructor
 * never retries, and the other takes the retry count.
 */
package com.brinoto.volley;

import com.android.volley.DefaultRetryPolicy;

public class CustomRetryPolicy extends DefaultRetryPolicy {

    private static int DEFAULT_TIMEOUT_MS = 30000;

    public CustomRetryPolicy() {
        super(DEFAULT_TIMEOUT_MS, 0, 0.0F);
    }

    public CustomRetryPolicy(int DEFAULT_MAX_RETRIES) {
        super(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 0.0F);
    }

}
