/*
 * HighlightedTextView that takes a touch gesture only when it starts on text. isTouchOnText checks
 * the down position against the bounds of each laid-out line, and onTouchEvent rejects a down
 * outside them.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.util.log.Log;

public class TextInsideClickableView extends HighlightedTextView {

    private static final Log log = Log.getLog("TextInsideClickableView");

    public TextInsideClickableView(Context context) {
        this(context, null);
    }

    public TextInsideClickableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInsideClickableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isTouchOnText(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        final Layout layout = getLayout();
        boolean hitText = false;
        for (int i = 0; i < layout.getLineCount() && !hitText; i++){
            float lineTop = layout.getLineTop(i);
            if(y < lineTop) {
                // there're no more lines to check
                break;
            }
            hitText = x >= layout.getLineLeft(i) && x <= layout.getLineRight(i)
                    && y <= layout.getLineBottom(i) && y >= lineTop;
        }

        return hitText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that goes down off the text returns false without calling super, so the gesture
        // is not consumed and can reach parent views.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        return isTouchOnText(event) && super.onTouchEvent(event);
    }
}
