/*
 * EditText subclass that can cap its text length and holds a link to the GL view. Calling release
 * drops that link.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import org.egret.egretframeworknative.GL2JNIView;

/**
 * The text box under the GL view that the soft keyboard types into.
 */
public class EGTEditText extends EditText {
  private GL2JNIView glView;

  public EGTEditText(Context context) {
    super(context);
  }

  public void setTextMaxLength(int maxLength) {
    // setFilters replaces every existing filter, so this length cap becomes the only one.
    // LengthFilter trims new input to fit and leaves text already present untouched.
    setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
  }

  public void setGL2JNIView(GL2JNIView glView) {
    this.glView = glView;
  }

  public void release() {
    this.glView = null;
  }
}
