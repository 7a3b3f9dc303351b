package com.ss.appads.activity;

import android.app.Activity;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): its full-screen interstitial screen,
 * started with the "CAMPAIGN_MODEL" and "IMAGE_URL" extras. Not in the manifest.
 */
public class FullScreenAdsActivity extends Activity {
}
