/*
 * Contact field for filters that hands the parent a new EmailBubble built from just the address of
 * each bubble it is given, not the instance passed in.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble;

public class FilterFromView extends CompoundLetterView{
    public FilterFromView(Context context) {
        super(context);
    }

    public FilterFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterFromView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addBubble(EmailBubble bubble) {
        // Only the address is carried over into the bubble the parent stores.
        super.addBubble(new EmailBubble(bubble.getAddress()));
    }
}
