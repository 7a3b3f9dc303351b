package com.brinoto.ads.adcounty;

import java.io.Serializable;

/**
 * Holds only the listener that receives the interstitial's click and close events.
 */
public class AdCountyRequest implements Serializable {
    private AdCountyAdLoadListener adLoadListener;

    public AdCountyAdLoadListener getAdLoadListener() {
        return adLoadListener;
    }
}
