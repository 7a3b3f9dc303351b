/*
 * Two-input filter whose fragment shader comes from the shared shader string table.
 */
package com.brinoto.opengl;

import com.brinoto.ImagixAiStrings;

public class GPUImageBlackBackgroundFilter extends GPUImageTwoInputFilter {
    public GPUImageBlackBackgroundFilter() {
        super(ImagixAiStrings.getShaderString(12));
    }
}
