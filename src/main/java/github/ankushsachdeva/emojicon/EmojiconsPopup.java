/*
 * A popup that takes the soft keyboard's place with a smiles page and a stickers page, stacked in
 * one frame with only the selected page visible. prepare registers a global layout listener that
 * runs checkKeyboard, which keeps keyboardHeight and keyboardOpen current. checkKeyboard also
 * shows the panel when a showAfterKeyboard request is waiting for the keyboard to open. Set the
 * loader, provider and click listeners before initViews, because initViews hands them to the page
 * views only once. showNow and dismiss form a pair around the host padding callback, and release
 * undoes prepare.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * The smiles and stickers panel. It sits where the soft keyboard is: its height follows the
 * keyboard, which it detects from the visible frame of the anchor's window. Without a known
 * keyboard height it takes a default height and asks the host to pad its layout by that much.
 */
public class EmojiconsPopup extends PopupWindow {

    /**
     * checkKeyboard calls this when the measured gap at the bottom of the window crosses the
     * threshold in either direction; the open call carries the gap in pixels.
     */
    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    /**
     * Called with the panel height when the panel shows while no keyboard is open, and called with
     * 0 on the next dismiss.
     */
    public interface AdditionalPaddingListener {
        void onAdditionalPadding(int height);
    }

    /** Heights below this are taken as system bars, not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;
    /**
     * Used only until a keyboard height has been measured; for example, 260 dp at density 2 gives
     * 520 px.
     */
    private static final int DEFAULT_HEIGHT_DP = 260;

    private final View rootView;
    private final Context context;
    /**
     * One listener instance is kept so that release removes the same object that prepare added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;

    private StickersProvider stickersProvider;
    private EmojiImageLoader imageLoader;
    private OnSoftKeyboardOpenCloseListener keyboardListener;
    private OnEmojiconClickedListener<Smile> smileClickedListener;
    private OnEmojiconClickedListener<Sticker> stickerClickedListener;
    private OnBackspaceClickedListener backspaceListener;
    private EmojiTabChangeListener tabChangeListener;
    private AdditionalPaddingListener paddingListener;

    private SmilesView smilesView;
    private StickersView stickersView;
    private TabType currentTab = TabType.SMILES;

    /**
     * The last gap in pixels that was over the threshold. It is not reset when the keyboard
     * closes, so later shows reuse it.
     */
    private int keyboardHeight;
    private boolean keyboardOpen;
    /**
     * Set by showAfterKeyboard; checkKeyboard acts on it at the next keyboard open, and showNow
     * and dismiss clear it.
     */
    private boolean pendingShowAfterKeyboard;
    private boolean restoreKeyboard;
    /**
     * Records that the host was asked for padding, so that dismiss sends the 0 only after a padded
     * show.
     */
    private boolean additionalPadding;

    public EmojiconsPopup(View anchor, Context context) {
        super(context);
        // The window's root view is kept because the layout observer, the visible frame and
        // showAtLocation all work on the whole window.
        this.rootView = anchor.getRootView();
        this.context = context;
    }

    public void setStickersProvider(StickersProvider stickersProvider) {
        this.stickersProvider = stickersProvider;
    }

    public void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Starts watching the window for the soft keyboard. */
    public void prepare() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        this.keyboardListener = listener;
    }

    public void setOnSmileClickedListener(OnEmojiconClickedListener<Smile> listener) {
        this.smileClickedListener = listener;
    }

    public void setOnStickerClickedListener(OnEmojiconClickedListener<Sticker> listener) {
        this.stickerClickedListener = listener;
    }

    public void setOnBackspaceClickedListener(OnBackspaceClickedListener listener) {
        this.backspaceListener = listener;
    }

    public void setTabChangeListener(EmojiTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setAdditionalPaddingListener(AdditionalPaddingListener listener) {
        this.paddingListener = listener;
    }

    /** Builds both pages; the smiles come from the emoji resource, the stickers from the provider. */
    @SuppressWarnings("unchecked")
    public void initViews() {
        FrameLayout content = new FrameLayout(context);
        smilesView = new SmilesView(context);
        smilesView.setImageLoader(imageLoader);
        smilesView.setEmojiconListener(smileClickedListener);
        smilesView.setBackspaceListener(backspaceListener);
        smilesView.setEmojis(SmileGroupsLoader.getInstance(context).getGroups());
        stickersView = new StickersView(context);
        stickersView.setImageLoader(imageLoader);
        stickersView.setEmojiconListener(stickerClickedListener);
        stickersView.setBackspaceListener(backspaceListener);
        // With no provider, or with a null list, the stickers page gets no content.
        List<StickersGroup> stickers = stickersProvider != null ? stickersProvider.getStickers() : null;
        if (stickers != null) {
            stickersView.setEmojis(stickers);
        }
        // Both pages fill the same frame and overlap; applyTab chooses which one is visible.
        content.addView(smilesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(stickersView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);
        // Applies a tab chosen before the views existed, without telling the tab listener.
        applyTab(currentTab, false);
    }

    public void setInitialTab(TabType tab) {
        currentTab = tab;
        // Before initViews the tab is only stored, and initViews applies it later.
        if (smilesView != null) {
            applyTab(tab, false);
        }
    }

    public void switchToTab(TabType tab) {
        applyTab(tab, true);
    }

    /** Selects a page of the stickers tab. */
    public void selectPage(int index) {
        // Before initViews this does nothing; the tab is not even stored.
        if (stickersView != null) {
            // Switches to the stickers tab and notifies the listener before the page is selected.
            applyTab(TabType.STICKERS, true);
            stickersView.selectPage(index);
        }
    }

    private void applyTab(TabType tab, boolean notify) {
        currentTab = tab;
        // initViews assigns both page views together, so checking one of them covers both.
        if (smilesView != null) {
            smilesView.setVisibility(tab == TabType.SMILES ? View.VISIBLE : View.GONE);
            stickersView.setVisibility(tab == TabType.STICKERS ? View.VISIBLE : View.GONE);
        }
        if (notify && tabChangeListener != null) {
            tabChangeListener.onTabChanged(tab);
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /** True when the keyboard was open as the panel replaced it, so closing the panel brings it back. */
    public boolean shouldRestoreKeyboard() {
        return restoreKeyboard;
    }

    /** Shows over the keyboard's place at once. */
    public void showNow() {
        pendingShowAfterKeyboard = false;
        // Captured at show time: if the keyboard was open when the panel appeared,
        // shouldRestoreKeyboard stays true until the next show.
        restoreKeyboard = keyboardOpen;
        // A measured height wins; with none, for example, 260 dp at density 3 gives 780 px.
        int height = keyboardHeight > 0 ? keyboardHeight : dp(DEFAULT_HEIGHT_DP);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        // With the keyboard open the panel covers the keyboard's space; otherwise the host is
        // asked to leave room of the same height.
        if (!keyboardOpen) {
            additionalPadding = true;
            if (paddingListener != null) {
                paddingListener.onAdditionalPadding(height);
            }
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The listener hears the current tab on every show, not only when the tab changes.
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(currentTab);
        }
    }

    /** Shows as soon as the keyboard opened; shows at once when its height is already known. */
    public void showAfterKeyboard() {
        // A height measured during an earlier open is enough to show the panel at once, even if
        // the keyboard is closed now.
        if (keyboardOpen || keyboardHeight > 0) {
            showNow();
        } else {
            pendingShowAfterKeyboard = true;
        }
    }

    @Override
    public void dismiss() {
        pendingShowAfterKeyboard = false;
        // The host is told to remove its padding only if showNow asked for padding.
        if (additionalPadding) {
            additionalPadding = false;
            if (paddingListener != null) {
                paddingListener.onAdditionalPadding(0);
            }
        }
        super.dismiss();
    }

    /** Stops watching the window; the popup is not used afterwards. */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (isShowing()) {
            dismiss();
        }
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Gap between the window's full height and the bottom of the visible frame; for example,
        // 2000 − 1300 = 700 px, which is over 100 dp (300 px at density 3), so it counts as a
        // keyboard.
        int heightDifference = rootView.getRootView().getHeight() - visible.bottom;
        if (heightDifference > dp(MIN_KEYBOARD_HEIGHT_DP)) {
            keyboardHeight = heightDifference;
            // The callbacks and the pending show run only on the change from closed to open; a new
            // height while the keyboard is open just updates keyboardHeight.
            if (!keyboardOpen) {
                keyboardOpen = true;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardOpen(keyboardHeight);
                }
                if (pendingShowAfterKeyboard) {
                    showNow();
                }
            }
        } else if (keyboardOpen) {
            keyboardOpen = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardClose();
            }
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with rounding; for example, 100 dp at density 2.625 gives 263 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
