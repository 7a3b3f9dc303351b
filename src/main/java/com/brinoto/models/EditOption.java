/*
 * Plain holder of public fields set directly by callers: a pulse listener, a video layer, product
 * and item ids and a deeplink flag.
 */
package com.brinoto.models;

import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.view.HorizOverlayView;

public class EditOption {
    public HorizOverlayView.PulseListener pulseListener;
    public GPUImageOverlayFilter.VideoLayer layer;
    public String productId;
    public boolean isDeeplink;
    public String itemId;
}
