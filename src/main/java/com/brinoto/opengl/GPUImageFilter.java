package com.brinoto.opengl;

import com.brinoto.ImagixAiStrings;

import java.lang.reflect.Field;

/**
 * GPUImage's filter, with the two things the project's filters add: a hook that brings a video
 * texture's frame up to date before a draw, and a switch to other shaders that rebuilds the
 * program on the next draw. GPUImage keeps its shader sources private, so they are set through
 * reflection; the same way gives GPUImage's filters the project's shaders.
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
        setShader(this, "vertexShader", vertexShader);
        setShader(this, "fragmentShader", fragmentShader);
        runOnDraw(() -> {
            destroy();
            ifNeedInit();
        });
    }

    /**
     * Gives one of GPUImage's filters the project's fragment shader of this ImagixAiStrings id in
     * place of its own; the filter keeps its uniforms and setters. It must run before the filter's
     * first draw.
     */
    public static <T extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> T withShader(T filter, int shaderId) {
        setShader(filter, "fragmentShader", ImagixAiStrings.getShaderString(shaderId));
        return filter;
    }

    private static void setShader(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter, String name, String source) {
        try {
            Field field = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(filter, source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GPUImage has no " + name, e);
        }
    }
}
