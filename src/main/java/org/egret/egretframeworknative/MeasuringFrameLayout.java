/*
 * A FrameLayout whose onMeasure override only calls the superclass, so measuring behaves exactly
 * like a plain FrameLayout.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.widget.FrameLayout;

public class MeasuringFrameLayout extends FrameLayout {

    public MeasuringFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
