/*
 * Runs the app's launcher activity under Robolectric and checks, through the engine calls recorded
 * under the EgretEngine log tag, that each job reaches the engine in the right order. Before every
 * test, launch builds and sets up the activity and looks up the GL view by its id. The tests then
 * feed touches, keys, lifecycle steps, keyboard text, dialogs, exit and crashes. They call
 * awaitGlThread so that GL-thread work is finished before they read the recorded calls. last
 * returns the newest recorded call.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.egret.egretframeworknative.egretjni.EGTEditText;
import org.egret.java.app_gj_2.app_gj_2;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's jobs, each run from the launcher activity as Android starts it. */
public class AppJobsTest extends EngineRun {
    /** The app, with the crash notice it hears recorded. */
    public static class CrashRecordingApp extends app_gj_2 {
        /**
         * Null until onEgretRuntimeCrash runs. The crash test resets it so a second notice can be
         * told apart from none.
         */
        String crash;

        @Override
        public void onEgretRuntimeCrash(Activity activity, String crashLog) {
            crash = crashLog;
        }
    }

    ActivityController<CrashRecordingApp> controller;
    CrashRecordingApp app;
    GL2JNIView view;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume, so the runtime and views
        // exist before each test.
        controller = Robolectric.buildActivity(CrashRecordingApp.class).setup();
        app = controller.get();
        view = app.findViewById(99999);
    }

    @Test
    public void launchStartsTheGameWithTheViewSizeUnderTheEditText() throws Exception {
        // The test creates the surface itself. It then expects nativeInit to carry the view's
        // laid-out width and height, which must be above zero.
        surfaceCreated(view);
        String files = app.getFilesDir().getAbsolutePath();
        assertTrue(engineCalls().contains("nativeInit " + view.getWidth() + " " + view.getHeight()));
        assertTrue(view.getWidth() > 0);
        // The newest call must be the game start. Its first bracketed field is the files directory
        // plus /egret/, then local, then an empty field.
        assertEquals("nativeStartNewGame [" + files + "/egret/] [local] []", last());
        // The edit text sits beneath the GL view: it is at index 0 of the same FrameLayout and
        // drawn first, with the view at index 1.
        FrameLayout content = (FrameLayout) view.getParent();
        assertTrue(content.getChildAt(0) instanceof EGTEditText);
        assertEquals(view, content.getChildAt(1));
    }

    @Test
    public void touchesReachTheEngine() throws Exception {
        // Shifting 1 into the pointer-index bits marks an action for pointer index 1, as in
        // ACTION_POINTER_DOWN | pointer1.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | pointer1, 10, 20, 30, 40));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | pointer1, 11, 21, 32, 42));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
        view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 13, 23, 33, 43));
        awaitGlThread(view);
        // Each call lists id:x,y per pointer. The secondary pointer's up reports only that pointer
        // (1:32,42), while move and cancel report both.
        assertEquals(Arrays.asList("nativeTouchesBegin [0:10,20]", "nativeTouchesBegin [1:30,40]",
                "nativeTouchesMove [0:11,21 1:31,41]", "nativeTouchesEnd [1:32,42]",
                "nativeTouchesEnd [0:12,22]", "nativeTouchesCancel [0:13,23 1:33,43]"),
                engineCalls().subList(engineCalls().size() - 6, engineCalls().size()));
    }

    /**
     * Builds an event from x,y pairs and gives pointer i the id i. For example, touch(ACTION_MOVE,
     * 11, 21, 31, 41) has two pointers, at (11,21) and (31,41).
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining obtain fields stay zero, except that both precisions are 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void backAndMenuReachTheEngineAndAreConsumed() throws Exception {
        // Back and menu must return true, while another key such as A must return false.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        awaitGlThread(view);
        int size = engineCalls().size();
        // Back reaches the engine as 0 and menu as 1. The A key, pressed last, adds no call, or
        // these would not be the final two entries.
        assertEquals(Arrays.asList("nativeReturnOrMenuKeyDown 0", "nativeReturnOrMenuKeyDown 1"),
                engineCalls().subList(size - 2, size));
    }

    @Test
    public void pauseClosesTheKeyboardAndPausesTheEngineThenResumeResumes() throws Exception {
        // The keyboard is opened first so the test can see pause close it.
        GL2JNIView.openIMEKeyboard();
        awaitGlThread(view);
        assertTrue(inputMethod().isSoftInputVisible());
        // Pausing must hide the soft input and end with nativeOnPause. Resuming must end with
        // nativeOnResume.
        controller.pause();
        awaitGlThread(view);
        assertFalse(inputMethod().isSoftInputVisible());
        assertEquals("nativeOnPause", last());
        controller.resume();
        awaitGlThread(view);
        assertEquals("nativeOnResume", last());
    }

    private org.robolectric.shadows.ShadowInputMethodManager inputMethod() {
        return shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Test
    public void softKeyboardMirrorsTheEditTextIntoTheEngine() throws Exception {
        // Text inserted before the keyboard opens appears in the edit text once it opens. The edit
        // text is focused, and the engine receives nativeKeyboardDidShow.
        EGTEditText editText = view.getEGTEditText();
        view.insertText("ab");
        awaitGlThread(view);
        GL2JNIView.openIMEKeyboard();
        awaitGlThread(view);
        assertEquals("ab", editText.getText().toString());
        assertTrue(editText.isFocused());
        assertEquals("nativeKeyboardDidShow", last());

        // Edits turn into engine calls. Appending cd gives abcd and sends insertText [cd].
        // Deleting indexes 1 to 4 leaves a and sends three deleteBackward calls. With a cap of 2,
        // appending xyz keeps only x, giving ax and sending insertText [x].
        editText.append("cd");
        editText.getText().delete(1, 4);
        EgretRuntime.setEditTextMaxLength(2);
        editText.append("xyz");
        awaitGlThread(view);
        assertEquals("ax", editText.getText().toString());
        // The renderer reads its content text back from the engine, which is why
        // nativeGetContentText ends the expected list.
        assertEquals("ax", view.renderer.getContentText());
        int size = engineCalls().size();
        assertEquals(Arrays.asList("nativeInsertText [cd]", "nativeDeleteBackward", "nativeDeleteBackward",
                "nativeDeleteBackward", "nativeInsertText [x]", "nativeGetContentText"), engineCalls().subList(size - 6, size));

        // The static flag is reset in finally so that other tests keep a non-fullscreen input
        // method.
        FullscreenInputShadow.fullscreen = true;
        try {
            assertTrue(GL2JNIView.isFullScreenKeyBoardMode());
            // In fullscreen mode, pressing done finishes the keyboard and then sends the whole
            // text, ax, again.
            editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            awaitGlThread(view);
            size = engineCalls().size();
            assertEquals(Arrays.asList("nativeKeyboardFinish", "nativeInsertText [ax]"), engineCalls().subList(size - 2, size));
        } finally {
            FullscreenInputShadow.fullscreen = false;
        }
        // With the flag off again, fullscreen mode reads false, and isLandscape is false under the
        // default configuration.
        assertFalse(GL2JNIView.isFullScreenKeyBoardMode());
        assertFalse(GL2JNIView.isLandscape());

        GL2JNIView.closeIMEKeyboard();
        awaitGlThread(view);
        assertFalse(inputMethod().isSoftInputVisible());

        // With no edit text, opening the keyboard must run on the main looper without throwing.
        // The test asserts nothing beyond that.
        view.setEGTEditText(null);
        GL2JNIView.openIMEKeyboard();
        idleMainLooper();
    }

    @Test
    public void dialogShowsTitleMessageAndOk() {
        // The dialog is posted to the main thread, so the looper is idled before the latest dialog
        // is read.
        GL2JNIView.showDialog("Title", "Message");
        idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void exitFinishesTheActivityWhoseDestroyReleasesViewsAndRuntime() {
        // exitApp finishes the activity. destroy then clears the static view instance and the
        // runtime's activity, and detaches the view from its parent.
        MyRenderer.exitApp();
        assertTrue(app.isFinishing());
        controller.destroy();
        assertNull(GL2JNIView.instance);
        // The cast reaches egretRuntime, which the app gets from EgretRuntimeActivity.
        assertNull(((EgretRuntimeActivity) app).egretRuntime.getActivity());
        assertNull(view.getParent());
    }

    @Test
    public void nativeCrashReachesTheRuntimeListenerOnce() {
        // The first native crash reaches the app's listener with this fixed text. A second crash
        // reaches nothing, and the default handler stays an EgretCrashHandle.
        EgretCrashHandle.onNativeCrash();
        assertEquals("EgretRuntime native error ", app.crash);
        app.crash = null;
        EgretCrashHandle.onNativeCrash();
        assertNull(app.crash);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof EgretCrashHandle);
    }

    private static String last() {
        // Throws if nothing has been recorded yet.
        return engineCalls().get(engineCalls().size() - 1);
    }
}
