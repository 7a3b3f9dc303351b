/*
 * Contract for filters that report video dimensions and generate a base video texture.
 */
package com.brinoto.opengl;

public interface IBaseVideoFilter {
    int getVideoHeight();

    int getVideoWidth();

    int generateBaseVideoTexture();
}
