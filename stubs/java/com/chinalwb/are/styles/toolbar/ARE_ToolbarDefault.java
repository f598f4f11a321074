package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinalwb.are.AREditText;

import java.util.function.Supplier;

/**
 * Stand-in for the ARE rich-text library's toolbar, which no registry serves: a plain bar of bold,
 * italic and underline buttons that style the selected text of the {@link AREditText} joined to it.
 */
public class ARE_ToolbarDefault extends LinearLayout {
    private AREditText editText;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addStyle("B", () -> new StyleSpan(Typeface.BOLD));
        addStyle("I", () -> new StyleSpan(Typeface.ITALIC));
        addStyle("U", UnderlineSpan::new);
    }

    public void setEditText(AREditText editText) {
        this.editText = editText;
    }

    private void addStyle(String word, Supplier<Object> span) {
        TextView button = new TextView(getContext());
        button.setText(word);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // An empty selection does nothing, and a styled selection only gets one more span,
            // unlike the ARE toolbar, whose buttons toggle a style and apply it to text typed
            // next.
            if (start < end) {
                editText.getText().setSpan(span.get(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
        addView(button, new LayoutParams((int) (48 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
    }
}
