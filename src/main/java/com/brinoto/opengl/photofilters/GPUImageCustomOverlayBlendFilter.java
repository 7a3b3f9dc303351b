package com.brinoto.opengl.photofilters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;

/**
 * An overlay blend of a texture (setBitmap) over the image, at an opacity from 0 to 1.
 */
public class GPUImageCustomOverlayBlendFilter extends GPUImageMixBlendFilter {
    private static final String OVERLAY_MIX_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float mixturePercent;\n"
            + "void main() {\n"
            + "  mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "  mediump vec3 low = 2.0 * base.rgb * overlay.rgb;\n"
            + "  mediump vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - overlay.rgb);\n"
            + "  mediump vec3 blended = mix(low, high, step(0.5, base.rgb));\n"
            + "  gl_FragColor = vec4(mix(base.rgb, blended, mixturePercent * overlay.a), base.a);\n"
            + "}";

    public GPUImageCustomOverlayBlendFilter() {
        super(OVERLAY_MIX_FRAGMENT_SHADER, 1.0f);
    }

    public void setOpacity(float opacity) {
        setMix(opacity);
    }
}
