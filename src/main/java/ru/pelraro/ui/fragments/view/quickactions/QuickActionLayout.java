/*
 * A ViewGroup of quick-action buttons revealed behind a swiped item and driven by its parent
 * QuickActionView through setSwipeOffset. On the first non-zero offset it binds buttons from the
 * swipe-to-left or swipe-to-right adapter's view pool, and when the offset returns to zero it
 * removes them. For swipe-to-right it scales and fades the first action and sizes a rounded
 * background that onDraw paints. onMeasure sizes children from itemWidth or visibleWidth, onLayout
 * stacks them from the right edge or pins them left, and clicks pass through handleClick. Adapters
 * and setItemWidth are read by the first swipe.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import kotlin.Unit;

import ru.pelraro.ui.quickactions.QuickActionInfo;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ClickUtilsKt;
import ru.pelraro.utils.InterpolationUtilsKt;

public class QuickActionLayout extends ViewGroup {

	private static final Log log = Log.getLog("QuickActionLayout");

	/**
	 * Background area, recomputed by setSwipeOffset and onLayout and applied to the drawable in
	 * onDraw.
	 */
	private final Rect bounds = new Rect();
	private ActionsAdapter swipeLeftAdapter;
	private ActionsAdapter swipeRightAdapter;
	private boolean swipeToRight = false;
	private int itemWidth;
	private View actionView;
	private AppCompatTextView actionLabel;
	private ImageView actionIcon;
	private QuickActionInfo actionInfo;
	private final MaterialShapeDrawable background;
	private ColorStateList defaultBackgroundColor;
	private int visibleWidth;
	/**
	 * Offset from the previous setSwipeOffset call, used to detect the moves from zero to non-zero
	 * and back.
	 */
	private int lastOffset;
	private int minWidth;
	private final int padding;
	private final int marginTop;
	private float swipeDistance;
	private boolean measured;

	public QuickActionLayout(Context context) {
		this(context, null);
	}

	public QuickActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw unless this is cleared, and onDraw paints the background.
		setWillNotDraw(false);
		background = new MaterialShapeDrawable(ShapeAppearanceModel.builder(context, attrs, com.vk.qr.R.attr.shapeAppearanceMediumComponent, 0)
				.build());
		defaultBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, com.my.mail.R.color.colorBackgroundTertiaryAlfa));
		background.setFillColor(defaultBackgroundColor);
		background.setCornerSize(context.getResources().getDimension(com.my.mail.R.dimen.corner_action));
		padding = (int) context.getResources().getDimension(com.my.mail.R.dimen.padding_action);
		marginTop = (int) context.getResources().getDimension(com.my.mail.R.dimen.quick_action_margin_top);
	}

	/**
	 * Takes a view from the adapter's pool, binds it and adds it as a child. For the first
	 * swipe-to-right item it also keeps the view, its info, label and icon, which setSwipeOffset
	 * animates and finishSwipe and refreshAction read.
	 */
	private void bindAction(int position, ActionsAdapter adapter) {
		View button = adapter.getViewPool().get();
		log.d("bind to action " +  button + " qaButton at position " + position);
		adapter.bindView(button, position, swipeToRight);
		setActionClickListener(button, position);
		if(swipeToRight && position == 0) {
			actionView = button;
			actionInfo = adapter.getItem(position);
			actionLabel = actionView.findViewById(com.my.mail.R.id.label);
			actionIcon = actionView.findViewById(com.vk.qr.R.id.icon);
		}
		// A view with no measured width is measured unconstrained, so it has a size before this
		// layout's next measure pass.
		if (button.getMeasuredWidth() == 0) {
			button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		button.setAlpha(1);
		addView(button);
	}

	/**
	 * Needs a QuickActionView parent and an OnClickListener as the button tag. When the item asks
	 * to close, the close animation starts before the action's own listener runs; swipe-to-right
	 * checks the first action's info, swipe-to-left the clicked position's.
	 */
	private void handleClick(View view, int position) {
		QuickActionView parent = (QuickActionView) getParent();
		if(swipeToRight) {
			if (actionInfo.getShouldCloseQuickAction()) {
				parent.animateClosed();
			}
		} else {
			ActionsAdapter adapter = swipeLeftAdapter;
			if (adapter.getItem(position).getShouldCloseQuickAction()) {
				parent.animateClosed();
			}
		}
		((View.OnClickListener) view.getTag()).onClick(view);
	}

	/**
	 * Puts a child's right edge at currentRight, moved left by half the offset's per-child share,
	 * and returns its left edge as the next right edge. Example: currentRight 300, offset 60,
	 * three children 80 wide gives right round(300 - 10) = 290 and left 210; height min(100, 80) =
	 * 80 centered in 100 gives top 10, bottom 90.
	 */
	private int layoutChildRight(int yTop, int childHeight, float swipeOffsetPixels, int currentRight, int childIndex) {
		View child = getChildAt(childIndex);
		final int newChildHeight = Math.min(childHeight, child.getMeasuredWidth());
		final int childRight = Math.round(currentRight - swipeOffsetPixels / getChildCount() / 2);
		final int childLeft = childRight - child.getMeasuredWidth();
		final int newChildYTop = yTop + (int) ((float) Math.abs(childHeight - newChildHeight) / 2);
		final int newChildYBottom = newChildHeight + newChildYTop;
		child.layout(childLeft, newChildYTop, childRight, newChildYBottom);
		return child.getLeft();
	}

	/**
	 * Pins the child to the left edge, with its height capped at its width and centered vertically
	 * as in layoutChildRight.
	 */
	private int layoutChildLeft(int yTop, int childHeight, int childIndex) {
		View child = getChildAt(childIndex);
		final int newChildHeight = Math.min(childHeight, child.getMeasuredWidth());
		final int newChildYTop = yTop + (int) ((float) Math.abs(childHeight - newChildHeight) / 2);
		final int newChildYBottom = newChildHeight + newChildYTop;
		child.layout(0, newChildYTop, child.getMeasuredWidthAndState(), newChildYBottom);
		return child.getLeft();
	}

	private void removeAction(int position) {
		View view = getChildAt(position);
		removeView(view);
		swipeLeftAdapter.getViewPool().recycle(view);
	}

	private void setActionClickListener(View button, int position) {
		ClickUtilsKt.setDefaultDebouncedClickListener(button, view -> {
			handleClick(view, position);
			return Unit.INSTANCE;
		});
	}

	/**
	 * Performs the click of the first swipe-to-right action, if there is one.
	 */
	public void refreshAction() {
		if (hasSwipeActions()) {
			handleClick(actionView, 0);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	/**
	 * Has the parent reopen when the first swipe-to-right action does not close the quick action,
	 * using the info kept by bindAction.
	 */
	public void finishSwipe() {
		if(hasSwipeActions()) {
			boolean shouldClose = actionInfo.getShouldCloseQuickAction();
			if (!shouldClose) {
				QuickActionView parent = (QuickActionView) getParent();
				parent.animateOpened();
			}
		}
	}

	public boolean isMeasured() {
		return measured;
	}

	public ActionsAdapter getAdapterSwipeToRight() {
		return swipeRightAdapter;
	}

	/**
	 * isSwipeAction selects the swipe-to-left adapter; otherwise the swipe-to-right adapter is
	 * used and swipeToRight is set.
	 */
	void setSwipeOffset(int swipeOffsetPixels, boolean isSwipeAction) {
		swipeToRight = !isSwipeAction;
		final ActionsAdapter targetAdapter = isSwipeAction ? swipeLeftAdapter : swipeRightAdapter;
		final int offsetAbs = Math.abs(swipeOffsetPixels);

		// Buttons are bound only on the first non-zero offset and removed, last child first, when
		// the offset returns to zero; calls in between only update the existing children.
		if(lastOffset == 0 && offsetAbs > 0) {
			for (int i = 0; i < targetAdapter.getCount(); i++) {
				bindAction(i, targetAdapter);
			}

		} else if(swipeOffsetPixels == 0 && lastOffset != 0) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				removeAction(i);
			}
		}
		if(!isSwipeAction && actionView != null){
			// Example: offset 200, padding 8, minWidth 120 gives max(184, 120) = 184, which
			// onMeasure then uses as the child width.
			visibleWidth = Math.max(offsetAbs - 2 * padding, minWidth);
			Integer colorRes = actionInfo.getColorInfo().getDefaultBackgroundColor();
			// A null color from the action falls back to the same default the constructor uses.
			if(colorRes == null) colorRes = com.my.mail.R.color.colorBackgroundTertiaryAlfa;
			background.setFillColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));

			// fraction is measured against this view's width, linearFraction against minWidth and
			// linearAnimationFraction against the swipe distance from setItemWidth. Scale and
			// alpha follow linearFraction, while the icon and label offsets follow the swipe
			// distance.
			float fraction = (float) offsetAbs / (float) getMeasuredWidth();
			float linearFraction = (float) offsetAbs / (float) minWidth;
			float linearAnimationFraction = (float) offsetAbs / (float) swipeDistance;
			float translationX = InterpolationUtilsKt.lerp((float) getMeasuredWidth() - visibleWidth / 2f, (float) (getMeasuredWidth() - visibleWidth) / 2f, fraction);
			float scale = InterpolationUtilsKt.interpolateInRange(0f,1f, 0f, 1f, linearFraction);
			float alpha = InterpolationUtilsKt.interpolateInRange(0f,1f, 0f, 1f, linearFraction);
			float titleTranslation = InterpolationUtilsKt.interpolateInRange(1.75f * marginTop, 0, .95f, 1f, linearAnimationFraction);
			float titleAlpha = InterpolationUtilsKt.interpolateInRange(0f,1f, .95f, 1f, linearAnimationFraction);
			actionView.setTranslationX(translationX);
			actionView.setScaleX(scale);
			actionView.setScaleY(scale);
			actionView.setAlpha(alpha);

			actionIcon.setTranslationY(titleTranslation);
			actionLabel.setTranslationY(-titleTranslation);
			actionLabel.setAlpha(titleAlpha);

			// The background covers only the revealed right-hand strip: width 400, offset 200,
			// padding 8 gives left 208, top 8, right 392, bottom height minus 8; its alpha matches
			// the action view's.
			bounds.set(getMeasuredWidth() - offsetAbs + padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding);
			background.setAlpha((int)(alpha * 255));
		} else {
			// For swipe-to-left, or before a first swipe-to-right action is bound, the background
			// is the full inset area, in the default color and fully opaque.
			background.setFillColor(defaultBackgroundColor);
			bounds.set(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding);
			background.setAlpha(255);
		}
		lastOffset = swipeOffsetPixels;
		invalidate();
	}

	public boolean hasSwipeActions() {
		return swipeRightAdapter.getCount() > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		background.setBounds(bounds);
		// Empty bounds, as before any swipe or layout, skip drawing.
		if(!bounds.isEmpty()) background.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int measuredWidth = r - l;
		final int measuredHeight = b - t;
		// The gap between the assigned width and the measured width, shared among the children by
		// layoutChildRight.
		final float translateOffset = measuredWidth - getMeasuredWidth();
		final int yTop = 0;
		final int childHeight = measuredHeight;
		int currentRight = measuredWidth - getPaddingRight();

		if (!swipeToRight) {
			for (int i = 0; i < getChildCount(); i++) {
				currentRight = layoutChildRight(yTop, childHeight, translateOffset, currentRight, i);
			}
			bounds.set(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding);
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				layoutChildLeft(yTop, childHeight, i);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int measuredWidthState = MeasureSpec.getMode(widthMeasureSpec);
		final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		for(int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			int newChildHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
			// Each child gets an exact width, visibleWidth while swiping right and itemWidth
			// otherwise, and at most this view's height.
			int newChildWidth = swipeToRight ? visibleWidth : itemWidth;
			int newChildWidthSpec = MeasureSpec.makeMeasureSpec(newChildWidth, MeasureSpec.EXACTLY);
			child.measure(newChildWidthSpec, newChildHeightSpec);
		}

		int minimumWidth = getPaddingLeft();
		for(int i = 0; i < getChildCount(); i++) {
			minimumWidth += getChildAt(i).getMeasuredWidth();
		}
		minimumWidth += getPaddingRight();
		int finalWidth = measuredWidth;
		// The summed child width is used unless the spec is EXACTLY, or AT_MOST with the sum over
		// the limit. Example: AT_MOST 300 with three 80-wide children and no padding gives 240;
		// four give 320, so 300 is used.
		if(measuredWidthState != MeasureSpec.EXACTLY && (measuredWidthState != MeasureSpec.AT_MOST || minimumWidth <= measuredWidth)) {
			finalWidth = minimumWidth;
		}
		setMeasuredDimension(finalWidth, measuredHeight);
		measured = true;
	}

	public void setAdapterForSwipeToLeft(ActionsAdapter actionsAdapter) {
		swipeLeftAdapter = actionsAdapter;
	}

	public void setAdapterForSwipeToRight(ActionsAdapter actionsAdapter) {
		swipeRightAdapter = actionsAdapter;
	}

	/**
	 * ruleSize is the child width onMeasure uses outside swipe-to-right, while minItemWidth and
	 * distance divide the offset in setSwipeOffset.
	 */
	public void setItemWidth(int ruleSize, int minItemWidth, float distance){
		itemWidth = ruleSize;
		minWidth = minItemWidth;
		swipeDistance = distance;
	}
}
