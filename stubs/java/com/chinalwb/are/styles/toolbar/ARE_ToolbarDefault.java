package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the ARE rich-text library's toolbar, which no registry serves: a plain bar (a
 * LinearLayout) with no style buttons; the app only places it in the editing screen.
 */
public class ARE_ToolbarDefault extends LinearLayout {
    public ARE_ToolbarDefault(Context context) {
        super(context);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
