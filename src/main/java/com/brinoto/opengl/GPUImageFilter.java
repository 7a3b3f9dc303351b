package com.brinoto.opengl;

import java.lang.reflect.Field;

/**
 * GPUImage's filter, with the two things the project's filters add: a hook that brings a video
 * texture's frame up to date before a draw, and a switch to other shaders that rebuilds the
 * program on the next draw. GPUImage keeps its shader sources private, so they are set through
 * reflection.
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    public GPUImageFilter() {
        super();
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /** Latches the newest frame of a video texture; a filter with none has nothing to do. */
    public void updateTexImage() {
    }

    /** Uses these shaders from the next draw on. */
    public void reinit(final String vertexShader, final String fragmentShader) {
        setShader("vertexShader", vertexShader);
        setShader("fragmentShader", fragmentShader);
        runOnDraw(() -> {
            destroy();
            ifNeedInit();
        });
    }

    private void setShader(String name, String source) {
        try {
            Field field = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(this, source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GPUImage has no " + name, e);
        }
    }
}
