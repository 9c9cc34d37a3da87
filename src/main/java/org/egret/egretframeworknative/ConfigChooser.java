/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView. chooseConfig first asks EGL how many
 * configs pass a fixed filter (at least 4 bits per colour channel and OpenGL ES 2.0 renderable).
 * It then fetches them and hands them to chooseMatchingConfig, which returns the first whose depth
 * and stencil sizes reach the requested minimums and whose red, green, blue and alpha sizes equal
 * the requested values exactly. Every attribute read goes through one reused one-element buffer,
 * so calls on one instance share that buffer.
 */
package org.egret.egretframeworknative;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Value paired with EGL_RENDERABLE_TYPE below so that only configs able to render OpenGL ES
     * 2.0 are returned.
     */
    static private int EGL_OPENGL_ES2_BIT = 4;
    /**
     * Key/value pairs ending in EGL_NONE; the sizes are lower bounds for eglChooseConfig, so both
     * 8-8-8-8 and 5-6-5 configs pass and the exact colour test happens later.
     */
    static private int[] s_configAttribs2 =
            {
                    EGL10.EGL_RED_SIZE, 4,
                    EGL10.EGL_GREEN_SIZE, 4,
                    EGL10.EGL_BLUE_SIZE, 4,
                    // Requires that setEGLContextClientVersion(2) is called on the view.
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };

    /**
     * Colour sizes are exact targets and depth and stencil are minimums; GL2JNIView passes (8, 8,
     * 8, 8, 2, 4) for a translucent view or (5, 6, 5, 0, 2, 4) otherwise.
     */
    public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        mRedSize = r;
        mGreenSize = g;
        mBlueSize = b;
        mAlphaSize = a;
        mDepthSize = depth;
        mStencilSize = stencil;
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        // With a null array and size 0, eglChooseConfig only writes the match count, which sizes
        // the array for the second call.
        int[] num_config = new int[1];
        egl.eglChooseConfig(display, s_configAttribs2, null, 0,
                num_config);

        int numConfigs = num_config[0];

        // With no candidates there is nothing to filter, so selection fails here instead of
        // passing an empty array on.
        if (numConfigs <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs,
                num_config);

        return chooseMatchingConfig(egl, display, configs);

    }

    /**
     * Scans configs in the order EGL returned them and stops at the first fit. For a (8, 8, 8, 8,
     * 2, 4) request, a config with depth 16, stencil 8 and RGBA 8-8-8-8 is returned, while one
     * with depth 24 but RGB 5-6-5 and alpha 0 is skipped. Returns null when nothing fits, and
     * chooseConfig hands that null back unchanged.
     */
    public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display,
                                          EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            // A failed query yields the default 0, so such a config is rejected whenever any depth
            // or stencil is requested.
            int d = getConfigAttrib(egl, display, config,
                    EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, config,
                    EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= mDepthSize) && (s >= mStencilSize)) {
                int r = getConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = getConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = getConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = getConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                // Unlike depth and stencil, colour sizes must match exactly; an 8-bit request does
                // not accept a 10-bit config.
                if ((r == mRedSize) && (g == mGreenSize)
                        && (b == mBlueSize) && (a == mAlphaSize)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Returns defaultValue when eglGetConfigAttrib reports failure; on success the value comes out
     * of the shared mValue buffer.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                EGLConfig config, int attribute, int defaultValue) {

        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    /**
     * Scratch output slot reused by every getConfigAttrib call rather than allocating an array per
     * query.
     */
    private int[] mValue = new int[1];

    protected int mRedSize;
    protected int mGreenSize;
    protected int mBlueSize;
    protected int mAlphaSize;
    protected int mDepthSize;
    protected int mStencilSize;
}
