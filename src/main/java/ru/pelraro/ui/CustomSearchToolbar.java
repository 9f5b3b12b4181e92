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

/**
 * Toolbar that switches between a title-and-menu state and a search field with cancel and search
 * buttons. After the default Toolbar layout, children are repositioned by hand in onLayout.
 */
public class CustomSearchToolbar extends CustomToolbar {
    private View.OnClickListener backButtonClickListener;
    private AppCompatTextView cancelButton;
    private AppCompatTextView searchButton;
    private AutoCompleteTextView searchEditText;
    private boolean editMode = false;
    /**
     * Runs when the zero-duration animation from transitionToSearch ends. The editMode check
     * ensures the search field is added only once, because adding a view that already has a parent
     * throws IllegalStateException.
     */
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (CustomSearchToolbar.this.editMode) {
                return;
            }
            CustomSearchToolbar.this.editMode = true;
            // 8 is View.GONE. The search field is placed where the search button was.
            CustomSearchToolbar.this.searchButton.setVisibility(8);
            Toolbar.LayoutParams generateDefaultLayoutParams = CustomSearchToolbar.this.generateDefaultLayoutParams();
            // -1 is MATCH_PARENT and gravity 1 is Gravity.CENTER_HORIZONTAL.
            generateDefaultLayoutParams.width = -1;
            generateDefaultLayoutParams.gravity = 1;
            CustomSearchToolbar.this.searchEditText.setLayoutParams(generateDefaultLayoutParams);
            CustomSearchToolbar customSearchToolbar = CustomSearchToolbar.this;
            customSearchToolbar.addView(customSearchToolbar.searchEditText);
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

    public CustomSearchToolbar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initSearchEditText();
    }

    private void initSearchEditText() {
        // The field is inflated without a parent so it can be added to the toolbar later. Its
        // layout comes from toolbarConfiguration, which the superclass constructor has already
        // created.
        this.searchEditText = (AutoCompleteTextView) LayoutInflater.from(getContext()).inflate(this.toolbarConfiguration.getSearchAutoCompleteLayout(), (ViewGroup) null);
        this.searchEditText.setClickable(true);
        this.searchEditText.setFocusable(true);
        this.searchEditText.setFocusableInTouchMode(true);
        // A threshold of 1 shows suggestions after the first typed character.
        this.searchEditText.setThreshold(1);
        this.searchEditText.setCustomSelectionActionModeCallback(new DisableActionMenuCallback());
    }

    /**
     * Both ids must exist in the hierarchy, otherwise the listener calls throw
     * NullPointerException. The back listener is read at this moment, so
     * setBackButtonClickListener has to be called before transitionToSearch.
     */
    private void initButtons() {
        this.cancelButton = (AppCompatTextView) findViewById(com.my.mail.R.id.toolbar_action_cancel);
        this.cancelButton.setOnClickListener(this.backButtonClickListener);
        // ActionMenuItemView extends AppCompatTextView, so the search menu item's own view is
        // reused as a plain button.
        this.searchButton = (ActionMenuItemView) findViewById(com.my.mail.R.id.toolbar_action_search);
        this.searchButton.setOnClickListener(this.searchClickListener);
    }

    private void onSearchClicked(View view) {
        focusSearchEditText();
    }

    /**
     * "input_method" is INPUT_METHOD_SERVICE. Both flags of 1 are SHOW_IMPLICIT and
     * HIDE_IMPLICIT_ONLY, so this hides a keyboard that is already open.
     */
    private void toggleKeyboard() {
        this.searchEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService("input_method")).toggleSoftInput(1, 1);
    }

    /**
     * Flag 1 is SHOW_IMPLICIT. Unlike toggleKeyboard, this never hides an open keyboard.
     */
    private void showKeyboard() {
        this.searchEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this.searchEditText, 1);
    }

    /**
     * Puts the search button exactly over the cancel button's width, starting at x 0. 1073741824
     * is MeasureSpec.EXACTLY. For example, a cancel button 120 wide with top 10 and bottom 66
     * gives 120x56 at (0,10)-(120,66). cancelButton is not null-checked because initButtons
     * assigns it together with searchButton.
     */
    private void layoutSearchButton() {
        if (this.searchButton != null) {
            int width = this.cancelButton.getWidth() + 0;
            int bottom = this.cancelButton.getBottom();
            int top = this.cancelButton.getTop();
            this.searchButton.measure(View.MeasureSpec.makeMeasureSpec(width + 0, 1073741824), View.MeasureSpec.makeMeasureSpec(bottom - top, 1073741824));
            this.searchButton.layout(0, top, width, bottom);
        }
    }

    /**
     * The field spans from the navigation button's right edge to the cancel button's left edge,
     * keeping its current top and bottom. For example, 144 and 900 give a width of 756. A
     * navigation view must have been captured.
     */
    private void layoutSearchEditText() {
        if (this.searchEditText != null && this.cancelButton != null) {
            int right = getNavigationButtonView().getRight();
            int left = this.cancelButton.getLeft();
            int bottom = this.searchEditText.getBottom();
            int top = this.searchEditText.getTop();
            this.searchEditText.measure(View.MeasureSpec.makeMeasureSpec(left - right, 1073741824), View.MeasureSpec.makeMeasureSpec(bottom - top, 1073741824));
            this.searchEditText.layout(right, top, left, bottom);
        }
    }

    /**
     * The title runs from the navigation button's right edge plus the configured offset up to the
     * menu container's left edge, ellipsized in the middle.
     */
    private void layoutTitle() {
        TextView titleView = getTitleView();
        if (titleView != null) {
            int titleLeft = this.toolbarConfiguration.getToolbarPaddingLeft() + getNavigationButtonView().getRight();
            int left = getMenuViewsContainer().getLeft();
            int bottom = titleView.getBottom();
            int top = titleView.getTop();
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.measure(View.MeasureSpec.makeMeasureSpec(left - titleLeft, 1073741824), View.MeasureSpec.makeMeasureSpec(bottom - top, 1073741824));
            titleView.layout(titleLeft, top, left, bottom);
        }
    }

    @NonNull
    public Toolbar.LayoutParams getButtonLayoutParams() {
        Toolbar.LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
        generateDefaultLayoutParams.gravity = Gravity.END;
        return generateDefaultLayoutParams;
    }

    public AutoCompleteTextView getSearchEditText() {
        return this.searchEditText;
    }

    /**
     * Each button is detached from its current parent before being re-added, because a view can
     * have only one parent. The zero-duration animation then triggers animatorListener, which adds
     * the search field.
     */
    public void transitionToSearch() {
        initButtons();
        ((ViewGroup) this.cancelButton.getParent()).removeView(this.cancelButton);
        ((ViewGroup) this.searchButton.getParent()).removeView(this.searchButton);
        getMenuViewsContainer().setVisibility(8);
        addView(this.cancelButton, getButtonLayoutParams());
        addView(this.searchButton, getButtonLayoutParams());
        this.searchButton.animate().setListener(this.animatorListener).translationX(0.0f).setDuration(0L).start();
    }

    /**
     * The default Toolbar layout runs first, then the manual passes override the positions of the
     * button, title and search field.
     */
    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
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

    /**
     * true restores the title and menu and hides search; false shows the search field and buttons.
     * The editMode field is not changed here.
     */
    public void setEditMode(boolean z) {
        if (z) {
            getMenuViewsContainer().setVisibility(0);
            setTitleAlpha(1.0f);
            getTitleView().setVisibility(0);
            this.searchEditText.setVisibility(8);
            View view = this.searchButton;
            if (view != null) {
                view.setVisibility(8);
                getNavigationButtonView().setVisibility(0);
                getNavigationButtonView().setAlpha(1.0f);
            }
            View view2 = this.cancelButton;
            if (view2 != null) {
                view2.setVisibility(8);
                return;
            }
            return;
        }
        getMenuViewsContainer().setVisibility(8);
        getTitleView().setVisibility(8);
        this.searchEditText.setVisibility(0);
        AutoCompleteTextView autoCompleteTextView = this.searchEditText;
        // Puts the cursor after any existing query text.
        autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
        View view3 = this.searchButton;
        if (view3 != null) {
            view3.setVisibility(0);
            getNavigationButtonView().setVisibility(8);
        }
        View view4 = this.cancelButton;
        if (view4 != null) {
            view4.setVisibility(0);
        }
    }

    /**
     * Posted to the field's queue so that focus and the keyboard toggle run later on the UI
     * thread, not during the current call.
     */
    public void focusSearchEditText() {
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
     * Create and prepare both return true, so the selection action mode still starts. Item clicks
     * return false, leaving them to default handling.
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
