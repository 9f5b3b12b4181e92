/*
 * A toolbar that can switch into an inline search mode with an autocomplete field.
 * transitionToSearch moves the cancel and search buttons out of the menu into the toolbar itself.
 * It then runs a zero-length animation whose end callback hides the search button, adds the search
 * field and sets editMode once. setEditMode then swaps between the title and menu on one side and
 * the search field on the other. onLayout repositions the search button, title and search field
 * after Toolbar's own layout. The search field is created in the constructor but the buttons exist
 * only after transitionToSearch, so setEditMode and the layout methods first check for them.
 */
package ru.pelraro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

public class CustomSearchToolbar extends CustomToolbar {
    /**
     * Read only when initButtons runs, so it must be set before transitionToSearch; setting it
     * later does not reach the cancel button.
     */
    private View.OnClickListener backButtonClickListener;
    private AppCompatTextView cancelButton;
    private AppCompatTextView searchButton;
    private AutoCompleteTextView searchEditText;
    /**
     * Becomes true only at the end of the transition animation, and setEditMode does not change
     * it, so isEditMode reports whether the search field has been added.
     */
    private boolean editMode = false;
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The guard keeps the search field from being added twice: the listener stays on the
            // button's animator, and adding a view that already has a parent throws.
            if (CustomSearchToolbar.this.editMode) {
                return;
            }
            CustomSearchToolbar.this.editMode = true;
            // The search field is placed where the search button was.
            CustomSearchToolbar.this.searchButton.setVisibility(View.GONE);
            Toolbar.LayoutParams layoutParams = CustomSearchToolbar.this.generateDefaultLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            CustomSearchToolbar.this.searchEditText.setLayoutParams(layoutParams);
            CustomSearchToolbar.this.addView(CustomSearchToolbar.this.searchEditText);
        }
    };
    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            CustomSearchToolbar.this.onSearchClicked(view);
        }
    };

    public CustomSearchToolbar(Context context) {
        this(context, null);
    }

    public CustomSearchToolbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, com.vk.qr.R.attr.toolbarStyle);
    }

    public CustomSearchToolbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initSearchEditText();
    }

    private void initSearchEditText() {
        // Inflated without a parent, so the view is attached only later, in the animation end
        // callback.
        this.searchEditText = (AutoCompleteTextView) LayoutInflater.from(getContext()).inflate(this.toolbarConfiguration.getSearchAutoCompleteLayout(), null);
        this.searchEditText.setClickable(true);
        this.searchEditText.setFocusable(true);
        this.searchEditText.setFocusableInTouchMode(true);
        // Suggestions start after a single typed character.
        this.searchEditText.setThreshold(1);
        this.searchEditText.setCustomSelectionActionModeCallback(new DisableActionMenuCallback());
    }

    private void initButtons() {
        // Both ids are looked up in this toolbar's hierarchy, so the menu holding them must
        // already be inflated; the cancel button gets whatever back listener is set at this
        // moment.
        this.cancelButton = findViewById(com.my.mail.R.id.toolbar_action_cancel);
        this.cancelButton.setOnClickListener(this.backButtonClickListener);
        this.searchButton = (ActionMenuItemView) findViewById(com.my.mail.R.id.toolbar_action_search);
        this.searchButton.setOnClickListener(this.searchClickListener);
    }

    private void onSearchClicked(View view) {
        focusSearchEditText();
    }

    /**
     * With SHOW_IMPLICIT and HIDE_IMPLICIT_ONLY this hides a keyboard that is already open.
     */
    private void toggleKeyboard() {
        this.searchEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Unlike toggleKeyboard, this never hides an open keyboard.
     */
    private void showKeyboard() {
        this.searchEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Puts the search button exactly over the cancel button's width, starting at x 0. For
     * example, a cancel button 120 wide with top 10 and bottom 66 gives 120x56 at
     * (0,10)-(120,66). cancelButton is not null-checked because initButtons assigns it together
     * with searchButton.
     */
    private void layoutSearchButton() {
        if (this.searchButton != null) {
            int width = this.cancelButton.getWidth();
            int bottom = this.cancelButton.getBottom();
            int top = this.cancelButton.getTop();
            this.searchButton.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
            this.searchButton.layout(0, top, width, bottom);
        }
    }

    private void layoutSearchEditText() {
        if (this.searchEditText != null && this.cancelButton != null) {
            // The field fills the gap between the navigation button and the cancel button and
            // keeps its current height. For example, a navigation right edge of 112 and a cancel
            // left edge of 900 give a field 788 wide, spanning 112 to 900.
            int right = getNavigationButtonView().getRight();
            int left = this.cancelButton.getLeft();
            int bottom = this.searchEditText.getBottom();
            int top = this.searchEditText.getTop();
            this.searchEditText.measure(View.MeasureSpec.makeMeasureSpec(left - right, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
            this.searchEditText.layout(right, top, left, bottom);
        }
    }

    private void layoutTitle() {
        TextView titleView = getTitleView();
        if (titleView != null) {
            // The title starts one configured padding past the navigation button and ends at the
            // menu container. Padding 16 and a navigation right edge of 112 give a left edge of
            // 128, and a menu left edge of 800 then leaves 672 for the title, shortened in the
            // middle when too long.
            int titleLeft = this.toolbarConfiguration.getToolbarPaddingLeft() + getNavigationButtonView().getRight();
            int left = getMenuViewsContainer().getLeft();
            int bottom = titleView.getBottom();
            int top = titleView.getTop();
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.measure(View.MeasureSpec.makeMeasureSpec(left - titleLeft, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
            titleView.layout(titleLeft, top, left, bottom);
        }
    }

    @NonNull
    public Toolbar.LayoutParams getButtonLayoutParams() {
        Toolbar.LayoutParams layoutParams = generateDefaultLayoutParams();
        // END gravity places the re-added buttons at the trailing edge of the toolbar.
        layoutParams.gravity = Gravity.END;
        return layoutParams;
    }

    public AutoCompleteTextView getSearchEditText() {
        return this.searchEditText;
    }

    public void transitionToSearch() {
        initButtons();
        ((ViewGroup) this.cancelButton.getParent()).removeView(this.cancelButton);
        ((ViewGroup) this.searchButton.getParent()).removeView(this.searchButton);
        getMenuViewsContainer().setVisibility(View.GONE);
        addView(this.cancelButton, getButtonLayoutParams());
        addView(this.searchButton, getButtonLayoutParams());
        // A zero-duration animation to translationX 0 causes no visible movement; it serves to run
        // animatorListener's end callback once the animation finishes.
        this.searchButton.animate().setListener(this.animatorListener).translationX(0.0f).setDuration(0L).start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Toolbar's own layout runs first so that the positions read from the navigation button,
        // menu container and cancel button are current.
        super.onLayout(changed, l, t, r, b);
        layoutSearchButton();
        layoutTitle();
        layoutSearchEditText();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setBackButtonClickListener(View.OnClickListener onClickListener) {
        this.backButtonClickListener = onClickListener;
    }

    public void setEditMode(boolean editModeEnabled) {
        // true restores the title, menu and navigation button and hides the search field and both
        // buttons; false does the reverse.
        if (editModeEnabled) {
            getMenuViewsContainer().setVisibility(View.VISIBLE);
            setTitleAlpha(1.0f);
            getTitleView().setVisibility(View.VISIBLE);
            this.searchEditText.setVisibility(View.GONE);
            if (this.searchButton != null) {
                this.searchButton.setVisibility(View.GONE);
                getNavigationButtonView().setVisibility(View.VISIBLE);
                getNavigationButtonView().setAlpha(1.0f);
            }
            if (this.cancelButton != null) {
                this.cancelButton.setVisibility(View.GONE);
                return;
            }
            return;
        }
        getMenuViewsContainer().setVisibility(View.GONE);
        getTitleView().setVisibility(View.GONE);
        this.searchEditText.setVisibility(View.VISIBLE);
        // Puts the cursor after any existing query text.
        this.searchEditText.setSelection(this.searchEditText.getText().length());
        if (this.searchButton != null) {
            this.searchButton.setVisibility(View.VISIBLE);
            // The navigation button is hidden only when the search button exists, the same
            // condition used when restoring it above.
            getNavigationButtonView().setVisibility(View.GONE);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public void focusSearchEditText() {
        // post defers the call to the view's message queue, after the current UI work, instead of
        // focusing and toggling the keyboard immediately.
        this.searchEditText.post(new Runnable() {
            @Override
            public final void run() {
                CustomSearchToolbar.this.toggleKeyboard();
            }
        });
    }

    public void showKeyboardAsync() {
        this.searchEditText.post(new Runnable() {
            @Override
            public final void run() {
                CustomSearchToolbar.this.showKeyboard();
            }
        });
    }

    /**
     * Used as the selection action-mode callback. Returning true from create and prepare lets the
     * mode start with the menu as given, and returning false on clicks leaves item handling to the
     * default path.
     */
    private static class DisableActionMenuCallback implements ActionMode.Callback {
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }
    }
}
