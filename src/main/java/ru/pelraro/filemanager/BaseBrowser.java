/*
 * Abstract activity base for the file browsers. It keeps the list of selected items and drives a
 * top toolbar and a bottom selection bar through a lazily built ToolBarAnimator. Subclasses supply
 * the container id and the total size of the selection. The selection is seeded from saved state
 * or the intent in onCreate and written back in onSaveInstanceState. updateSelectionInfo turns the
 * selection into the bottom bar's visibility, count and size. Bottom bar animation frames come
 * back to the activity and are passed on to the listeners registered through addAnimatorListener.
 */
package ru.pelraro.filemanager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.velvatra.R;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public abstract class BaseBrowser<T, T1> extends AppCompatActivity implements BrowserCallbackInterface<T>,
        BrowserSelectionInterface<T1>, ValueAnimator.AnimatorUpdateListener {
    private static final Log log = Log.getLog("BaseBrowser");
    /**
     * Selected items in the order they were picked, so the oldest sits at index 0, which
     * setItemSelected evicts when the limit is reached.
     */
    protected ArrayList selectedFiles = new ArrayList();
    private TextView selectedCountView;
    private TextView selectedSizeView;
    private ImageButton selectAllButton;
    private View bottomBar;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    private ToolBarAnimator toolBarAnimator;
    /**
     * Listeners that onAnimationUpdate passes each bottom bar animation frame to.
     */
    private List animatorListeners = new ArrayList();
    /**
     * A limit of zero or less means no limit; otherwise another item fits while the count is under
     * the limit. Example: limit 3 with 3 selected gives false.
     */
    private boolean canSelectMore() {
        int selectionLimit = getSelectionLimit();
        return selectionLimit <= 0 || selectedFiles.size() < selectionLimit;
    }

    private String getSelectedCountText(int count) {
        return getResources().getQuantityString(R.plurals.selected_file_plural, count, count);
    }

    /**
     * Reads EXT_SELECTION_COUNT from the intent, giving -1 when there are no extras or the key is
     * absent.
     */
    private int getSelectionLimit() {
        return getIntent().getExtras() != null ? getIntent().getExtras().getInt("EXT_SELECTION_COUNT", -1) : -1;
    }

    /**
     * Created once; the rule added here returns true only while nothing is selected.
     */
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new ScrollListenerDelegate();
            scrollListenerDelegate.addRule(new ToolBarAnimator.ShowRule() {
                @Override
                public boolean check() {
                    return !BaseBrowser.this.hasSelectedItems();
                }
            });
        }
        return scrollListenerDelegate;
    }

    @Override
    public void updateSelectionInfo() {
        long totalSize = getTotalSize();
        boolean hasData = totalSize > 0;
        animateToolBars(hasData);
        if (hasData) {
            int itemsCount = selectedFiles.size();
            selectedCountView.setText(Html.fromHtml(getSelectedCountText(itemsCount)));
            selectedSizeView.setText(FileUtils.formatSizeWithDecimals(totalSize));
        }
    }

    @Override
    public void setSelectAllListener(View.OnClickListener listener) {
        selectAllButton.setOnClickListener(listener);
    }

    @Override
    public void setItemSelected(Object item, boolean isSelected) {
        if (isSelected) {
            if (!canSelectMore()) {
                selectedFiles.remove(0);
            }
            selectedFiles.add(item);
        } else {
            selectedFiles.remove(item);
        }
    }

    @Override
    public void setSelectAllEnabled(boolean enabled) {
        selectAllButton.setEnabled(enabled);
    }

    @Override
    public void clearSelection() {
        if (selectedFiles != null) {
            selectedFiles.clear();
        }
    }

    public void addAnimatorListener(ValueAnimator.AnimatorUpdateListener listener) {
        animatorListeners.add(listener);
    }

    @Override
    public List getSelectedItems() {
        return selectedFiles;
    }

    /**
     * Fans each frame out to the registered listeners in the order they were added.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        for (ValueAnimator.AnimatorUpdateListener l : (List<ValueAnimator.AnimatorUpdateListener>) animatorListeners) {
            l.onAnimationUpdate(animator);
        }
    }

    /**
     * Saved state takes priority over the intent, so a recreated activity keeps the user's
     * changes; with neither, the initial empty list stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedFiles = (ArrayList) savedInstanceState.getSerializable("selected_files");
        } else {
            Serializable selectedFilesExtra = getIntent().getSerializableExtra("EXT_SELECTED_ITEMS");
            if (selectedFilesExtra != null) {
                selectedFiles = (ArrayList) selectedFilesExtra;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResId(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home pops the fragment back stack here; FileBrowserActivity overrides this to walk up
     * through folders instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getSupportFragmentManager().popBackStack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_files", selectedFiles);
    }

    protected abstract int getContainerId();

    protected abstract long getTotalSize();

    /**
     * Built lazily from views, so it must not be called before the content view is set. The top
     * bar container is the primary action and the bottom bar the secondary one; 300 is passed as
     * the duration.
     */
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            View container = findViewById(getContainerId());
            View toolbarContainer = findViewById(R.id.top_bar_container);
            toolBarAnimator = ToolBarAnimatorImpl.create(container, toolbarContainer, 300);
            toolBarAnimator.addPrimaryAction(new ToolbarLayoutAction(toolbarContainer));
            toolBarAnimator.addSecondaryAction(new BottomBarViewAction(findViewById(R.id.bottom_bar_container), container));
        }
        return toolBarAnimator;
    }

    public int getToolbarHeight() {
        return findViewById(R.id.toolbar).getHeight();
    }

    /**
     * Distance between the bottom bar, less its shadow, and the container's bottom edge, clamped
     * at 0. Example: container height 1000, bar at y 900 and shadow 8 gives 92; a bar moved past
     * the edge gives 0.
     */
    public int getBottomBarOffset() {
        int containerHeight = findViewById(getContainerId()).getHeight();
        View bottomBar = findViewById(R.id.bottom_bar_container);
        int bottomShadowHeight = findViewById(R.id.bottom_bar_shadow).getHeight();
        return (int)Math.max(containerHeight - bottomBar.getY() - bottomShadowHeight, 0f);
    }

    /**
     * True only for -1, the value used when no extra is given, while canSelectMore also treats 0
     * and other negatives as unlimited.
     */
    public boolean isSelectionUnlimited() {
        return getSelectionLimit() == -1;
    }

    protected boolean hasSelectedItems() {
        return selectedFiles != null && !selectedFiles.isEmpty();
    }

    protected int getMenuResId() {
        return R.menu.file_browser;
    }

    /**
     * Must run before updateSelectionInfo or the select-all setters, because they use the views
     * looked up here.
     */
    protected void initBottomBar() {
        bottomBar = findViewById(R.id.bottom_bar_container);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.findViewById(R.id.selected_files_layout).setVisibility(View.VISIBLE);
        selectedCountView = (TextView) bottomBar.findViewById(R.id.selected_files_count);
        selectedSizeView = (TextView) bottomBar.findViewById(R.id.selected_files_size);
        selectAllButton = (ImageButton) bottomBar.findViewById(R.id.icon_selected_all_files);
        if (selectAllButton != null) {
            selectAllButton.setImageDrawable(getDrawable(R.drawable.ic_action_select_all));
        }
    }

    public void removeAnimatorListener(ValueAnimator.AnimatorUpdateListener listener) {
        animatorListeners.remove(listener);
    }

    /**
     * Keeps the top bar shown if it already is and forces it in when the flag is set, while the
     * bottom bar follows the flag. Example: with the top bar hidden by scrolling, selecting a
     * first file gives update(true, true).
     */
    protected void animateToolBars(boolean isHorizontalMode) {
        getToolBarAnimator().update(getToolBarAnimator().isPrimaryVisible() || isHorizontalMode, isHorizontalMode);
    }

    @Override
    public boolean isSelected(Object item) {
        return selectedFiles.contains(item);
    }

    /**
     * True only when the list is scrolled away from both ends. A list that fits on screen shows
     * item 0 and gives false. An empty adapter also gives false, since both the last visible
     * position and count - 1 are -1.
     */
    public static class BottomBarShowRule implements ToolBarAnimator.ShowRule {
        private final LinearLayoutManager layoutManager;
        private final RecyclerView.Adapter adapter;

        public BottomBarShowRule(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        @Override
        public boolean check() {
            boolean isOnTop = layoutManager.findFirstVisibleItemPosition() == 0;
            boolean isOnBottom = layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
            return !isOnTop && !isOnBottom;
        }
    }

    /**
     * Shows or hides the top bar as asked, and shows the bottom bar only when the top bar is shown
     * and something is selected.
     */
    public class ScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
        @Override
        public void setToolbarVisible(boolean isVisible) {
            getToolBarAnimator().update(isVisible, isVisible && hasSelectedItems());
        }
    }

    /**
     * Builds the bottom bar's slide animators from the current view heights and registers the
     * activity on each one, so frames reach onAnimationUpdate. getBarHeight reduces to the bar's
     * own height. Example: parent 1000 and bar 120 give hide (1000, 120) and show (880, 120).
     */
    private class BottomBarViewAction implements ToolBarAnimator.ViewAction {
        private final View barView;
        private final View parentView;

        private int getBarHeight() {
            return getParentHeight() - getHiddenOffset();
        }

        private int getParentHeight() {
            return parentView.getHeight();
        }

        private int getHiddenOffset() {
            return parentView.getHeight() - barView.getHeight();
        }


        @Override
        public Animator createHideAnimator(int duration) {
            ValueAnimator animator = ToolBarAnimator.createTranslationAnimator(barView, getParentHeight(),
                    getBarHeight(), duration);
            animator.addUpdateListener(BaseBrowser.this);
            return animator;
        }

        @Override
        public Animator createShowAnimator(int duration) {
            ValueAnimator animator = ToolBarAnimator.createTranslationAnimator(barView, getHiddenOffset(),
                    getBarHeight(), duration);
            animator.addUpdateListener(BaseBrowser.this);
            return animator;
        }

        private BottomBarViewAction(View barView, View parentView) {
            this.barView = barView;
            this.parentView = parentView;
        }
    }
}
