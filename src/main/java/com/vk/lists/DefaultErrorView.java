/*
 * Builds a vertical, centred column holding a message text and a retry button inside the error
 * frame. A click on the button goes through onRetryClick to whatever retry listener the paginated
 * view installed.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** Error view of a paginated list: a message and a retry button. */
public class DefaultErrorView extends AbstractErrorView {

    private final TextView messageView;

    public DefaultErrorView(Context context) {
        this(context, null);
    }

    public DefaultErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        Button retry = new Button(context);
        // The button shows the platform's OK string.
        retry.setText(android.R.string.ok);
        retry.setOnClickListener(v -> onRetryClick());
        column.addView(messageView);
        column.addView(retry);
        // The column spans the width, wraps its height and is centred in the frame.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setMessage(@Nullable CharSequence message) {
        messageView.setText(message);
    }
}
