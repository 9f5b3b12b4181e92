/*
 * Lays out a mail list row: a subclass-supplied left view at the top-left, subclass-placed content
 * to its right, and a divider along the top or bottom edge starting under an anchor view. Children
 * with the divider and subject ids are captured as they are added. onMeasure sizes the divider,
 * the left view and its optional icon, then gives the subject line the width left after the left
 * view and padding. The row height is the taller of the stacked lines and the left view. onLayout
 * places the left view, calls layoutContent, then places the divider. ViewLine and LineElement
 * describe baseline-aligned rows for measureLine and layoutLine.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Log;

public abstract class AbstractMailsItemView extends ViewGroup {

    private static final Log log = Log.getLog(AbstractMailsItemView.class.getSimpleName());

    private View subject;
    private View divider;

    private DividerAlignment dividerAlignment = DividerAlignment.BOTTOM;

    public AbstractMailsItemView(Context context) {
        this(context, null);
    }

    public AbstractMailsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToPadding(false);
        setClickable(true);

    }

    /**
     * Treats the non-null views from getViewsForLinesMeasure as stacked lines and sums their outer
     * heights, then takes the left view's outer height if that is larger. Example: a 40 px subject
     * with 4 px margins above and below gives 48; a 56 px left view raises it to 56.
     */
    private int getMaxLineHeight() {
        int linesHeight = 0;
        for (View line : getViewsForLinesMeasure()) {
            if (line != null) {
                final int outerHeight = getOuterHeight(line);
                linesHeight += outerHeight;
            }
        }
        return Math.max(linesHeight, getOuterHeight(getLeftView()));
    }

    /**
     * Returns the offset that puts the view's baseline on selectedBaseline; a view with no
     * baseline (-1) aligns its bottom instead. Example: selected baseline 30 and view baseline 12
     * give 18.
     */
    private int getBaselineTop(View view, int selectedBaseline) {
        int baseline = (view.getBaseline() >= 0 ? view.getBaseline() : view.getMeasuredHeight());
        return selectedBaseline - baseline;
    }

    /**
     * The icon is not confined to the left view: its bottom-right corner lands avatar_icon_margin
     * pixels beyond the left view's bottom-right corner. Example: a left view ending at 60,60, a 4
     * px margin and a 16 px icon place the icon from 48,48 to 64,64.
     */
    private void layoutLeftView(int left0, int top0) {
        MarginLayoutParams avatarLayoutParams = (MarginLayoutParams)getLeftView().getLayoutParams();
        int top = top0 + avatarLayoutParams.topMargin;
        int left = left0 + avatarLayoutParams.leftMargin;
        int right = left + getLeftView().getMeasuredWidth();
        int bottom = top + getLeftView().getMeasuredHeight();
        getLeftView().layout(left, top, right, bottom);
        View avatarIcon = getLeftViewIcon();
        if (avatarIcon != null && avatarIcon.getVisibility() == VISIBLE) {
            int avatarIconOffset = getResources().getDimensionPixelSize(R.dimen.avatar_icon_margin);
            right = right + avatarIconOffset;
            left = right - avatarIcon.getMeasuredWidth();
            bottom = bottom + avatarIconOffset;
            top = bottom - avatarIcon.getMeasuredHeight();
            avatarIcon.layout(left, top, right, bottom);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Capturing before super.addView keeps the fields set for every child, since ViewGroup's
        // other addView overloads and XML inflation end up here.
        assignChildView(child);
        super.addView(child, index, params);
    }

    /**
     * Only the divider and subject ids are matched; a later child with the same id replaces the
     * earlier one.
     */
    protected void assignChildView(View child) {
        switch (child.getId()) {
            case R.id.divider:
                divider = child;
                break;
            case R.id.subject:
                subject = child;
                break;
        }
    }

    @Override
    public void childDrawableStateChanged(View child) {
        super.childDrawableStateChanged(child);
    }

    /**
     * Requires MarginLayoutParams; the generateLayoutParams overrides supply them for inflated
     * children and for those added without params.
     */
    protected int getOuterHeight(View view) {
        MarginLayoutParams layoutParams = ((MarginLayoutParams) view.getLayoutParams());
        return view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
    }

    protected int getOuterWidth(View view) {
        MarginLayoutParams layoutParams = ((MarginLayoutParams) view.getLayoutParams());
        return view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * Places children left to right from left0, skipping null or GONE ones and advancing by each
     * child's margins plus measured width. The child at index baseline is the reference: its top
     * is top0 plus its top margin, and the others shift to share its baseline. Only the reference
     * child's bottom plus its bottom margin is returned as the row's bottom.
     */
    protected int layoutRow(int left0, int top0, int baseline, View... children) {
        int left = left0;
        View baseChild = children[baseline];
        MarginLayoutParams layoutParams = (MarginLayoutParams) baseChild.getLayoutParams();
        // align by top of selected (baseChild)
        int top = top0 + layoutParams.topMargin;
        for (View child : children) {
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams childLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            left += childLayoutParams.leftMargin;
            int childTop = top;
            if (child != baseChild) {
                // Example with zero margins: a reference baseline of 20 and a child baseline of 14
                // give childTop = top + 6; equal top and bottom margins cancel out.
                int childTopOffset = childLayoutParams.topMargin - childLayoutParams.bottomMargin + getBaselineTop(child, baseChild.getBaseline());
                childTop += childTopOffset;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + childLayoutParams.rightMargin;
        }
        return baseChild.getBottom() + layoutParams.bottomMargin;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public View getDivider() {
        return divider;
    }

    public DividerAlignment getDividerAlignment() {
        return dividerAlignment;
    }

    protected View getDividerAnchor() {
        return getSubject();
    }

    protected View getLeftViewIcon() {
        return null;
    }

    protected abstract View getLeftView();

    public View getSubject() {
        return subject;
    }

    protected List<View> getViewsForLinesMeasure() {
        List<View> views = new ArrayList<View>();
        views.add(getSubject());
        return views;
    }

    /**
     * The empty body skips ViewGroup's jump of this view's and its children's drawables to their
     * current state, so state transitions play out instead of being cut short.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
    }

    protected abstract int layoutContent(int contentLeft, int contentTop);

    /**
     * Views keep line order, nulls included; the reference is the selected element, or index 0
     * when none is selected.
     */
    protected int layoutLine(int left, int top, ViewLine line) {
        View[] viewsToLayout = new View[line.getElements().size()];
        for (int i = 0; i < viewsToLayout.length; i++) {
            LineElement lineElement = (LineElement) line.getElements().get(i);
            viewsToLayout[i] = lineElement.getView();
        }
        return layoutRow(left, top, line.getSelectedIndex(), viewsToLayout);

    }

    /**
     * Visible non-flexible elements are measured with their own specs (0, an UNSPECIFIED spec,
     * when never set) and their outer widths are subtracted from lineWidth. The flexible element
     * then gets the remainder EXACTLY, clamped at 0, and only the last visible flexible element is
     * measured. Example: 300 px with a 24 px icon and 4 px margins on each side leaves 268 px.
     */
    protected void measureLine(int lineWidth, ViewLine line) {
        LineElement flexibleElement = null;
        for (LineElement element : (List<LineElement>) line.getElements()) {
            View view = element.getView();
            if (view != null && view.getVisibility() != GONE) {
                if (element.isFlexible()) {
                    // measured last with the width left over by the other elements
                    flexibleElement = element;
                    continue;
                }
                view.measure(element.getWidthSpec(), element.getHeightSpec());
                lineWidth -= getOuterWidth(view);
            }
        }
        if (flexibleElement != null) {
            int width = Math.max(lineWidth, 0);
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            View view = flexibleElement.getView();
            int heightMeasureSpec = flexibleElement.getHeightSpec();
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void measureSubjectLine(int lineWidth) {
        // the subject is the single, flexible element of the line
        ViewLine line = ViewLine.of(
                LineElement.of(getSubject()).setFlexible()
        );
        measureLine(lineWidth, line);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The ripple hotspot follows every touch except a cancel; whether to intercept is left to
        // ViewGroup.
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL
                && getBackground() instanceof RippleDrawable) {
            getBackground().setHotspot(event.getX(), event.getY());
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int contentLeft;
        int contentTop;
        contentLeft = left + getOuterWidth(getLeftView());
        contentTop = getPaddingTop();

        layoutLeftView(left, getPaddingTop());

        layoutContent(contentLeft, contentTop);
        // The divider comes after layoutContent so the anchor's left edge, which both alignments
        // read, comes from this pass.
        dividerAlignment.layout(getDivider(), getDividerAnchor(), l, t, r, b);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        int wsize = MeasureSpec.getSize(wms);
        int contentWidth = wsize;
        // The divider and the left view must exist here; measureChild subtracts this view's
        // padding from the parent specs itself.
        measureChild(getDivider(), wms, hms);
        measureChild(getLeftView(), wms, hms);
        View avatarIcon = getLeftViewIcon();
        if (avatarIcon != null && avatarIcon.getVisibility() == VISIBLE) {
            measureChild(avatarIcon, wms, hms);
        }

        contentWidth = contentWidth - getOuterWidth(getLeftView())
                - getPaddingLeft() - getPaddingRight();

        measureSubjectLine(contentWidth);

        setMeasuredDimension(wsize, getMaxLineHeight()
                + getPaddingTop() + getPaddingBottom()
        );
    }

    public void setDividerAlignment(DividerAlignment dividerAlignment) {
        this.dividerAlignment = dividerAlignment;
    }

    protected void setSubject(View subject) {
        this.subject = subject;
    }

    /**
     * Both alignments use this view's own coordinates, so r - l is its width and b - t its height.
     * The divider runs from the anchor's left edge, or l when there is no anchor, to the right
     * edge, ignoring padding.
     */
    public enum DividerAlignment {
        TOP {
            @Override
            void layout(View view, View anchor, int l, int t, int r, int b) {
                int left;
                if (anchor != null) {
                    left = anchor.getLeft();
                } else {
                    left = l;
                }
                view.layout(left, 0, r - l, view.getMeasuredHeight());
            }
        }, BOTTOM {
            @Override
            void layout(View view, View anchor, int l, int t, int r, int b) {
                int left = anchor != null ? anchor.getLeft() : l;
                view.layout(left, b - t - view.getMeasuredHeight(), r - l, b - t);
            }
        };

        abstract void layout(View view, View anchor, int l, int t, int r, int b);

    }

    /**
     * Chainable description of one view in a line. Specs start at 0, an UNSPECIFIED spec; a
     * flexible element's width comes from measureLine instead of widthSpec, and a selected one
     * becomes the baseline reference.
     */
    protected static class LineElement {
        private boolean flexible;
        private boolean selected;
        private int widthSpec = 0;
        private int heightSpec = 0;
        private final View view;

        private LineElement(View view) {
            this.view = view;
        }

        static LineElement of(View view) {
            return new LineElement(view);
        }

        LineElement select() {
            selected = true;
            return this;
        }

        int getHeightSpec() {
            return heightSpec;
        }

        View getView() {
            return view;
        }

        int getWidthSpec() {
            return widthSpec;
        }

        public boolean isSelected() {
            return selected;
        }

        boolean isFlexible() {
            return flexible;
        }

        LineElement setExactHeight(int exactHeight) {
            this.heightSpec = MeasureSpec.makeMeasureSpec(exactHeight, MeasureSpec.EXACTLY);
            return this;
        }

        LineElement setAtMostWidth(int atMostWidth) {
            this.widthSpec = MeasureSpec.makeMeasureSpec(atMostWidth, MeasureSpec.AT_MOST);
            return this;
        }

        LineElement setFlexible() {
            this.flexible = true;
            return this;
        }

        LineElement setExactWidth(int exactWidth) {
            this.widthSpec = MeasureSpec.makeMeasureSpec(exactWidth, MeasureSpec.EXACTLY);
            return this;
        }
    }

    /**
     * Non-empty, fixed-size list of elements backed by the passed array; getElements returns a
     * read-only view, and index 0 is the default selection.
     */
    public static class ViewLine {
        private final List elements;

        private ViewLine(LineElement[] elements) {
            if (elements.length == 0) {
                throw new IllegalArgumentException("Elements array must not be empty!");
            }
            this.elements = Arrays.asList(elements);
        }

        static ViewLine of(LineElement... elements) {
            return new ViewLine(elements);
        }

        public View getSelectedView() {
            return ((LineElement) elements.get(getSelectedIndex())).getView();
        }

        public int getSelectedIndex() {
            for (int i = 0; i < elements.size(); i++) {
                LineElement element = (LineElement) elements.get(i);
                if (element.isSelected()) {
                    return i;
                }
            }
            return 0;
        }

        List getElements() {
            return Collections.unmodifiableList(elements);
        }
    }
}
