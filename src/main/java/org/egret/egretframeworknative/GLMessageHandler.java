/*
 * Turns messages into keyboard and dialog actions for GL2JNIView: what 2 opens the keyboard with
 * preset text, 3 and 5 close it, and 4 shows an alert. Keyboard calls are handed to ShowImeTask,
 * HideImeTask or KeyboardDidHideTask through queueEvent rather than made here. Nothing runs while
 * GL2JNIView.instance is null.
 */
package org.egret.egretframeworknative;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class GLMessageHandler extends Handler
{
	final GL2JNIView view;

	GLMessageHandler(GL2JNIView _view)
	{
		view = _view;
	}

	public void handleMessage(Message msg)
	{
		// Stored before the null check, so every message updates it, including ignored ones.
		GL2JNIView.closeKeyboardMessage = msg.what;
		if (GL2JNIView.instance == null)
			return;
		switch (msg.what)
		{
		default:
			break;
		case 2:
		{
			Log.d("GL2JNIView", "HANDLER_OPEN_IME_KEYBOARD edittext isfocused = " + (view.editText != null && view.editText.isFocused()));
			if (view.editText != null && view.editText.requestFocus())
			{
				// The listener is detached while the text is replaced, so setText and append don't
				// reach editorListener; it is given the text directly and then reattached.
				view.editText.removeTextChangedListener(GL2JNIView.editorListener);
				view.editText.setText("");
				String content = (String) msg.obj;
				view.editText.append(content);
				GL2JNIView.editorListener.setInputText(content);
				view.editText.addTextChangedListener(GL2JNIView.editorListener);
				GL2JNIView.instance.queueEvent(new ShowImeTask(this));
				Log.d("GL2JNIView", "showSoftInput");
			}
			break;
		}

		case 3:
		{
			Log.d("GL2JNIView", "HANDLER_CLOSE_IME_KEYBOARD");
			if (view.editText != null)
			{
				view.editText.removeTextChangedListener(GL2JNIView.editorListener);
				view.requestFocus();
				view.queueEvent(new HideImeTask(this));
				Log.d("GLSurfaceView", "HideSoftInput");
			}
			break;
		}

		case 5:
		{
			if (view.editText != null)
			{
				view.editText.removeTextChangedListener(GL2JNIView.editorListener);
				view.requestFocus();
				if (view.renderer != null)
					view.queueEvent(new KeyboardDidHideTask(this));
			}
			break;
		}

		case 4:
		{
			if (view.runtime != null)
			{
				// msg.obj must be a String[] with the title at index 0 and the message at index 1.
				String titleAndMessage[] = (String[]) msg.obj;
				(new AlertDialog.Builder(view.runtime.getActivity())).setTitle(titleAndMessage[0])
						.setMessage(titleAndMessage[1]).setPositiveButton("Ok", new DialogClickListener(this)).create().show();
			}
			break;
		}
		}
	}

}
