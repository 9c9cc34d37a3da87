/*
 * Creates and destroys EGL contexts for the GLSurfaceView. createContext requests an OpenGL ES 2.0
 * context that shares with no other context, logging any pending EGL errors before and after the
 * call through GL2JNIView.checkEglError. destroyContext releases the context.
 */
package org.egret.egretframeworknative;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class ContextFactory implements GLSurfaceView.EGLContextFactory {
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        Log.w(GL2JNIView.TAG, "creating OpenGL ES 2.0 context");
        GL2JNIView.checkEglError("Before eglCreateContext", egl);
        // The client version 2 must agree with the ES 2.0 renderable bit that ConfigChooser
        // filters on.
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        // Errors are only logged, so a failed creation still returns whatever eglCreateContext
        // produced.
        GL2JNIView.checkEglError("After eglCreateContext", egl);
        return context;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display,
                               EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
