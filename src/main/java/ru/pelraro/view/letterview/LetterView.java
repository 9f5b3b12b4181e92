/*
 * Lays out a fixed set of child slots and then a run of "bubble" children, wrapping the bubbles
 * into rows or, in single-line mode, hiding the overflow behind a count label. Slot 0 holds the
 * left view, slot 1 the right view and slot 2 the more label; slot 3 holds the edit text once one
 * is set, and bubbles follow from bubbleStartIndex. onMeasure walks a horizontal cursor through
 * the bubbles, inserting separators, shrinking the widest bubble or starting a new row. onLayout
 * repeats the same cursor walk to place each view, aligning baselines to the row's baseline view.
 * Both passes share rowInfo and lastBaseline, and layout relies on the maxWidth that measure
 * stored.
 */
package ru.pelraro.view.letterview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ru.pelraro.util.log.Log;

/**
 * Children are addressed by position, so every method that reads a slot by its index assumes
 * addInitialViews has filled slots 0 to 2 and that setEditText has moved bubbleStartIndex when it
 * inserted slot 3.
 */
public class LetterView extends ViewGroup {

    private static final Log log = Log.getLog("LetterView");

    /**
     * Fallback minimum bubble width in pixels, used only when neither minWidthBubble nor
     * minWidthBubbleChars yields a non-zero value.
     */
    private static float defaultMinWidth = 100f;

    private float horizontalSpace = 0f;
    private float verticalSpace = 0f;
    private float offsetFromLeftView = 0f;
    private float offsetFromRightView = 0f;
    private boolean hasLeftView = false;
    private boolean hasRightView = false;
    private boolean singleLine = false;
    private float minWidthBubble = 0f;
    private int minWidthBubbleChars = 0;
    /**
     * Index of the first bubble child: 3 by default, and 4 after setEditText puts the edit text at
     * slot 3.
     */
    private int bubbleStartIndex = 3;
    /**
     * Absolute y of the current row's baseline, or -1 when there is no baseline view; getViewY and
     * getViewBottom align children to it.
     */
    private int lastBaseline = -1;
    private int bubbleHeight;
    private int moreLabelLayoutId;
    private int moreLabelTextId;
    private int moreLabelStringId;
    private int bubbleSeparatorViewId;
    private boolean canAnimateChildren;
    private boolean hasEditText = false;
    /**
     * Cursor and row state written by onMeasure and replayed by onLayout, so the two passes must
     * compute cursors in the same way.
     */
    private CurrentRowInfo rowInfo;
    private TextView moreLabelText;

    public LetterView(final Context context) {
        this(context, null);
    }

    public LetterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.letterViewStyle);
    }

    public LetterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        setBubbleMinWidth(context);
        addInitialViews(context);
    }

    /**
     * Places the left view at the start of the first row and advances the left cursor past it plus
     * offsetFromLeftView, matching the reservation onMeasure made.
     */
    private void layoutLeftView() {
        if (hasLeftView) {
            final View leftView = getChildAt(0);
            leftView.layout(rowInfo.leftCursor, getViewY(leftView), rowInfo.leftCursor + leftView.getMeasuredWidth(),
                    getViewBottom(leftView));
            rowInfo.leftCursor += (int) (leftView.getMeasuredWidth() + offsetFromLeftView);
        }
    }

    private void layoutMoreLabel() {
        final View moreLabelView = getChildAt(2);
        if (moreLabelView.getVisibility() != View.GONE) {
            moreLabelView.layout(rowInfo.leftCursor, getViewY(moreLabelView), rowInfo.leftCursor + moreLabelView.getMeasuredWidth(),
                    getViewBottom(moreLabelView));
        }
    }

    /**
     * Right-aligns the right view against maxWidth minus the right cursor, which starts at the
     * right padding, then grows the right cursor so bubbles stop before it.
     */
    private void layoutRightView() {
        if (hasRightView) {
            final View rightView = getChildAt(1);
            rightView.layout(rowInfo.maxWidth - rightView.getMeasuredWidth() - rowInfo.rightCursor, getViewY(rightView),
                    rowInfo.maxWidth - rowInfo.rightCursor, getViewBottom(rightView));
            rowInfo.rightCursor += (int) (rightView.getMeasuredWidth() + offsetFromRightView);
        }
    }

    /**
     * Replays the measure pass: each visible child from bubbleStartIndex, separators included,
     * goes at the left cursor and wraps when it would cross the right cursor. A wrap recomputes
     * lastBaseline from the wrapping bubble, so later bubbles on that row align to it.
     */
    private void layoutBubbles() {
        for (int i = bubbleStartIndex; i < getChildCount(); i++) {
            final View bubbleView = getChildAt(i);

            if (bubbleView.getVisibility() == GONE) {
                continue;
            }

            final boolean wasFull = exceedsRow(bubbleView);
            if (wasFull) {
                rowInfo.startNewRow();
                lastBaseline = getBaselineOffset(bubbleView);
            }
            final int baseline = bubbleView.getBaseline();
            layoutView(bubbleView);
            // When the baseline read before layout is negative, the view is laid out a second
            // time, so its position is computed again from the values it reports after the first
            // layout; on a new row the row baseline is refreshed first.
            if (baseline < 0) {
                if (wasFull) {
                    lastBaseline = getBaselineOffset(bubbleView);
                }
                layoutView(bubbleView);
            }
            // A bubble followed by a separator advances only by its own width, so the separator
            // sits flush against it; the separator itself, and any bubble with no separator after
            // it, adds horizontalSpace.
            if (isSeparatorView(bubbleView) || !isFollowedBySeparator(bubbleView)) {
                rowInfo.leftCursor += bubbleView.getMeasuredWidth() + horizontalSpace;
            } else {
                if (isFollowedBySeparator(bubbleView)) {
                    rowInfo.leftCursor += bubbleView.getMeasuredWidth();
                }
            }
        }
    }

    private void layoutView(final View bubbleView) {
        bubbleView.layout(rowInfo.leftCursor, getViewY(bubbleView), rowInfo.leftCursor + bubbleView.getMeasuredWidth(),
                getViewBottom(bubbleView));
    }

    /**
     * The edit text runs from the left cursor to the right edge, maxWidth minus the right cursor,
     * so it fills whatever is left of its row rather than its measured width.
     */
    private void layoutEditText() {
        if (hasEditText) {
            final View editText = getChildAt(3);

            if (exceedsRow(editText)) {
                rowInfo.startNewRow();
                lastBaseline = getBaselineOffset(editText);
            }
            editText.layout(rowInfo.leftCursor, getViewY(editText), rowInfo.maxWidth - rowInfo.rightCursor,
                    getViewBottom(editText));
            rowInfo.leftCursor += editText.getMeasuredWidth() + horizontalSpace;
        }
    }

    /**
     * Bubbles get exactly bubbleHeight and at most the full inner width minus one horizontalSpace,
     * so a single bubble can never be wider than an empty row.
     */
    private void measureBubble(final View bubbleView) {
        bubbleView.measure(MeasureSpec
                .makeMeasureSpec(rowInfo.maxWidth - getPaddingRight() - getPaddingLeft() - (int) horizontalSpace, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bubbleHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Measures bubbles left to right while tracking firstChild, the first bubble of the current
     * row. An overflowing bubble either wraps or forces the widest bubble of the row to shrink by
     * the overflow. In single-line mode, the bubbles that do not fit are hidden and counted, and
     * the more label is shown; removed records that the label has already been reserved, so a
     * second overflow only updates its count.
     */
    private void measureBubbles() {
        int firstChild = bubbleStartIndex;
        boolean removed = false;

        // Separators are inserted before the loop so getWidthWithSeparator can include them; they
        // are skipped below and only counted as part of the bubble before them.
        addSeparators();

        for (int i = bubbleStartIndex; i < getChildCount(); i++) {
            final View bubbleView = getChildAt(i);

            if (isSeparatorAt(i)) {
                continue;
            }
            // A row is full when the cursors meet, which happens after a shrink below. In
            // single-line mode nothing after that point is measured, and the bubbles beyond it
            // keep their previous visibility.
            if (rowInfo.isRowFull()) {
                if (singleLine) {
                    break;
                }
                rowInfo.startNewRow();
                firstChild = i;
            }

            measureBubble(bubbleView);
            // Visibility is reset on every pass, because an earlier single-line pass may have
            // hidden this bubble.
            bubbleView.setVisibility(View.VISIBLE);

            if (exceedsRow(bubbleView)) {
                final View widest = getChildAt(findWidestIndex(firstChild, i));
                // Overflow is how far the bubble, its spacing and its separator reach past the
                // right limit. For example, with maxWidth 400, left cursor 250, right cursor 16,
                // horizontalSpace 8 and a 130px bubble: 250 + 138 + 16 - 400 = 4.
                final int overflow = rowInfo.leftCursor + getWidthWithSeparator(bubbleView) + rowInfo.rightCursor - rowInfo.maxWidth;

                // The bubble wraps only if it is not first in its row and shrinking the widest
                // bubble would take it to minWidthBubble or below. With minWidthBubble 100 and
                // overflow 30, a 150px widest bubble shrinks to 120, while a 120px one forces the
                // wrap. The first bubble of a row always shrinks.
                if (i != firstChild && !(widest.getMeasuredWidth() > minWidthBubble + overflow)) {
                    if (singleLine) {
                        final int remaining = hideRemainingBubbles(i);
                        if (removed) {
                            setMoreLabelTextStr(remaining);
                            break;
                        } else if (remaining > 0 && moreLabelText != null) {
                            setMoreLabelTextStr(remaining);
                            // The label's measured width is reserved on the current row before
                            // bubbles are measured again, so they must fit beside it.
                            rowInfo.leftCursor += measureChildAt(2).width + horizontalSpace;
                            // step back so the previous bubble is measured again next to the more label
                            if (i > bubbleStartIndex) {
                                rowInfo.leftCursor -= getChildAt(i - 1).getMeasuredWidth() + horizontalSpace;
                                i -= 1;
                            }
                            // This decrement, together with the loop's increment, re-examines the
                            // same index, or the previous one when the step back above also ran.
                            i -= 1;
                            removed = true;
                            continue;
                        }
                        break;
                    }
                    rowInfo.startNewRow();
                    firstChild = i;
                    // The wrapped bubble opens the new row, so the cursor, freshly reset to the
                    // padding, moves past its width and separator.
                    rowInfo.leftCursor += getWidthWithSeparator(bubbleView);
                } else {
                    // The width is read before shrinkView, because the widest bubble may be this
                    // very bubble, and the cursor update below needs its unshrunk size.
                    final int rightPartSize = getWidthWithSeparator(bubbleView);
                    shrinkView(widest, overflow);
                    if (singleLine) {
                        final int remaining = hideRemainingBubbles(i + 1);
                        if (removed) {
                            setMoreLabelTextStr(remaining);
                            break;
                        } else if (remaining > 0 && moreLabelText != null) {
                            setMoreLabelTextStr(remaining);
                            rowInfo.leftCursor += measureChildAt(2).width + horizontalSpace;
                        } else {
                            break;
                        }
                        // Re-examines the shrunk bubble with the label width now reserved; if it
                        // still overflows, it is shrunk again or hidden.
                        i -= 1;
                        removed = true;
                    } else {
                        firstChild = i + 1;
                        // Adding the width minus the overflow puts the left cursor exactly at
                        // maxWidth minus the right cursor. isRowFull is then true, so the next
                        // bubble starts a new row, and firstChild already points at it.
                        rowInfo.leftCursor += rightPartSize - overflow;
                    }
                }
            } else {
                rowInfo.leftCursor += getWidthWithSeparator(bubbleView);
            }
        }
        final View moreLabel = getChildAt(2);
        // The label is shown only when a single-line pass hid bubbles; otherwise it is GONE and
        // layoutMoreLabel skips it.
        moreLabel.setVisibility(removed ? View.VISIBLE : View.GONE);
    }

    private void measureEditText() {
        if (hasEditText) {
            final View editText = getChildAt(3);
            editText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(bubbleHeight, MeasureSpec.EXACTLY));
            // If the edit text does not fit, the multi-line case opens a new row without advancing
            // the cursor, since layoutEditText stretches it to the row's end anyway.
            if (exceedsRow(editText) && !singleLine) {
                rowInfo.startNewRow();
            } else {
                rowInfo.leftCursor += editText.getMeasuredWidth();
            }
        }
    }

    private MeasureInfo measureChildAt(int pos) {
        return measureView(getChildAt(pos));
    }

    /**
     * Measures with both dimensions unspecified, so the view reports its natural size regardless
     * of the row width.
     */
    private MeasureInfo measureView(final View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return new MeasureInfo(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * True only when separators are configured, a child follows index i, and that child is not
     * already a separator; so the last child gets none, and repeated measure passes add no
     * duplicates.
     */
    private boolean hasSeparatorAfter(final int i) {
        return bubbleSeparatorViewId != 0 && (i + 1 < getChildCount()) && !isFollowedBySeparator(getChildAt(i));
    }

    /**
     * Counts the bubble's width, horizontalSpace and any separator after it against the space
     * between the cursors. With maxWidth 400, left cursor 250 and right cursor 16, a 120px bubble
     * with 8px spacing fits (394), while a 130px one does not (404).
     */
    private boolean exceedsRow(final View bubbleView) {
        return (rowInfo.leftCursor + getWidthWithSeparator(bubbleView)) + rowInfo.rightCursor > rowInfo.maxWidth;
    }

    /**
     * The first row is as tall as the tallest side view and its content is centred in that height.
     * firstRowOffset is half the extra height, and rowSpacing is at least that offset. For
     * example, lineHeight 40, side view 60 and verticalSpace 8 give firstRowHeight 60, offset 10
     * and rowSpacing 10.
     */
    private void updateRowInfo() {
        rowInfo.lineHeight = getMaxRowHeight();
        rowInfo.firstRowHeight = adjustHeightForSides(rowInfo.lineHeight);
        rowInfo.firstRowOffset = Math.max((rowInfo.firstRowHeight - rowInfo.lineHeight) / 2, 0);
        rowInfo.rowSpacing = (int) Math.max(verticalSpace, rowInfo.firstRowOffset);
    }

    /**
     * Remeasures the view at exactly its current width minus pixes, keeping its measured height
     * fixed.
     */
    private void shrinkView(final View view, final int pixes) {
        final int width = view.getMeasuredWidth() - pixes;
        final int height = view.getMeasuredHeight();

        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Measures the child right after v and returns its natural width; callers check
     * isFollowedBySeparator first.
     */
    private int getSeparatorWidth(final View v) {
        final View separator = getNextView(v);
        separator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return separator.getMeasuredWidth();
    }

    /**
     * Slot 2 is always filled: with a configured layout, the text view id must resolve to a
     * TextView or construction fails; otherwise an empty View holds the slot and moreLabelText
     * stays null, which turns off the single-line label.
     */
    private void addMoreLabel() {
        View moreLabelView = null;
        if (moreLabelLayoutId != 0) {
            if (moreLabelTextId == 0) {
                throw new IllegalArgumentException("You must specify 'mMoreLabelTextId' argument");
            }
            moreLabelView = LayoutInflater.from(getContext()).inflate(moreLabelLayoutId, null, false);

            moreLabelText = (TextView) moreLabelView.findViewById(moreLabelTextId);
            if (moreLabelText == null) {
                throw new IllegalArgumentException("'mMoreLabelTextId' argument must indicates to TextView");
            }
        }
        if (moreLabelView == null) {
            moreLabelView = new View(getContext());
        }
        addView(moreLabelView, 2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inserting at i + 1 shifts the later children, but the loop then reaches the new separator at
     * i + 1 and skips it by isSeparatorAt.
     */
    private void addSeparators() {
        for (int i = bubbleStartIndex; i < getChildCount(); i++) {
            if (!isSeparatorAt(i) && hasSeparatorAfter(i)) {
                final View separator =
                        LayoutInflater.from(getContext()).inflate(bubbleSeparatorViewId, this, false);
                final ViewGroup.LayoutParams separatorLp = separator.getLayoutParams();
                // addViewInLayout avoids requesting another layout while measuring. The inflated
                // params are rewrapped as LetterLayoutParams with the separator flag set, keeping
                // their width and height, or using WRAP_CONTENT when there are none.
                addViewInLayout(separator, i + 1, separatorLp == null ?
                        new LetterLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true) :
                        new LetterLayoutParams(separatorLp.width, separatorLp.height, true));
            }
        }
    }

    /**
     * Hides every child from the given index to the end and returns how many of them are not
     * separators. The separator just before the index is hidden too, so no separator dangles
     * before the more label.
     */
    private int hideRemainingBubbles(final int currentBubbleIndex) {
        if (currentBubbleIndex < bubbleStartIndex) {
            throw new IllegalArgumentException("currentBubbleIndex should not be less than " + bubbleStartIndex);
        }
        if (currentBubbleIndex > 1) {
            final View separator = getChildAt(currentBubbleIndex - 1);
            if (isSeparatorView(separator)) {
                separator.setVisibility(GONE);
            }
        }

        int remainingItems = 0;
        for (int i = currentBubbleIndex; i < getChildCount(); i++) {
            final View rem = getChildAt(i);
            rem.setVisibility(GONE);
            if (!isSeparatorView(rem)) {
                remainingItems++;
            }
        }

        return remainingItems;
    }

    private View getLeftView() {
        return getChildAt(0);
    }

    private int getLetterViewHeight() {
        updateRowInfo();
        return getPaddingTop() + rowInfo.getTotalHeight() + getPaddingBottom();
    }

    private int getTopOffset() {
        return rowInfo.getLastRowContentOffset() + getPaddingTop();
    }

    /**
     * Chooses the view whose baseline defines the first row: the left view if present, then the
     * first bubble, then the visible more label, then the right view; null makes getBaselineOffset
     * return -1.
     */
    private View getBaselineView() {
        if (hasLeftView) {
            return getChildAt(0);
        }
        if (bubbleStartIndex < getChildCount()) {
            return getChildAt(bubbleStartIndex);
        }
        if (getChildAt(2).getVisibility() == View.VISIBLE) {
            return getChildAt(2);
        }
        if (hasRightView) {
            return getChildAt(1);
        }
        return null;
    }

    /**
     * Treats each character as half the bubble text size wide; for example, 4 characters at 28px
     * text give 56px.
     */
    private float calcMinWidth(final int minWidthBubbleChars, final Context context) {
        final float bubbleTextSize = getBubbleTextSize(context);
        return minWidthBubbleChars * (bubbleTextSize / 2f);
    }

    private float getBubbleTextSize(final Context context) {
        final Resources resources = context.getResources();
        return resources.getDimension(R.dimen.bubble_text_size);
    }

    /**
     * The horizontal space a bubble takes in a row: its measured width, horizontalSpace, and the
     * width of the separator after it, if any.
     */
    private int getWidthWithSeparator(final View bubbleView) {
        int width = bubbleView.getMeasuredWidth() + (int) horizontalSpace;
        if (isFollowedBySeparator(bubbleView)) {
            width += getSeparatorWidth(bubbleView);
        }
        return width;
    }

    /**
     * Centres the view vertically in the current row, offset by the top of the last row plus the
     * top padding.
     */
    private int getViewTop(final View view) {
        final int currentRowHeight = rowInfo.getCurrentRowHeight();
        return (currentRowHeight - view.getMeasuredHeight()) / 2 + getTopOffset();
    }

    /**
     * Returns the absolute y of the view's baseline, or of its bottom when it reports no baseline,
     * for the row it would be centred in.
     */
    private int getBaselineOffset(final View bubbleView) {
        if (bubbleView != null) {
            return getViewTop(bubbleView) + getBaselineOrHeight(bubbleView);
        }
        return -1;
    }

    private View getNextView(final View view) {
        return getChildAt(indexOfChild(view) + 1);
    }

    private int getBaselineOrHeight(final View view) {
        return view.getBaseline() == -1 ? view.getMeasuredHeight() : view.getBaseline();
    }

    /**
     * Without a row baseline, the bottom is the centred top plus the height, folded into one
     * division; with one, it is the baseline-aligned top from getViewY plus the measured height.
     */
    private int getViewBottom(final View view) {
        final int top;
        final int offset;

        if (lastBaseline == -1) {
            final int heights = rowInfo.getCurrentRowHeight() + view.getMeasuredHeight();
            top = heights / 2;
            offset = getTopOffset();
        } else {
            top = getViewY(view);
            offset = view.getMeasuredHeight();
        }

        return top + offset;
    }

    /**
     * Aligns the view so its own baseline lands on lastBaseline; views that report no baseline, or
     * rows without one, are centred instead.
     */
    private int getViewY(final View view) {
        if (lastBaseline != -1 && view.getBaseline() != -1) {
            return lastBaseline - getBaselineOrHeight(view);
        }
        return getViewTop(view);
    }

    protected boolean isFollowedBySeparator(final View v) {
        final int bubbleViewIndex = indexOfChild(v);
        return isSeparatorAt(bubbleViewIndex + 1);
    }

    protected boolean isSeparatorAt(final int index) {
        return isSeparatorView(getChildAt(index));
    }

    protected boolean isSeparatorView(final View v) {
        // The cast relies on every child carrying LetterLayoutParams, which checkLayoutParams and
        // generateLayoutParams ensure for views added through addView.
        return v != null && ((LetterLayoutParams) v.getLayoutParams()).isSeparator;
    }

    public void readAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.LetterView, defStyle, 0);
        horizontalSpace = styledAttrs.getDimension(R.styleable.LetterView_horizontalSpace, 0f);
        verticalSpace = styledAttrs.getDimension(R.styleable.LetterView_verticalSpace, 0f);
        offsetFromLeftView = styledAttrs.getDimension(R.styleable.LetterView_offsetFromLeftView, 0f);
        offsetFromRightView = styledAttrs.getDimension(R.styleable.LetterView_offsetFromRightView, 0f);
        minWidthBubble = styledAttrs.getDimension(R.styleable.LetterView_minWidthBubble, 0f);
        minWidthBubbleChars = styledAttrs.getInt(R.styleable.LetterView_minWidthBubbleChars, 0);
        singleLine = styledAttrs.getBoolean(R.styleable.LetterView_android_singleLine, false);
        moreLabelLayoutId = styledAttrs.getResourceId(R.styleable.LetterView_moreLabelLayout, 0);
        moreLabelTextId = styledAttrs.getResourceId(R.styleable.LetterView_moreLabelTextId, 0);
        moreLabelStringId = styledAttrs.getResourceId(R.styleable.LetterView_moreLabelStringId, 0);
        // Falls back to the bubble_height dimension resource when the attribute is not set.
        bubbleHeight = styledAttrs.getDimensionPixelSize(R.styleable.LetterView_bubbleHeight, context.getResources().getDimensionPixelSize(R.dimen.bubble_height));
        canAnimateChildren = styledAttrs.getBoolean(R.styleable.LetterView_canAnimateChildren, false);
        bubbleSeparatorViewId = styledAttrs.getResourceId(R.styleable.LetterView_bubbleSeparatorViewId, 0);
        styledAttrs.recycle();
    }

    /**
     * Removes from the end down to bubbleStartIndex, so indices stay valid and separators go too,
     * while the fixed slots and the edit text are kept.
     */
    public void removeBubbles() {
        for (int i = getChildCount() - 1; i >= bubbleStartIndex; i--) {
            removeViewAt(i);
        }
    }

    /**
     * Inserted at slot 3, ahead of any bubbles, which is why bubbleStartIndex moves to 4.
     */
    public void setEditText(final EditText editText) {
        addView(editText, 3);
        this.hasEditText = true;
        bubbleStartIndex = 4;
    }

    /**
     * Rejecting plain LayoutParams makes ViewGroup.addView convert them through
     * generateLayoutParams, so each child ends up with LetterLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof LetterLayoutParams;
    }

    public int adjustHeightForSides(final int height) {
        int result = height;
        if (hasLeftView) {
            result = Math.max(result, getLeftView().getMeasuredHeight());
        }
        if (hasRightView) {
            result = Math.max(result, getRightView().getMeasuredHeight());
        }
        return result;
    }

    /**
     * Starts from bubbleHeight and takes the tallest child, other than the side views, met before
     * the running width plus the right view's width passes this view's measured width. The child
     * that crosses the limit is still counted, because the height is taken before the width check.
     */
    public int getMaxRowHeight() {
        int horizontal = 0;
        int tallest = bubbleHeight;
        final int parentWidth = getMeasuredWidth();
        final int lastViewWidth = hasRightView ? getChildAt(1).getMeasuredWidth() : 0;
        for (int i = 0; i < getChildCount(); i++) {
            if ((hasRightView && i == 1) || (hasLeftView && i == 0)) {
                continue;
            }
            final View bubbleView = getChildAt(i);
            final int w = bubbleView.getMeasuredWidth();
            final int h = bubbleView.getMeasuredHeight();
            tallest = tallest < h ? h : tallest;
            if ((horizontal + w) + lastViewWidth > parentWidth) {
                break;
            }
            horizontal += w + horizontalSpace;
        }
        return tallest;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LetterLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new LetterLayoutParams(p.width, p.height, false);
    }

    public int getBubblesCount() {
        return getChildCount() - bubbleStartIndex;
    }

    public View getEditText() {
        return getChildAt(3);
    }

    public int getIndex() {
        return bubbleStartIndex;
    }

    public int getLastRowOffset() {
        return getTopOffset();
    }

    public View getRightView() {
        return getChildAt(1);
    }

    /**
     * Scans the inclusive range [from, to], separators included, keeping the earliest index on
     * ties.
     */
    public int findWidestIndex(final int from, final int to) {
        int result = from;
        for (int i = from; i <= to; i++) {
            if (getChildAt(i).getMeasuredWidth() > getChildAt(result).getMeasuredWidth()) {
                result = i;
            }
        }

        return result;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        rowInfo.leftCursor = getPaddingLeft();
        rowInfo.rightCursor = getPaddingRight();
        rowInfo.rowCount = 0;
        // Cursors and the row count are reset, but maxWidth is kept from onMeasure, so layout
        // depends on a preceding measure pass.
        updateRowInfo();

        // The baseline is fixed before any placement, so the side views and the first row of
        // bubbles share it; layoutBubbles replaces it on each wrap.
        lastBaseline = getBaselineOffset(getBaselineView());
        layoutLeftView();
        layoutRightView();
        layoutBubbles();
        layoutMoreLabel();
        layoutEditText();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The spec size is used whatever its mode, so the view always takes the full width it is
        // offered.
        rowInfo.maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        rowInfo.leftCursor = getPaddingLeft();
        rowInfo.rightCursor = getPaddingRight();
        rowInfo.rowCount = 0;

        if (hasLeftView) {
            final MeasureInfo measureInfo = measureChildAt(0);

            rowInfo.leftCursor += (int) (measureInfo.width + offsetFromLeftView);
        }
        if (hasRightView) {
            final MeasureInfo measureInfo = measureChildAt(1);

            rowInfo.rightCursor += (int) (measureInfo.width + offsetFromRightView);
        }

        measureBubbles();
        measureEditText();

        // The height comes from the rows counted by the measure pass, computed after all children
        // are measured, since it reads their heights.
        setMeasuredDimension(rowInfo.maxWidth, getLetterViewHeight());
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The transition is installed once, only when none is set, and then animates child changes
        // in this view alone rather than in the parent hierarchy.
        if (canAnimateChildren) {
            setupLayoutTransition();
        }
    }

    public void setLeftAndRightView(final View leftView, final View rightView) {
        setLeftView(leftView);
        setRightView(rightView);
    }

    public void setLeftView(final View leftView) {
        removeView(getChildAt(0));
        addView(leftView, 0);
        hasLeftView = true;
    }

    public void setRightView(final View rightView) {
        removeView(getChildAt(1));
        // A null right view keeps slot 1 filled with an empty View, but hasRightView is false, so
        // it takes no space and is skipped in layout.
        hasRightView = rightView != null;
        addView(rightView != null ? rightView : new View(getContext()), 1,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSingleLine(final boolean singleLine) {
        this.singleLine = singleLine;
    }

    private void addInitialViews(final Context context) {
        addView(new View(context), 0);
        addView(new View(context), 1);
        addMoreLabel();
        // rowInfo keeps the padding values seen here, and startNewRow resets cursors to them, so
        // only the first row reserves room for the side views.
        rowInfo = new CurrentRowInfo(getPaddingLeft(), getPaddingRight());
    }

    private void setBubbleMinWidth(final Context context) {
        if (minWidthBubbleChars != 0) {
            final float minW = calcMinWidth(minWidthBubbleChars, context);
            if (minW != 0f) {
                final float paddingLeft = context.getResources().getDimension(R.dimen.bubble_padding_left);
                final float paddingRight = context.getResources().getDimension(R.dimen.bubble_padding_right);
                // A character-based minimum adds room for bubbleHeight and both bubble paddings.
                // For example, 56px of text, a 48px height and 8px paddings on each side give
                // 120px; this overrides the minWidthBubble attribute.
                minWidthBubble = minW + bubbleHeight + paddingLeft + paddingRight;
            }
        }
        if (minWidthBubble == 0) {
            minWidthBubble = defaultMinWidth;
        }
    }

    /**
     * Formats the label string resource with the count, then remeasures the text so the width
     * reserved next reflects the new text.
     */
    private void setMoreLabelTextStr(final int count) {
        moreLabelText.setText(getContext().getString(moreLabelStringId, count));
        measureView(moreLabelText);
    }

    private void setupLayoutTransition() {
        if (getLayoutTransition() == null) {
            final LayoutTransition lt = new LayoutTransition();
            lt.setDuration(150L);
            lt.setAnimateParentHierarchy(false);
            lt.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void endTransition(final LayoutTransition transition, final ViewGroup container, final View view, final int transitionType) {
                    log.d("endTransition(" + "ViewGroup container " + container + " , View view " + view + " , int transitionType " + transitionType + " ) {");
                }

                @Override
                public void startTransition(final LayoutTransition transition, final ViewGroup container, final View view, final int transitionType) {
                    log.d("startTransition(" + "ViewGroup container " + container + " , View view " + view + " , int transitionType " + transitionType + " ) {");
                }
            });
            setLayoutTransition(lt);
        }
    }

    /**
     * Marks whether a child is a separator that addSeparators inserted; the layout params of every
     * other child carry false.
     */
    public static class LetterLayoutParams extends ViewGroup.LayoutParams {

        private boolean isSeparator;

        public LetterLayoutParams(final int width, final int height, final boolean isSeparator) {
            super(width, height);
            this.isSeparator = isSeparator;
        }
    }

    private static class MeasureInfo {
        private final int width;
        private final int height;

        private MeasureInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Row arithmetic in pixels: rowCount counts rows after the first, leftCursor and rightCursor
     * are the space used from each edge of the current row, and maxWidth is the total width.
     */
    private static class CurrentRowInfo {
        private int rowCount;
        private int leftCursor;
        private int rightCursor;
        private int paddingLeft;
        private int paddingRight;
        private int maxWidth;
        private int firstRowHeight;
        private int firstRowOffset;
        private int lineHeight;
        private int rowSpacing;

        /**
         * Sums the first row, each later row, the spacing, and one more rowSpacing when there are
         * extra rows and the first row is taller. For example, with firstRowHeight 60, lineHeight
         * 40, offset 10, rowSpacing 10 and rowCount 2: 60 + 80 + 10 + 10 = 160.
         */
        private int getTotalHeight() {
            return firstRowHeight + (lineHeight * rowCount) + getSpacingTotal() + ((rowCount > 0 && firstRowOffset > 0) ? rowSpacing : 0);
        }

        public CurrentRowInfo(final int leftPadding, final int rightPadding) {
            paddingLeft = leftPadding;
            paddingRight = rightPadding;
        }

        /**
         * Cursors return to the padding captured at construction, not to the side-view offsets
         * that onMeasure adds for the first row.
         */
        public void startNewRow() {
            leftCursor = paddingLeft;
            rightCursor = paddingRight;
            rowCount++;
        }

        /**
         * Uses >= so a row the shrink step filled exactly counts as full.
         */
        public boolean isRowFull() {
            return (leftCursor + rightCursor) >= maxWidth;
        }

        /**
         * With rowCount 2, firstRowHeight 60 and lineHeight 40, the last row starts at 40 + 60 =
         * 100; the first row starts at 0.
         */
        private int getLastRowStart() {
            return rowCount > 0 ? ((rowCount - 1) * lineHeight) + firstRowHeight : 0;
        }

        private int getLastRowContentOffset() {
            return getLastRowStart() + getSpacingTotal();
        }

        /**
         * The first gap is only the part of rowSpacing that the first row's centring offset does
         * not already cover, and each later gap is a full rowSpacing. With rowSpacing 10, offset
         * 10 and rowCount 2, that is 0 + 10 = 10.
         */
        private int getSpacingTotal() {
            int spacing = 0;
            if (rowCount > 0) {
                spacing += Math.max(rowSpacing - firstRowOffset, 0);
                if (rowCount > 1) {
                    spacing += rowSpacing * (rowCount - 1);
                }
            }
            return spacing;
        }

        private int getCurrentRowHeight() {
            return rowCount > 0 ? lineHeight : firstRowHeight;
        }
    }
}
