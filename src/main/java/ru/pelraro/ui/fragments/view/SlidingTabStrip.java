/*
 * Holds SlidingTabLayout's tab views in a LinearLayout and draws over them the selection
 * indicator, a bottom border and vertical dividers. SlidingTabLayout passes the pager position and
 * fraction to setSelectedPositionAndOffset, which marks the selected child and redraws; onDraw
 * then slides and color-blends the indicator toward the next tab. Colors come from a custom
 * TabColorizer when one is set, otherwise from the built-in SimpleTabColorizer; setting divider or
 * indicator colors drops the custom one.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.SlidingTabLayout.TabColorizer;

/**
 * Layout holding the tab views which draws the selection indicator, the bottom
 * border and the dividers between tabs
 */
class SlidingTabStrip extends LinearLayout {

	private final SimpleTabColorizer defaultTabColorizer;
	private final int bottomBorderColor;
	private final Paint bottomBorderPaint;
	private final int bottomBorderThickness;
	private final float dividerHeightFraction;
	private final Paint dividerPaint;
	private final Paint selectedIndicatorPaint;
	private final int selectedIndicatorThickness;
	private TabColorizer customTabColorizer;
	/**
	 * Index of the tab the indicator starts from; selectionOffset is the fraction of the way
	 * toward the next tab, and onDraw only moves toward that tab when the fraction is above 0 and
	 * a next tab exists.
	 */
	private int selectedPosition;
	private float selectionOffset;

	SlidingTabStrip(final Context context) {
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout, like other ViewGroups, skips onDraw by default; without this call the
		// indicator, border and dividers would never be drawn.
		setWillNotDraw(false);


		final float density = getResources()
				.getDisplayMetrics().density;
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground,
				outValue, true);
		final int themeForegroundColor = outValue.data;

		// 0.15f * 255 is 38.25, cast to 38, so the border is the theme foreground color at about
		// 15% opacity; the divider default below uses alpha 32.
		bottomBorderColor = setColorAlpha(themeForegroundColor,
				(byte) (0.15f * 255));
		defaultTabColorizer = new SimpleTabColorizer();
		defaultTabColorizer.setIndicatorColors(0xFF33B5E5);
		defaultTabColorizer
				.setDividerColors(setColorAlpha(themeForegroundColor, (byte) 32));
		// 0f times density is 0 px, so the bottom border rectangle drawn in onDraw has no height.
		bottomBorderThickness = (int) (0f * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);
		selectedIndicatorThickness = (int) (4f * density);
		selectedIndicatorPaint = new Paint();
		dividerHeightFraction = 0.5f;
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int) (1f * density));
	}

	@Override
	public void addView(View view) {
		super.addView(view);
		updateTabSelectedStates();
	}

	void setCustomTabColorizer(final TabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		invalidate();
	}

	void setDividerColors(final int... colors) {
		customTabColorizer = null;
		defaultTabColorizer.setDividerColors(colors);
		invalidate();
	}

	void setSelectedIndicatorColors(final int... colors) {
		customTabColorizer = null;
		defaultTabColorizer.setIndicatorColors(colors);
		invalidate();
	}

	void setSelectedPositionAndOffset(final int position, final float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		updateTabSelectedStates();
		invalidate();
	}

	/** Blend colors */
	private static int blendColors(final int color1, int color2, final float ratio) {
		// ratio weights color1 and 1 - ratio weights color2, per channel, and the result is fully
		// opaque. onDraw passes the next tab's color first, so at offset 0.25 a red channel of 255
		// on the next tab and 0 on the current gives 0.25 * 255 = 63.75, truncated to 63.
		final float inverseRatio = 1f - ratio;
		final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/** Set Color Alpha */
	private static int setColorAlpha(int color, final byte alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Set selected state to tabs for right highlighting
	 */
	private void updateTabSelectedStates() {
		// update tabs states for selectors
		for (int i = 0; i < getChildCount(); i++) {
			View tabView = getChildAt(i);
			tabView.setTag(R.id.current_selected_tab, selectedPosition == i);
			tabView.setSelected(selectedPosition == i);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		// The fraction is clamped to 0..1 before scaling; with 0.5 and a height of 48 px the
		// dividers are 24 px tall.
		final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightFraction), 1f)
				* height);
		int position;
		int y;
		final TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer
				: defaultTabColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0) {
			final View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			if ((selectionOffset > 0f) && (selectedPosition < (getChildCount() - 1))) {
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					color = blendColors(nextColor, color, selectionOffset);
				}
				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				// Both edges are interpolated linearly: a current tab spanning 0..100 and a next
				// tab spanning 100..250 at offset 0.25 give left 25 and right 137.5, truncated to
				// 137.
				left = (int) ((selectionOffset * nextTitle.getLeft()) + ((1.0f - selectionOffset) * left));
				right = (int) ((selectionOffset * nextTitle.getRight()) + ((1.0f - selectionOffset) * right));
			}

			selectedIndicatorPaint.setColor(color);

			canvas.drawRect(left, height - selectedIndicatorThickness, right,
					height, selectedIndicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
				bottomBorderPaint);

		// Top of each divider, which centers it vertically: (48 - 24) / 2 = 12, so a divider spans
		// 12 to 36.
		position = (height - dividerHeightPx) / 2;

		// Vertical separators between the titles
		for (int i = 0; i < (childCount - 1); i++) {
			View child = getChildAt(i);
			dividerPaint.setColor(tabColorizer.getDividerColor(i));
			y = position + dividerHeightPx;
			canvas.drawLine(child.getRight(), position, child.getRight(), y,
					dividerPaint);
		}
	}

	/**
	 * Default {@link TabColorizer} implementation class
	 */
	private static class SimpleTabColorizer implements TabColorizer {
		private int[] dividerColors;
		private int[] indicatorColors;

		@Override
		public final int getDividerColor(final int position) {
			// Colors repeat cyclically; with three colors, position 4 uses index 1, and a single
			// color applies to every tab.
			return dividerColors[position % dividerColors.length];
		}

		@Override
		public final int getIndicatorColor(final int position) {
			return indicatorColors[position % indicatorColors.length];
		}

		void setDividerColors(final int... dividerColors) {
			this.dividerColors = dividerColors;
		}

		void setIndicatorColors(final int... indicatorColors) {
			this.indicatorColors = indicatorColors;
		}
	}

}
