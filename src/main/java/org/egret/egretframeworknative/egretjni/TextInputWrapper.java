/*
 * Bridges an Android edit field to the GL view. As a TextWatcher, it compares each edit with the
 * text captured just before it and forwards added characters as insertText, or removed ones as
 * repeated deleteBackward calls. As an editor-action listener, it covers the fullscreen keyboard,
 * where diffing is skipped and the whole field text is sent when an action fires.
 * beforeTextChanged must run before afterTextChanged so previousText holds the old text.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.egret.egretframeworknative.GL2JNIView;

public class TextInputWrapper implements TextWatcher, TextView.OnEditorActionListener {
  public static String TAG = "EGTTextInputWrapper";
  private GL2JNIView glView;
  private String previousText;
  private String inputText;

  public TextInputWrapper(GL2JNIView glView) {
    this.glView = glView;
  }

  /**
   * Reaches the input method manager through the edit text's context; the answer chooses between
   * per-edit diffing and whole-text delivery on an editor action.
   */
  private boolean isFullscreen() {
    InputMethodManager imm = (InputMethodManager) glView.getEGTEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    return imm.isFullscreenMode();
  }

  public void setInputText(String text) {
    this.inputText = text;
  }

  public void releaseView(GL2JNIView glView) {
    if (this.glView == glView) {
      this.glView = null;
    }
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    if (isFullscreen()) {
      return;
    }
    // Only lengths are compared: appending "ab" to "x" gives +2 and sends "ab", removing three
    // characters gives -3 and three deletes, and an equal-length replacement gives 0 and sends
    // nothing.
    int lengthChange = s.length() - previousText.length();
    if (lengthChange > 0) {
      CharSequence substr = s.subSequence(previousText.length(), s.length());
      String inputInsert = substr.toString();
      this.glView.insertText(inputInsert);
    } else if (lengthChange < 0) {
      // one call per removed character
      for (int j = lengthChange; j < 0; ++j) {
        this.glView.deleteBackward();
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    previousText = s.toString();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (this.glView != null && this.glView.getEGTEditText() == v && isFullscreen()) {
      // in fullscreen mode the whole text is passed on when the editor action fires
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        if (this.glView != null) {
          this.glView.finishKeyboard();
        }
      }
      // The whole text is sent for any action, not only Done, when the fullscreen field is the GL
      // view's own edit text.
      this.glView.insertText(v.getText().toString());
    }

    // Done returns focus to the GL view even outside fullscreen; returning false leaves the text
    // view's default action handling in place.
    if (actionId == EditorInfo.IME_ACTION_DONE && this.glView != null) {
      this.glView.requestFocus();
    }
    return false;
  }

}
