/*
 * Abstract picker layout. It inflates a layout chosen by the subclass, which holds a ViewPager and
 * a tab strip. setEmojis then builds one GridView page per group, one tab button per group and a
 * trailing backspace tab. Pages get their EmojiAdapter from the group, and each adapter is kept by
 * position while its page exists. Page selection uses these adapters to sync the tab highlight,
 * refresh the page and notify a listener. Clicks from every adapter come back to onEmojiClicked
 * and go on to a single emojicon listener.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

abstract class EmojiPopupRootView<EMOJI, T extends EmojiGroup<EMOJI>> extends RelativeLayout
        implements ViewPager.OnPageChangeListener, EmojiAdapter.OnEmojiClickedListener<EMOJI> {

    private EmojiImageLoader imageLoader;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab i belongs to page i. The array is null until setEmojis runs, and onPageSelected reads it
     * without a check.
     */
    private ImageView[] tabButtons;

    private OnEmojiconClickedListener emojiconListener;
    private OnPageChangedListener pageChangedListener;
    private OnBackspaceClickedListener backspaceListener;

    /**
     * Pager adapter with one page per group. Its sparse array maps each instantiated position to
     * that page's adapter.
     */
    private class EmojisPagerAdapter extends PagerAdapter {

        private final List<T> groups;
        private final SparseArray<EmojiAdapter> adapters = new SparseArray<>();

        public EmojisPagerAdapter(List<T> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so identity is enough.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
            // After this, getAdapterAt returns null for the destroyed position.
            adapters.remove(position);
        }

        @Override
        public GridView instantiateItem(ViewGroup container, int position) {
            // The page is inflated with attachToRoot false and added by hand, so the GridView
            // itself is returned and becomes the page key.
            final GridView view = (GridView) LayoutInflater.from(getContext())
                    .inflate(getPagerItemLayout(), container, false);

            container.addView(view);

            EmojiAdapter adapter = groups.get(position).createAdapter(getContext());
            // The loader is read when the page is built, so setImageLoader affects only pages
            // created after the call.
            adapter.setImageLoader(imageLoader);
            view.setAdapter(adapter);
            // Every page reports clicks to this view, which forwards them to one listener.
            adapter.setOnEmojiClickedListener(EmojiPopupRootView.this);

            adapters.put(position, adapter);

            return view;
        }

        public EmojiAdapter getAdapterAt(int position) {
            return adapters.get(position);
        }
    }

    public EmojiPopupRootView(Context context) {
        this(context, null);
    }

    public EmojiPopupRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPopupRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The subclass layout is inflated into this view and must contain emojis_pager and
        // emojis_tab, which are looked up right after.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        viewPager = findViewById(R.id.emojis_pager);
        viewPager.setOnPageChangeListener(this);
        tabLayout = findViewById(R.id.emojis_tab);
    }

    public void setEmojis(List<T> groups) {
        viewPager.setAdapter(new EmojisPagerAdapter(groups));
        // Tabs are added in group order, matching page order, so tab i always selects page i.
        setupTabs(groups);
    }

    private void setupTabs(List<T> groups) {
        tabButtons = new ImageView[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            tabButtons[i] = createTabButton(tabLayout);
            bindTabIcon(groups.get(i), tabButtons[i]);
            // A final copy per iteration lets each click listener capture its own index.
            final int position = i;
            tabButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }

        View backspaceButton = inflateBackspaceTab(tabLayout);
        // Backspace uses a touch listener that wraps the click handler. Presses do nothing while
        // no backspace listener is set.
        backspaceButton.setOnTouchListener(new RepeatTouchListener(1000, 50, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onBackspaceClicked(v);
                }
            }
        }));
    }

    protected View inflateBackspaceTab(LinearLayout root) {
        // The divider is inflated straight into the strip, then the button is added after it, so
        // both follow the group tabs.
        LayoutInflater.from(getContext()).inflate(R.layout.emojicon_backspace_divider, root);
        ImageView backspaceButton = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.emojicon_tab, root, false);
        backspaceButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_keyboard_delete));
        root.addView(backspaceButton);
        return backspaceButton;
    }

    protected ImageButton createTabButton(LinearLayout root) {
        // Inflated without attaching, then added to the strip, so the cast applies to the button
        // itself.
        ImageButton tabButton = (ImageButton) LayoutInflater.from(getContext())
                .inflate(getTabButtonLayout(), root, false);
        root.addView(tabButton);
        return tabButton;
    }

    protected abstract void bindTabIcon(T group, ImageView button);

    public void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onEmojiClicked(EMOJI emoji) {
        if (emojiconListener != null) {
            emojiconListener.onEmojiconClicked(emoji);
        }
    }

    public void setBackspaceListener(OnBackspaceClickedListener backspaceListener) {
        this.backspaceListener = backspaceListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the matching tab is selected. For example, page 2 of 4 selects tab 2 and clears
        // tabs 0, 1 and 3.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setSelected(i == position);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // Only setEmojis sets the pager adapter, so this cast holds. For a destroyed page
        // getAdapterAt gives null, the instanceof check fails and no update runs.
        EmojiAdapter emojisAdapter = ((EmojisPagerAdapter) adapter).getAdapterAt(position);
        if (emojisAdapter instanceof Updatable) {
            ((Updatable) emojisAdapter).update();
        }
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setEmojiconListener(OnEmojiconClickedListener emojiconListener) {
        this.emojiconListener = emojiconListener;
    }

    public void setPageChangedListener(OnPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public void selectPage(int position) {
        // ViewPager does not call onPageSelected when the page is already current, so it is called
        // directly. This still syncs the tabs, refreshes the adapter and notifies the listener.
        if (position == viewPager.getCurrentItem()) {
            onPageSelected(position);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    public EmojiImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Layout inflated into this view; it must define emojis_pager and emojis_tab.
     */
    protected abstract int getLayoutId();

    protected abstract int getTabButtonLayout();

    protected abstract int getPagerItemLayout();

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }
}
