/*
 * An AutoCompleteTextView that turns a keyboard's one-character backspace into hardware-style
 * delete key events. onCreateInputConnection wraps the platform connection. When the input method
 * asks to delete exactly one character before the cursor, the wrapper sends a DEL key down/up pair
 * to the view instead, so key listeners on the view see the backspace. With no hint set, the
 * constructor seeds the text with a zero-width space and puts the cursor after it.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import ru.pelraro.util.log.Log;

public class CompoundAutoCompleteTextView extends AutoCompleteTextView {
    private static final Log log = Log.getLog("CompoundAutoCompleteTextView");

    public CompoundAutoCompleteTextView(Context context) {
        this(context, null);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper holds only a weak reference to this view, so the connection kept by the
        // input method does not keep the view alive.
        return new CustomInputConnectionWrapper(
                this,
                super.onCreateInputConnection(outAttrs),
                true
        );
    }

    public CompoundAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public CompoundAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One invisible character stays before the cursor, so a backspace on a visually empty
        // field still has something to delete and reaches deleteSurroundingText.
        if (TextUtils.isEmpty(getHint())) {
            log.d("Using invisible symbol");
            // zero-width space placeholder
            setText(String.valueOf('\u200b'));
            setSelection(1);
        }
    }

    private static class CustomInputConnectionWrapper extends InputConnectionWrapper {
        private final WeakReference textViewRef;

        public CustomInputConnectionWrapper(final EditText textView, final InputConnection target, final boolean mutable) {
            super(target, mutable);
            this.textViewRef = new WeakReference(textView);
        }

        /**
         * Matches (1, 0) only; requests such as (2, 0) or (1, 1) pass through to the wrapped
         * connection unchanged.
         */
        private boolean isBackspace(final int beforeLength, final int afterLength) {
            return beforeLength == 1 && afterLength == 0;
        }

        private void sendDownUpKeyEvent(final int keyEventCode) {
            log.d(String.format("CustomInputConnectionWrapper.sendDownUpKeyEventForBackwardCompatibility(%d)", keyEventCode));
            EditText textView = (EditText) textViewRef.get();
            if (textView == null) {
                return;
            }

            // Both events share the same down time, and the up event carries the current time as
            // its event time.
            long eventTime = SystemClock.uptimeMillis();
            textView.dispatchKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
            textView.dispatchKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
        }

        @Override
        public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
            log.d(String.format("CustomInputConnectionWrapper.deleteSurroundingText(%d, %d)", beforeLength, afterLength));
            // Returning true reports the deletion as done; the text changes only if the view's key
            // handling acts on the DEL events.
            if (isBackspace(beforeLength, afterLength)) {
                sendDownUpKeyEvent(KeyEvent.KEYCODE_DEL);
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
