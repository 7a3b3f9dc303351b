package com.brinoto.opengl.photofilters;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

/**
 * GPUImage's highlight and shadow filter, drawn with the project's highlight and shadow shader.
 */
public class GPUImageHighlightShadowFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter {

    public GPUImageHighlightShadowFilter() {
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_HIGHLIGHT_SHADOW_FRAGMENT_SHADER);
    }

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        super(shadows, highlights);
        GPUImageFilter.withShader(this, ImagixAiStrings.CONST_HIGHLIGHT_SHADOW_FRAGMENT_SHADER);
    }
}
