/*
 * Shows each email recipient as a simple bubble whose text is the display name, with the address
 * kept as the text view's tag. Tapping a bubble that has the focus listener attached moves focus
 * to the shared edit text. The listener is attached when a bubble is set up and attached again
 * after deselection.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vk.qr.R;

public class CommonCompoundLetterView extends CompoundLetterView {
    public CommonCompoundLetterView(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public CommonCompoundLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonCompoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shared by every bubble; getEditText is resolved on each click, not when the listener is
     * created.
     */
    View.OnClickListener focusEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getEditText().requestFocus();
        }
    };


    @Override
    protected void bindBubble(EmailBubble item, View bubbleView) {
        final TextView bubbleText = (TextView) bubbleView.findViewById(R.id.text);
        bubbleText.setText(item.displayName);
        bubbleText.setTag(item.address);
    }

    @Override
    protected View createBubbleView() {
        // Inflated with no parent, so the layout's root layout parameters are not applied until
        // the bubble is added to a container.
        return getLayoutInflater().inflate(com.my.mail.R.layout.simple_bubble_item, null);
    }

    @Override
    protected void setupBubble(View bubbleView) {
        super.setupBubble(bubbleView);
        bubbleView.setOnClickListener(focusEditListener);
    }

    @Override
    public void deselectBubble(View bubbleView) {
        super.deselectBubble(bubbleView);
        // Attached again after the base deselection step, so a deselected bubble once more sends
        // focus to the text field when tapped.
        bubbleView.setOnClickListener(focusEditListener);
    }
}
