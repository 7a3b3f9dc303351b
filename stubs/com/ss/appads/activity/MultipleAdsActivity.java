package com.ss.appads.activity;

import android.app.Activity;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): its screen listing the campaigns of
 * the "CAMPAIGN_MODEL_LIST" extra. Not in the manifest.
 */
public class MultipleAdsActivity extends Activity {
}
