/*
 * RelativeLayout subclass that adds no behaviour; its two constructors cover creation from code
 * and inflation from XML.
 */
package com.aldavio.h5game.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
