package org.egret.egretframeworknative;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import org.junit.Test;

/**
 * Checks ConfigChooser against an EGL10 built as a dynamic proxy that serves a fixed, ordered list
 * of configs and their attributes. The tests expect three outcomes: the first config whose colour
 * sizes match exactly and whose depth and stencil meet the minimums; null when none fits; and
 * IllegalArgumentException when the display offers no config at all.
 */
public class ConfigChooserTest {
    /** A display offering the given configs, each with its attribute values. */
    private static EGL10 egl(Map<EGLConfig, Map<Integer, Integer>> configs) {
        // eglChooseConfig is answered in two modes. With a null array it only reports the count;
        // otherwise it also copies the configs in map order. Every other call is treated as
        // eglGetConfigAttrib, where args[1] is the config, args[2] the attribute and args[3] the
        // output array.
        return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("eglChooseConfig")) {
                if (args[2] != null) {
                    System.arraycopy(configs.keySet().toArray(new EGLConfig[0]), 0, args[2], 0, configs.size());
                }
                ((int[]) args[4])[0] = configs.size();
                return true;
            }
            Integer value = configs.get(args[1]).get(args[2]);
            ((int[]) args[3])[0] = value == null ? 0 : value;
            return value != null;
        });
    }

    private static Map<Integer, Integer> config(int r, int g, int b, int a, int depth, int stencil) {
        return Map.of(EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g, EGL10.EGL_BLUE_SIZE, b,
                EGL10.EGL_ALPHA_SIZE, a, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil);
    }

    @Test
    public void choosesTheFirstExactColourWithEnoughDepthAndStencil() {
        EGLConfig shallow = new EGLConfig() {}, rgb565 = new EGLConfig() {}, rgba = new EGLConfig() {}, later = new EGLConfig() {};
        // LinkedHashMap keeps insertion order, and that is the order the chooser sees. So rgba
        // comes first among the matches and later is never picked.
        Map<EGLConfig, Map<Integer, Integer>> configs = new java.util.LinkedHashMap<>();
        configs.put(shallow, config(8, 8, 8, 8, 0, 0));
        configs.put(rgb565, config(5, 6, 5, 0, 16, 8));
        configs.put(rgba, config(8, 8, 8, 8, 16, 8));
        configs.put(later, config(8, 8, 8, 8, 24, 8));
        // shallow fails on its depth of 0, and rgb565 fails on colour. When alpha 0 is requested,
        // every 8-bit config has alpha 8, so the third call finds nothing.
        assertSame(rgba, new ConfigChooser(8, 8, 8, 8, 2, 4).chooseConfig(egl(configs), null));
        assertSame(rgb565, new ConfigChooser(5, 6, 5, 0, 2, 4).chooseConfig(egl(configs), null));
        assertNull(new ConfigChooser(8, 8, 8, 0, 2, 4).chooseConfig(egl(configs), null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void noConfigAtAllThrows() {
        new ConfigChooser(8, 8, 8, 8, 2, 4).chooseConfig(egl(Map.of()), null);
    }
}
