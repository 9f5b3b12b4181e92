package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** The view a paginated list shows in place of its items when loading failed; it offers a retry. */
public abstract class AbstractErrorView extends FrameLayout {

    @Nullable
    private Runnable retryClickListener;

    public AbstractErrorView(Context context) {
        this(context, null);
    }

    public AbstractErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text describing what went wrong. */
    public abstract void setMessage(@Nullable CharSequence message);

    public void setRetryClickListener(@Nullable Runnable listener) {
        retryClickListener = listener;
    }

    /** Subclasses call this when the user asks to try again. */
    protected void onRetryClick() {
        if (retryClickListener != null) {
            retryClickListener.run();
        }
    }
}
