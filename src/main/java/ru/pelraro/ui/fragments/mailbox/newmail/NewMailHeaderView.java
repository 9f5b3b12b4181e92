/*
 * Compose-screen header with To, CC, BCC and a combined CC/BCC recipient field. It switches
 * between a collapsed form that shows only the combined field and an expanded form with separate
 * CC and BCC. The owner must call the id setters and then initViews, which looks the views up by
 * those ids and wires the listeners. Focusing the combined field expands the header, while focus
 * moving elsewhere or a bubble removed by touch asks to collapse, which is refused while CC or BCC
 * hold bubbles. Selecting a bubble in one field deselects those in the others.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.view.letterview.EditableLetterView;

public class NewMailHeaderView extends LinearLayout {

    /**
     * View ids supplied by the owner; all must be set before initViews and before any expand or
     * collapse.
     */
    private int toResId;
    private int ccResId;
    private int bccResId;
    private int ccBccAllResId;
    private int ccBccDividerResId;
    private CompoundLetterView toView;
    private CompoundLetterView ccView;
    protected CompoundLetterView ccBccAllView;
    private CompoundLetterView bccView;
    /**
     * Starts false; setCcBccVisible ignores calls that would not change it.
     */
    private boolean ccBccVisible;
    /**
     * The four recipient fields in a fixed list, iterated to coordinate bubble selection and
     * focus.
     */
    private List bubbleViews;
    private CcBccVisibilityListener ccBccVisibilityListener;

    public NewMailHeaderView(Context context) {
        super(context);
    }

    public NewMailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public NewMailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initViews() {
        toView = findViewById(toResId);
        ccView = findViewById(ccResId);
        bccView = findViewById(bccResId);
        ccBccAllView = findViewById(ccBccAllResId);

        bubbleViews = Arrays.asList(toView, ccView, bccView, ccBccAllView);

        SelectedBubbleListener selectedBubbleListener = new SelectedBubbleListener();
        for (Object bubbleView : bubbleViews) {
            ((CompoundLetterView) bubbleView).setOnSelectedBubbleListener(selectedBubbleListener);
        }

        RemoveBubbleListener removeBubbleListener = new RemoveBubbleListener();
        // Only CC and BCC get the remove listener, because emptying them is what allows
        // collapsing.
        ccView.setRemoveOnTouchBubbleListener(removeBubbleListener);
        bccView.setRemoveOnTouchBubbleListener(removeBubbleListener);

        // Focus in the combined field expands the header and moves straight to CC, so the combined
        // field only acts as an entry point.
        ccBccAllView.setTextFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setCcBccVisible(true);
                    ccView.requestFocus();
                }
            }
        });
    }

    public boolean isCcBccVisible() {
        return ccBccVisible;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus on CC or BCC keeps them open; focus on any other child asks to collapse.
        if (child.getId() != ccResId && child.getId() != bccResId) {
            setCcBccVisible(false);
        }
    }

    public void setBccResId(int bccResId) {
        this.bccResId = bccResId;
    }

    public void setCcBccAllResId(int ccBccAllResId) {
        this.ccBccAllResId = ccBccAllResId;
    }

    public void setCcBccDividerResId(int ccBccDividerResId) {
        this.ccBccDividerResId = ccBccDividerResId;
    }

    public void setCcBccVisibilityListener(@Nullable CcBccVisibilityListener ccBccVisibilityListener) {
        this.ccBccVisibilityListener = ccBccVisibilityListener;
    }

    /**
     * Example: with one bubble in BCC, setCcBccVisible(false) returns without change. Once that
     * bubble is removed, the same call hides CC, BCC and the divider, shows the combined field and
     * notifies the listener.
     */
    public void setCcBccVisible(boolean ccBccVisible) {
        if (this.ccBccVisible == ccBccVisible) return;
        if (!ccBccVisible && (ccView.getBubblesCount() > 0 || bccView.getBubblesCount() > 0))
            return;

        this.ccBccVisible = ccBccVisible;

        ccView.setVisibility(ccBccVisible ? VISIBLE : GONE);

        if (ccBccVisible) {
            // On expansion the combined field's bubbles are removed and focus moves to CC.
            ccBccAllView.removeBubbles();
            ccView.requestFocus();
        }

        bccView.setVisibility(ccBccVisible ? VISIBLE : GONE);
        findViewById(ccBccDividerResId).setVisibility(ccBccVisible ? VISIBLE : GONE);
        ccBccAllView.setVisibility(ccBccVisible ? GONE : VISIBLE);
        // Keeps keyboard focus-down navigation from To pointing at whichever field is currently
        // visible.
        toView.setNextFocusDownId(ccBccVisible ? ccResId : ccBccAllResId);

        // The listener may be null, since the setter accepts null.
        if (ccBccVisibilityListener != null) {
            ccBccVisibilityListener.onCcBccVisibilityChanged(ccBccVisible);
        }
    }

    public void setCcResId(int ccResId) {
        this.ccResId = ccResId;
    }

    public void setToResId(int toResId) {
        this.toResId = toResId;
    }

    public interface CcBccVisibilityListener {
        void onCcBccVisibilityChanged(boolean visible);
    }

    /**
     * Clears the selected bubble in every field other than the one that raised the event. If none
     * of the four fields has focus, the raising field requests it.
     */
    private class SelectedBubbleListener implements EditableLetterView.OnSelectedBubbleListener {
        @Override
        public void onBubbleSelected(View view, View selectedBubble) {
            boolean hasFocus = false;

            for (Object bubbleView : bubbleViews) {
                if (!bubbleView.equals(view)) {
                    CompoundLetterView composeBubbleEditText = (CompoundLetterView) bubbleView;
                    View selected = composeBubbleEditText.getSelectedBubble();
                    if (selected != null) {
                        composeBubbleEditText.deselectBubble(selected);
                    }
                }

                if (((CompoundLetterView) bubbleView).hasFocus()) {
                    hasFocus = true;
                }
            }

            if (!hasFocus) {
                view.requestFocus();
            }
        }
    }

    /**
     * Touch removal of a bubble from CC or BCC tries to collapse only when neither field has
     * focus; setCcBccVisible still refuses while either holds bubbles.
     */
    private class RemoveBubbleListener implements EditableLetterView.RemoveOnTouchBubbleListener {
        @Override
        public void onRemoveTouchBubble() {
            if (!ccView.hasFocus() && !bccView.hasFocus()) {
                setCcBccVisible(false);
            }
        }
    }
}
