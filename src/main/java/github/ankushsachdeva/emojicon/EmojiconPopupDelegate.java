/*
 * Binds an EmojiEditText to an EmojiconsPopup anchored at a view. attachTo wraps the anchor's
 * context in the emojicon theme, installs a span-deleting text watcher, builds the popup and
 * replays an earlier show request. Picker callbacks write into whichever EditText has focus under
 * the anchor: smiles go in as text, stickers as StickersReplacer image tags, and backspace as a
 * DEL key event. The edit text, stickers provider, image loader, tab change listener and keyboard
 * listener are read inside attachTo, so they must be set before it. dispose drops the popup and
 * the view references.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class EmojiconPopupDelegate {
    private EmojiconsPopup popup;
    /**
     * Pending show request. It is set when show runs while no popup can open (none exists, or it
     * is already showing). attachTo replays it, a real show clears it, and dismissPopup cancels
     * it.
     */
    private boolean shown;
    private View anchorView;
    private EmojiTabChangeListener tabChangeListener;
    private PopupShownListener popupShownListener;
    private EmojiconsPopup.OnSoftKeyboardOpenCloseListener keyboardListener;
    private EmojiconsPopup.AdditionalPaddingListener paddingListener;
    private OnStickerInsertedListener stickerInsertedListener;
    private EmojiImageLoader imageLoader;
    private InputMethodManager inputMethodManager;
    private EmojiconHandler textHandler = new EmojiconHandler();
    private EmojiEditText editText;
    private Context context;
    private StickersProvider stickersProvider;

    /**
     * The keyboard opens on the focused EditText only if the popup asks for a restore. The result
     * is false when there is no popup, no focused EditText or no restore.
     */
    private boolean showKeyboard() {
        EditText et = getFocusedEditText();
        if (popup != null && popup.shouldRestoreKeyboard() && et != null) {
            return inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }

    private Context wrapWithEmojiconTheme(Context context) {
        // Reads emojicon_theme from the current theme, falling back to the Emojicon style when it
        // is unset. The popup built from the wrapped context inflates with that theme.
        TypedArray a = context.obtainStyledAttributes(null, new int[]{R.attr.emojicon_theme});
        int resId = a.getResourceId(0, R.style.Emojicon);
        a.recycle();
        return new ContextThemeWrapper(context, resId);
    }
    private void createPopup(View anchor) {
        popup = new EmojiconsPopup(anchor, context);
        // Provider and loader are set before prepare. initViews runs last, after every listener is
        // in place.
        popup.setStickersProvider(stickersProvider);
        popup.setImageLoader(imageLoader);
        popup.prepare();
        popup.setOnDismissListener(new DismissListener());
        // A caller-supplied keyboard listener replaces the default, which dismisses the popup on
        // keyboard changes.
        popup.setOnSoftKeyboardOpenCloseListener(keyboardListener == null ? new KeyboardListener() : keyboardListener);
        popup.setOnSmileClickedListener(new SmileClickedListener());
        popup.setOnStickerClickedListener(new StickerClickedListener());
        popup.setOnBackspaceClickedListener(new BackspaceClickedListener());
        popup.setTabChangeListener(tabChangeListener);
        popup.setAdditionalPaddingListener(new MyAdditionalPaddingListener());
        popup.initViews();
    }

    private void notifyDismissed() {
        if (popupShownListener != null) {
            popupShownListener.onPopupDismissed();
        }
    }

    private void notifyShown() {
        if (popupShownListener != null) {
            popupShownListener.onPopupShown();
        }
    }

    public void toggleEmojiPopup() {
        if (isShowing()) {
            // Toggling off first tries to bring the keyboard back, then closes the popup.
            showKeyboard();
            dismissPopup();
        } else {
            show();
        }
    }

    public void attachTo(View view) {
        // Both the input method manager and the popup come from the themed context.
        this.context = wrapWithEmojiconTheme(view.getContext());
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        anchorView = view;
        textHandler.attachEditText(editText);
        // The watcher is removed before it is added, so repeated attachTo calls never register it
        // twice.
        editText.removeTextChangedListener(textHandler);
        editText.addTextChangedListener(textHandler);

        createPopup(view);

        // A show requested before attachTo, or after dispose, takes effect now.
        if (shown) {
            show();
        }
    }

    public boolean hasStickerGroup(String name) {
        // getStickers is cast unchecked to a list of groups.
        for (StickersGroup grp : (List<StickersGroup>) stickersProvider.getStickers()) {
            if (TextUtils.equals(name, grp.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Очистить связи делегата
     */
    public void dispose() {
        inputMethodManager = null;
        dismissPopup();
        // Once popup is null, isShowing reports the shown flag, and show only records a request
        // until attachTo runs again.
        if (popup != null) {
            popup.release();
            popup = null;
        }

        context = null;
        editText = null;
        anchorView = null;
    }

    public EditText getFocusedEditText() {
        View focused = null;
        if (anchorView != null) {
            // Focus is searched only under the anchor. The result is null when nothing, or
            // something other than an EditText, has focus.
            focused = anchorView.findFocus();
        }
        if (focused instanceof EditText) {
            return (EditText) focused;
        }
        return null;
    }

    public List<StickersGroup> getStickerGroups() {
        return stickersProvider.getStickers();
    }

    public void dismissPopup() {
        if (popup != null) {
            // Each dismissal reinstalls the keyboard listener, using a new default
            // KeyboardListener when none was supplied.
            popup.setOnSoftKeyboardOpenCloseListener(keyboardListener == null ? new KeyboardListener() : keyboardListener);
        }

        // A real dismissal is reported through DismissListener. Otherwise only a pending request
        // is cancelled and reported here.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (shown) {
            shown = false;
            notifyDismissed();
        }
    }

    public boolean isShowing() {
        // Without a popup (before attachTo or after dispose), visibility is taken from the pending
        // flag.
        if (popup != null) {
            return popup.isShowing();
        } else {
            return shown;
        }
    }

    public void setTab(TabType type) {
        // The popup is used without a null check, so this requires attachTo first.
        popup.switchToTab(type);
    }

    public void setPaddingListener(EmojiconsPopup.AdditionalPaddingListener paddingListener) {
        this.paddingListener = paddingListener;
    }

    public void setEditText(EmojiEditText editText) {
        this.editText = editText;
    }

    public void setKeyboardListener(EmojiconsPopup.OnSoftKeyboardOpenCloseListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setPopupShownListener(PopupShownListener popupShownListener) {
        this.popupShownListener = popupShownListener;
    }

    public void setStickerInsertedListener(OnStickerInsertedListener stickerInsertedListener) {
        this.stickerInsertedListener = stickerInsertedListener;
    }

    public void selectTab(int index) {
        // Like setTab, this needs a popup from attachTo.
        popup.selectPage(index);
    }

    public void selectTabByName(String name) {
        // The first group whose name equals the argument is selected, and its list index is passed
        // to selectTab. Nothing happens when no name matches.
        List<StickersGroup> groups = stickersProvider.getStickers();
        for (int i = 0; i < groups.size(); i++) {
            if (TextUtils.equals(name, groups.get(i).getName())) {
                selectTab(i);
                break;
            }
        }
    }

    public void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStickersProvider(StickersProvider provider) {
        this.stickersProvider = provider;
    }

    public void setTabChangeListener(EmojiTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void show() {
        if (popup != null && !popup.isShowing()) {
            // Every real show starts on the stickers tab.
            popup.setInitialTab(TabType.STICKERS);

            // Not attached yet: retry once the anchor gets a window
            if (anchorView.getWindowToken() == null) {
                anchorView.addOnAttachStateChangeListener(new PendingShowListener());
                return;
            }

            // With the keyboard open the popup shows at once. Otherwise the edit text is made
            // focusable and focused, and showAfterKeyboard is used.
            if (popup.isKeyboardOpen()) {
                popup.showNow();
            } else {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                popup.showAfterKeyboard();
            }
            // A real show clears any pending request before reporting.
            shown = false;
            notifyShown();
        } else if (!shown) {
            shown = true;
            notifyShown();
        }
    }

    private class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Fires for every real dismissal, whatever caused it.
            notifyDismissed();
        }
    }

    private class KeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {
        @Override
        public void onKeyboardOpen(int keyBoardHeight) {
            // Default policy: an opening keyboard closes a visible popup. A closing keyboard runs
            // dismissPopup, which also cancels a pending request.
            if (isShowing()) {
                dismissPopup();
            }
        }

        @Override
        public void onKeyboardClose() {
            dismissPopup();
        }
    }

    private class SmileClickedListener implements OnEmojiconClickedListener<Smile> {
        @Override
        public void onEmojiconClicked(Smile emojicon) {
            EditText editText = getFocusedEditText();
            if (editText != null) {
                String emojiconStr = emojicon.toString();
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                // Negative selection ends become 0 and the pair is ordered. For example, selection
                // 7..3 calls replace(3, 7), and a caret at 5 inserts at 5.
                start = Math.max(start, 0);
                end = Math.max(end, 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emojiconStr, 0, emojiconStr.length());
            }
        }
    }

    private class StickerClickedListener implements OnEmojiconClickedListener<Sticker> {
        @Override
        public void onEmojiconClicked(Sticker sticker) {
            EditText editText = getFocusedEditText();
            // Stickers without dimensions are ignored, since the tag is built from width and
            // height.
            if (editText != null && sticker.getDimensions() != null) {
                Editable es = editText.getText();

                String emojiconStr = StickersReplacer.buildImageTag(sticker.getUrl(), sticker.getDimensions().x, sticker.getDimensions().y);
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                start = Math.max(start, 0);
                end = Math.max(end, 0);
                es.replace(Math.min(start, end), Math.max(start, end), emojiconStr, 0, emojiconStr.length());

                // The listener runs only after the tag has been written into the text.
                if (stickerInsertedListener != null) {
                    stickerInsertedListener.onStickerInserted(sticker);
                }
            }
        }
    }

    private class BackspaceClickedListener implements OnBackspaceClickedListener {
        @Override
        public void onBackspaceClicked(View v) {
            EditText editText = getFocusedEditText();
            if (editText != null) {
                // Only a down event (action 0) is sent, flagged as from the soft keyboard, so the
                // EditText deletes one step as for that key.
                KeyEvent ev = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                editText.dispatchKeyEvent(ev);
            }
        }
    }

    private class MyAdditionalPaddingListener implements EmojiconsPopup.AdditionalPaddingListener {
        @Override
        public void onAdditionalPadding(int height) {
            // The padding listener is read at call time, so it may be set after attachTo.
            if (paddingListener != null) {
                paddingListener.onAdditionalPadding(height);
            }
        }
    }

    /**
     * Deletes whole image spans when an edit touches any part of them. beforeTextChanged collects
     * the ImageSpans that overlap the replaced range, and afterTextChanged removes each span and
     * deletes the text it still covers.
     */
    private static class EmojiconHandler implements TextWatcher {

        private final ArrayList<ImageSpan> pendingSpans = new ArrayList<>();
        private EditText editText;

        EmojiconHandler() {

        }

        void attachEditText(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (count > 0) {
                int end = start + count;
                Spanned spanned = editText.getEditableText();
                ImageSpan images[] = spanned.getSpans(start, end, ImageSpan.class);
                for (ImageSpan image : images) {
                    int sstart = spanned.getSpanStart(image);
                    int send = spanned.getSpanEnd(image);
                    // getSpans also returns spans that only touch the range. The strict check
                    // excludes them: deleting 8..10 leaves a span at 5..8.
                    if (sstart < end && send > start) {
                        pendingSpans.add(image);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = editText.getEditableText();
            // The loop runs over a copy because delete fires this watcher again, and that nested
            // call adds to and clears pendingSpans.
            ImageSpan[] pendingSpansArray = new ArrayList<>(pendingSpans).toArray(new ImageSpan[]{});
            for (ImageSpan pendingSpan : pendingSpansArray) {
                int sstart = editable.getSpanStart(pendingSpan);
                int send = editable.getSpanEnd(pendingSpan);
                editable.removeSpan(pendingSpan);
                // A span already removed by a nested call gives -1 for both ends. In that case,
                // and for an empty span, no delete runs.
                if (sstart != send) {
                    editable.delete(sstart, send);
                }
            }
            // Cleared after every change so spans are never processed twice.
            pendingSpans.clear();
        }
    }

    private class PendingShowListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The listener removes itself on attach or detach, so it acts at most once. A detach
            // before attach drops the pending show.
            v.removeOnAttachStateChangeListener(this);
            show();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
        }
    }

    public interface PopupShownListener {
        void onPopupShown();
        void onPopupDismissed();
    }
}
