package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * The individual tabs can be styled by calling {@link #setCustomTabView(int, int)}. For more
 * information, see {@link ru.pelraro.ui.fragments.view.SlidingTabLayout.PageAdapter}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * The {@link ViewPager.OnPageChangeListener} delegated methods of this
	 * custom {@link OnPageChangeListener}.
	 */
	private class InternalViewPagerListener implements OnPageChangeListener {

		/**
		 * Last state reported to onPageScrollStateChanged. It starts at 0, which is
		 * ViewPager.SCROLL_STATE_IDLE.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			final int tabCount = tabStrip.getChildCount();
			// Positions outside the current tabs are ignored, for example before populateTabStrip
			// has run.
			if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
				// Early return
				return;
			}

			tabStrip.setSelectedPositionAndOffset(position, positionOffset);

			final View selectedTitle = tabStrip.getChildAt(position);
			// The scroll follows the drag: at offset 0.5 with a 200 px tab, the strip scrolls 100
			// px past that tab's left edge.
			final int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			scrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(final int position) {
			// While dragging or settling, onPageScrolled already moves the indicator. Only a
			// selection made while idle, such as one from setCurrentPosition, jumps straight to
			// the tab.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.setSelectedPositionAndOffset(position, 0.0f);
				scrollToTab(position, 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {@link #setCustomTabColorizer(TabColorizer)}.
	 */
	public static interface TabColorizer {

		/**
		 * @return return the color of the divider drawn to the right of
		 *         {@code position}.
		 */
		int getDividerColor(int position);

		/**
		 * @return return the color of the indicator used when
		 *         {@code position} is selected.
		 */
		int getIndicatorColor(int position);

	}

	/**
	 * A callback interface that an application can implement to a click on a
	 * tab
	 * if {@link SlidingTabLayout} reference is stored at the implemented
	 * instance.
	 */
	public interface OnTabClickListener {

		void onTabClicked(Object adapterItem);

	}

	/**
	 * <p>
	 * A PageAdapter class is responsible for providing tab titles and click
	 * items to a {@link SlidingTabLayout}.
	 * </p>
	 *
	 * The titles displayed for each tab are set in
	 * {@link #configureTabView(TextView, int)}.
	 */
	public static abstract class PageAdapter {

		private int currentPosition;

		private OnPageChangeListener pageChangeListener;

		/**
		 * Call this only after setPageChangeListener, which setPageAdapter does. The listener is
		 * used here without a null check.
		 */
		public void setCurrentPosition(final int currentPosition) {
			this.currentPosition = currentPosition;
			pageChangeListener.onPageSelected(currentPosition);
		}

		public int getCurrentPosition() {
			return currentPosition;
		}

		public abstract void configureTabView(final TextView textView, final int position);

		public abstract int getCount();

		/**
		 * Return an object for this pager that can be used as view title and
		 * click tag
		 *
		 * @param position
		 *            the position of the item
		 */
		public abstract Object getItem(int position);

		/**
		 * Sets Page Change listener which handles scroll
		 */
		public void setPageChangeListener(final OnPageChangeListener pageChangeListener) {
			this.pageChangeListener = pageChangeListener;
		}

	}

	/**
	 * Listener class to handle view click from view tree
	 */
	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(final View v) {
			// Clicks are ignored when no listener is set. The tab index is found by identity among
			// the strip children, so it matches the adapter position only while tabs are added in
			// adapter order.
			if (tabClickListener != null) {
				for (int i = 0; i < tabStrip.getChildCount(); ++i) {
					if (v == tabStrip.getChildAt(i)) {
						tabClickListener.onTabClicked(pageAdapter.getItem(i));
						return;
					}
				}
			}
		}
	}

	/**
	 * Id for layout which views will be added as tabs to this one or 0
	 * for default
	 */
	private int tabLayoutId;

	/** Id for TextView at {@link #tabLayoutId} layout */
	private int tabTitleId;

	/**
	 * A custom {@link ViewPager.OnPageChangeListener} which can given a chance
	 * to listen to page scroll state change
	 */

	private OnPageChangeListener pageChangeListener;

	/**
	 * A custom {@link SlidingTabLayout.OnTabClickListener} which is
	 * notified when a tab is clicked
	 */
	private OnTabClickListener tabClickListener;
	private final SlidingTabStrip tabStrip;
	private PageAdapter pageAdapter;
	private int titleOffset;

	public SlidingTabLayout(final Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public SlidingTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// 24 dp in pixels, for example 72 px at density 3.
		titleOffset = (int) (24 * getResources().getDisplayMetrics().density);

		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Create a default view to be used for tabs. This is called if a custom
	 * tab view is not set via
	 * {@link #setCustomTabView(int, int)}.
	 */
	protected TextView createDefaultTabView(final Context context) {
		final TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		final TypedValue outValue = new TypedValue();
		// Resolved from the view's own theme, so the tab gets the platform's selectable
		// background.
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		textView.setBackgroundResource(outValue.resourceId);

		textView.setAllCaps(true);
		// 16 dp on every side, for example 32 px at density 2.
		final int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		return textView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (pageAdapter == null) {
			return;
		}

		// Now update the scroll position to match the adapter's current
		// selected item
		scrollToTab(pageAdapter.getCurrentPosition(), 0);
	}

	/**
	 * Sets a custom {@link TabColorizer} which provides the indicator and
	 * divider colors.
	 */
	public void setCustomTabColorizer(final TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	/**
	 * Sets the layout to be inflated for tabs and the id of the TextView
	 * inside it used as the tab title.
	 */
	public void setCustomTabView(final int layoutId, final int titleId) {
		tabLayoutId = layoutId;
		tabTitleId = titleId;
	}

	/**
	 * Sets the colors to be used for tab dividers. These colors are treated as
	 * a circular array. Providing one color
	 * will mean that all tabs are indicated with the same color.
	 */
	public void setDividerColors(final int... colors) {
		tabStrip.setDividerColors(colors);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Set the {@link SlidingTabLayout.OnTabClickListener}. It will be called
	 * when user hits tab view
	 * which representing some item in {@link PageAdapter}. This item will be
	 * passed
	 * to handler
	 */
	public void setOnTabClickedListener(final OnTabClickListener listener) {
		tabClickListener = listener;
	}

	public void setPageAdapter(final PageAdapter pageAdapter) {
		// Old tabs are removed even when the new adapter is null, which leaves an empty strip.
		tabStrip.removeAllViews();

		this.pageAdapter = pageAdapter;

		if (pageAdapter != null) {
			// Each adapter gets a new internal listener. setCurrentPosition on the adapter drives
			// this strip through it.
			pageAdapter.setPageChangeListener(new InternalViewPagerListener());

			populateTabStrip();
		}
	}

	public void setSelectedIndicatorColors(final int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Create tabs corresponding with view pager items
	 */
	private void populateTabStrip() {
		final TabClickListener tabClickListener = new TabClickListener();

		for (int i = 0; i < pageAdapter.getCount(); i++) {

			View tabView = null;
			TextView tabTitleView = null;

			// A layout id of 0 means the default TextView tab is used.
			if (tabLayoutId != 0) {

				tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
				// If tabTitleId is not found in the inflated layout, the title stays null and the
				// checks below handle it.
				tabTitleView = (TextView) tabView.findViewById(tabTitleId);
			}

			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}

			// When no title view was found, a tab that is itself a TextView serves as its own
			// title. Any other view gets no configureTabView call.
			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}

			if (tabTitleView != null) {
				pageAdapter.configureTabView(tabTitleView, i);
			}

			// One listener instance is shared by all tabs; it works out which tab was clicked from
			// the clicked view.
			tabView.setOnClickListener(tabClickListener);

			tabStrip.addView(tabView);
		}
	}

	/**
	 * Updates the view for a given tab.
	 */
	private void scrollToTab(final int tabIndex, final int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
			return;
		}

		final View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// The first tab at rest scrolls exactly to its left edge. In every other case
			// titleOffset of room is left so the previous tab stays partly visible. For example, a
			// tab at left 300 with titleOffset 72 gives scrollX 228.
			if ((tabIndex > 0) || (positionOffset > 0)) {
				// If we're not at the first child and are mid-scroll, make sure
				// we obey the offset
				targetScrollX -= titleOffset;
			}

			// HorizontalScrollView clamps this to the scrollable range, so a negative target stops
			// at 0.
			scrollTo(targetScrollX, 0);
		}
	}

}
