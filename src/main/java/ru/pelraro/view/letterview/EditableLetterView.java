/*
 * Turns text typed into an attached edit field into bubble child views, and lets the user select
 * and remove bubbles with backspace. setEditText attaches a text watcher, key listener,
 * editor-action listener and focus listener to the field. Each of them passes normalized text to
 * processInput, which splits it into RFC 822 addresses or falls back to parseRecipient, and
 * addBubble then creates, binds and adds a view. The field keeps a zero-width space at its start:
 * the watcher puts it back after a deletion at position 0 and strips it when a character is typed
 * in front of it. Selection state (bubbleSelected, selectedBubble) is shared by the key listener,
 * the watcher and the select/remove methods. setScreenReaderOn must be called before setEditText
 * for the accessibility setup there to apply.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Log;

public abstract class EditableLetterView<T> extends LetterView {
    private static final Log log = Log.getLog(
            "EditableLetterView");
    /**
     * Called after the internal focus handling, for both gaining and losing focus.
     */
    private View.OnFocusChangeListener textFocusChangeListener;

    private class ActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (!(v instanceof EditText)) {
                throw new IllegalArgumentException(v + " must extends EditText");
            }

            EditText u = (EditText) v;

            // Next and Done commit the trimmed text; the action counts as consumed only when
            // commitText found non-empty text.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                String address = u.getText().toString().trim();
                return commitText(u, address);
            }
            return false;
        }
    }

    private class EditKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (!(v instanceof EditText)) {
                throw new IllegalArgumentException(v + " must extends EditText");
            }

            EditText u = (EditText) v;

            String address = u.getText().toString().trim();
            // Only key-down events act, so one press runs the delete or commit once rather than on
            // both down and up.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    // Same bound that getLastBubble uses: when the child count equals getIndex(),
                    // there is no bubble child to select or remove.
                    if (getChildCount() != getIndex()) {
                        // On a field holding only the placeholder or nothing, the first backspace
                        // selects the last bubble and the next one removes it, through
                        // toggleLastBubble.
                        if (editText.getText().toString().equals(String.valueOf('\u200b'))
                                || TextUtils.isEmpty(editText.getText().toString())) {
                            toggleLastBubble();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    return commitText(u, address);
            }
            return false;
        }
    }

    /**
     * beforeTextChanged only records what kind of edit is coming in the two flags;
     * afterTextChanged rewrites the text, because the text must not be changed while the before/on
     * callbacks run.
     */
    public class SimpleTextWatcher implements TextWatcher {

        /**
         * Length after the previous change; lets isSingleCharAdded tell a one-character insertion
         * from a replacement of the same length.
         */
        private int lastLength = 0;
        boolean deletingFirstChar = false;
        boolean removingZeroWidth = false;
        private final Set separators;

        {
            Set linkSeparators = new HashSet();
            linkSeparators.add(';');
            linkSeparators.add(',');
            linkSeparators.add(' ');
            separators = Collections.unmodifiableSet(linkSeparators);
        }

        /**
         * E.g. "ab" (lastLength 2) becoming "ab," gives count 1 and length 3 > 2, so true.
         */
        private boolean isSingleCharAdded(final int length, final CharSequence string) {
            return length == 1 && string.length() > lastLength;
        }

        private boolean isTrailingSeparator(final CharSequence string, final int index) {
            return separators.contains(string.charAt(index))
                    && index >= string.subSequence(0, string.length() - 1).toString().trim().length();
        }

        /**
         * Recursive, one call per leading separator: ",; x" becomes "; x", then " x", then "x".
         */
        private String stripLeadingSeparators(String string) {
            if(string.length() > 0) {
                char oneChar = string.charAt(0);
                if(separators.contains(oneChar)) {
                    return stripLeadingSeparators(string.substring(1));
                }
            }
            return string;
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // The flag is cleared before setText because setText runs this watcher again.
            if (deletingFirstChar) {
                deletingFirstChar = false;
                String s = "\u200b" + editText.getText().toString();
                editText.clearComposingText();
                editText.setText(s);
                editText.setSelection(1);
                if(firstCharDeletedListener != null)
                    firstCharDeletedListener.onFirstCharDeleted();
            } else
            if (removingZeroWidth) {
                removingZeroWidth = false;
                String s = editText.getText().toString().replace(String.valueOf('\u200b'), "");
                editText.clearComposingText();
                editText.setText(s);
                editText.setSelection(1);
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            log.d("beforeTextChanged: s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
            String addressString = editText.getText().toString();
            // One character deleted at position 0. If only the placeholder was there and no bubble
            // is selected, the last bubble gets selected; the placeholder is restored in
            // afterTextChanged either way.
            if (start == 0 && count == 1 && after == 0) {
                if (addressString.length() == 1
                        && addressString.charAt(0) == '\u200b'
                        && !hasSelection()
                        && getLastBubble() != null) {
                    selectBubble((ViewGroup) getLastBubble());
                }
                deletingFirstChar = true;
            }
            // One character inserted at position 0 of a non-empty field, i.e. in front of the
            // placeholder; addressString still holds the text from before the change.
            if (start == 0 && count == 0 && after == 1
                    && addressString.length() != 0) {
                removingZeroWidth = true;
            }
        }

        public String normalizeAddress(final String s) {
            String addressString = s.replace(String.valueOf('\u200b'), "").trim();
            return stripLeadingSeparators(addressString);

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            log.d("onTextChanged: s = " + s + " start = " + start + " before = " + before + " count = " + count);
            if (isSingleCharAdded(count, s) && isTrailingSeparator(s, start)) {
                // Drops the separator just typed, which isTrailingSeparator has placed last,
                // before the text is normalized.
                String addressString = s.subSequence(0, s.length() - 1).toString().trim();
                String normalized = normalizeAddress(addressString);
                if (!TextUtils.isEmpty(normalized)) {
                    log.d("Email '" + addressString + "' should be wrapped in bubble");
                    processInput(normalized);
                }
            }
            // Updated on every change, including ones that make no bubble.
            lastLength = s.length();
        }
    }

    /**
     * When no RFC 822 token yields an address, the whole string goes to parseRecipient as one
     * item.
     */
    private void processInput(String address) {
        if (!addAddressesFromText(address)) {
            addItemFromString(address);
        }
    }

    private void addItemFromString(final String source) {
        T item = parseRecipient(source);
        addBubble(item);
    }

    private void notifyRemoveTouchBubble() {
        if (removeOnTouchBubbleListener != null) {
            removeOnTouchBubbleListener.onRemoveTouchBubble();
        }
    }

    private void notifySelectedBubble(final View view) {
        if (selectedBubbleListener != null) {
            selectedBubbleListener.onBubbleSelected(this, view);
        }
    }

    /**
     * With non-empty text, bubbles are added and true is returned, which consumes the Enter key or
     * the IME action. With empty text, any selected bubble is deselected and false lets the event
     * go on.
     */
    private boolean commitText(final EditText u, final String address) {

        String addressString = textWatcher.normalizeAddress(address);
        if (!TextUtils.isEmpty(addressString)) {
            processInput(addressString);
            // Moving to the next view is skipped while a screen reader is on; the field asks for
            // focus again instead.
            if (nextKeyListener != null && !screenReaderOn) {
                nextKeyListener.onNextKey(EditableLetterView.this);
            }
            u.setFocusable(false);
            u.setFocusableInTouchMode(true);

            if (screenReaderOn) {
                u.requestFocus();
            }

            return true;
        }

        if (hasSelection()) {
            deselectBubble(getSelectedBubble());
        }
        return false;
    }

    /**
     * Also used by commitText and the focus listener for normalizeAddress, so all three paths
     * clean text the same way.
     */
    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher();


    /**
     * Set together in selectBubble and cleared together in deselectBubble and
     * removeSelectedBubble.
     */
    private boolean bubbleSelected;
    private View selectedBubble;

    private OnFirstCharDeletedListener firstCharDeletedListener;
    private OnNextKeyListener nextKeyListener;
    private OnSelectedBubbleListener selectedBubbleListener;
    private RemoveOnTouchBubbleListener removeOnTouchBubbleListener;

    private final OnKeyListener keyListener = new EditKeyListener();
    private final TextView.OnEditorActionListener actionListener = new ActionListener();
    /**
     * Attached by setupBubble only while the screen reader is off, and detached by selectBubble,
     * so a selected bubble ignores clicks until it is deselected.
     */
    private final OnClickListener bubbleClickListener = v -> onBubbleClick(v);
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            // Losing focus commits any pending text as bubbles, so typed text does not stay
            // unwrapped in the field.
            if(!hasFocus) {
                String address = EditableLetterView.this.editText.getText().toString().trim();
                address = EditableLetterView.this.textWatcher.normalizeAddress(address);
                if (!TextUtils.isEmpty(address)) {
                    processInput(address);
                }
            }
            if(textFocusChangeListener != null)
                textFocusChangeListener.onFocusChange(v, hasFocus);
        }
    };
    private EditText editText;
    private OnBubbleAddListener bubbleAddListener;
    private OnChangeBubbleCountListener bubbleCountListener;
    /**
     * Read in setEditText, setupBubble and commitText at call time; changing it later does not
     * redo what those calls already set up.
     */
    protected boolean screenReaderOn;

    protected abstract View createBubbleView();

    public abstract T parseRecipient(final String recipient);

    protected abstract void bindBubble(final T bubbleData, final View view);

    /**
     * addBubble adds no view for an item when this returns true.
     */
    public abstract boolean isBubbleValid(final T bubbleData);

    public interface OnSelectedBubbleListener {
        void onBubbleSelected(View letterView, View view);
    }

    public interface OnNextKeyListener {
        void onNextKey(View views);
    }

    public interface OnFirstCharDeletedListener {
        void onFirstCharDeleted();
    }

    private void onBubbleClick(final View view) {
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException(view + " must extends ViewGroup");
        }
        selectBubble((ViewGroup) view);
    }

    private void removeChildAt(final int index) {
        // Removes the child only when isSeparatorAt accepts the index.
        if (isSeparatorAt(index)) {
            View child = getChildAt(index);
            removeView(child);
        }
    }

    private void removeAdjacentBubble(final View bubble) {
        int bubbleIndex = indexOfChild(bubble);
        // A bubble at getIndex() with others present takes the child after it; any other bubble
        // takes the child before it.
        if (bubbleIndex == getIndex() && getBubblesCount() > 1) {
            removeChildAt(bubbleIndex + 1);
        } else
        if (bubbleIndex != getIndex()) {
            removeChildAt(bubbleIndex - 1);
        }
    }

    /**
     * The field is reset to the placeholder with the cursor after it before the item is checked,
     * so the typed text is cleared even when no view is added.
     */
    public void addBubble(final T bubbleData) {
        getEditText().setText(String.valueOf('\u200b'));
        getEditText().setSelection(1);

        if (isBubbleValid(bubbleData)) {
            return;
        }
        View bubble = createBubbleView();
        setupBubble(bubble);
        bindBubble(bubbleData, bubble);
        addView(bubble);

        if(bubbleCountListener != null) {
            bubbleCountListener.onBubbleCountChanged();
        }

        if(bubbleAddListener != null) {
            bubbleAddListener.onBubbleAdded(bubble);
        }

    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setEditText(EditText editText) {
        super.setEditText(editText);
        this.editText = editText;
        this.editText.setOnKeyListener(keyListener);
        this.editText.setOnEditorActionListener(actionListener);
        this.editText.addTextChangedListener(textWatcher);
        this.editText.setOnFocusChangeListener(focusListener);

        if (screenReaderOn) {
            // setAccessibilityTraversalAfter needs a view id, so the field is given one derived
            // from its hash code.
            this.editText.setId(editText.hashCode());
            getRightView().setAccessibilityTraversalAfter(this.editText.getId());
        }
    }

    protected boolean hasSelection() {
        return bubbleSelected;
    }

    @Nullable
    public View getLastBubble() {
        // E.g. with getIndex() 2, two children give i = 1 < 2 and null; three children return
        // child 2.
        int i = getChildCount() - 1;
        if (i < getIndex()) {
            return null;
        }
        return getChildAt(i);
    }

    protected View getSelectedBubble() {
        return selectedBubble;
    }

    public SimpleTextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Shared by new bubbles and deselection: restores the click listener when no screen reader is
     * on and clears the selected state.
     */
    protected void setupBubble(final View view) {
        if(!screenReaderOn) {
            view.setOnClickListener(bubbleClickListener);
        }
        view.setSelected(false);
    }

    boolean addAddressesFromText(final String s) {
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(s);
        boolean flag = false;
        for (Rfc822Token token : tokens) {
            if (token.getAddress() != null) {
                addItemFromString(token.getAddress());
                flag = true;
            }
        }
        return flag;
    }

    public void removeBubble(final View bubble) {
        // The neighbouring child is removed first, while the bubble's index is still valid.
        removeAdjacentBubble(bubble);
        removeView(bubble);

        if(bubbleCountListener != null) {
            bubbleCountListener.onBubbleCountChanged();
        }
    }

    protected void removeSelectedBubble(final View bubble) {
        removeBubble(bubble);

        bubbleSelected = false;
        selectedBubble = null;
        notifyRemoveTouchBubble();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the flag is cleared; selectedBubble keeps its reference until the next select or
        // deselect.
        bubbleSelected = false;
        super.onDetachedFromWindow();
    }

    public void selectBubble(final ViewGroup view) {
        selectedBubble = view;
        bubbleSelected = true;
        // Removing the click listener stops a second tap on the selected bubble from selecting it
        // again; setSelected(true) switches the view to its selected state.
        view.setOnClickListener(null);
        view.setSelected(true);
        notifySelectedBubble(selectedBubble);
    }

    protected void toggleLastBubble() {
        if (hasSelection()) {
            removeSelectedBubble(selectedBubble);
        } else {
            selectBubble((ViewGroup) getLastBubble());
        }

    }

    public void deselectBubble(final View view) {
        setupBubble(view);
        bubbleSelected = false;
        selectedBubble = null;
    }

    @Nullable
    public void setOnBubbleAddListener(OnBubbleAddListener bubbleAddListener) {
        this.bubbleAddListener = bubbleAddListener;
    }

    public void setOnChangeBubbleCountListener(OnChangeBubbleCountListener bubbleCountListener) {
        this.bubbleCountListener = bubbleCountListener;
    }

    public void setOnFirstCharDeletedListener(OnFirstCharDeletedListener firstCharDeletedListener) {
        this.firstCharDeletedListener = firstCharDeletedListener;
    }

    public void setOnNextKeyListener(OnNextKeyListener listener) {
        this.nextKeyListener = listener;
    }

    public void setOnSelectedBubbleListener(OnSelectedBubbleListener listener) {
        this.selectedBubbleListener = listener;
    }

    public void setRemoveOnTouchBubbleListener(RemoveOnTouchBubbleListener removeOnTouchBubbleListener) {
        this.removeOnTouchBubbleListener = removeOnTouchBubbleListener;
    }

    public void setScreenReaderOn(boolean screenReaderOn) {
        this.screenReaderOn = screenReaderOn;
    }

    public void setTextFocusChangeListener(OnFocusChangeListener textFocusChangeListener) {
        this.textFocusChangeListener = textFocusChangeListener;
    }

    public EditableLetterView(Context context) {
        super(context);
    }

    public EditableLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnBubbleAddListener {
        void onBubbleAdded(View bubble);
    }

    public interface OnChangeBubbleCountListener {
        void onBubbleCountChanged();
    }

    public interface RemoveOnTouchBubbleListener {
        void onRemoveTouchBubble();
    }
}
