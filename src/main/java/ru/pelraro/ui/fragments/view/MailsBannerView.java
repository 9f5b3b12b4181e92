/*
 * Banner row for the mail list built on AbstractMailsItemView. Each child added through addView is
 * routed by id into a field. Measuring and layout both use two lines: the ad label, flexible
 * subject, law info, label and ad-choices container, then a flexible snippet beside a width-capped
 * install view. A progress text that is in neither line is measured on its own and centred over
 * the padded area after the normal layout.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MailsBannerView extends AbstractMailsItemView {

	private View snippetView;
	private View installView;
	private View labelView;
	private View progressTextView;
	private View leftView;
	private View googleAdLabel;
	private View adChoicesContainer;
	private View lawInfoView;

	public MailsBannerView(Context context) {
		this(context, null);
	}

	public MailsBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MailsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void assignChildView(View v) {
		// The checkbox id comes from a different R class than the others; ids with no case here go
		// to the superclass's assignChildView.
		switch (v.getId()) {
            case R.id.progress_text:
                setProgressTextView(v);
                break;
            case R.id.label:
                setLabelView(v);
                break;
            case R.id.snippet:
                setSnippetView(v);
                break;
            case com.vk.qr.R.id.checkbox:
                setLeftView(v);
                break;
            case R.id.install:
                setInstallView(v);
                break;
            case R.id.google_ad_label:
                googleAdLabel = v;
                break;
            case R.id.law_info_lable:
                lawInfoView = v;
                break;
            case R.id.ad_choices_container:
                adChoicesContainer = v;
                break;
            default:
                super.assignChildView(v);
		}
	}

	private void addBottomLine(int parentSpaceInPx) {
		// Multiplying before dividing keeps integer precision: 1000 px of space caps the install
		// view at 1000 * 40 / 100 = 400 px, while the flexible snippet takes what is left.
		measureLine(parentSpaceInPx,
				ViewLine.of(
						LineElement.of(snippetView).setFlexible(),
						LineElement.of(installView).setAtMostWidth(parentSpaceInPx * 40 / 100)));
	}

	protected void setLeftView(View leftView) {
		this.leftView = leftView;
	}

	protected void setSnippetView(View snippetView) {
		this.snippetView = snippetView;
	}

	protected void setInstallView(View installView) {
		this.installView = installView;
	}

	private void setLabelView(View labelView) {
		this.labelView = labelView;
	}

	private void setProgressTextView(View progressTextView) {
		this.progressTextView = progressTextView;
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// The field is set before super.addView attaches the child; only children added through
		// this two-argument overload are routed.
		assignChildView(child);
		super.addView(child, params);
	}

	@Override
	protected List<View> getViewsForLinesMeasure() {
		List<View> result = super.getViewsForLinesMeasure();
		// The snippet is appended as the bottom line's anchor, which needs the superclass to
		// return a mutable list.
		result.add(getBottomLineAnchorView());
		return result;
	}

	@Override
	protected int layoutContent(int parentSpaceInPx, int startPosY) {

		// The top row starts at startPosY and returns the y where the snippet and install row
		// begins; that second row's result goes back to the caller.
		int topMargin = layoutRow(parentSpaceInPx, startPosY, 1, googleAdLabel, getSubject(), lawInfoView, labelView, adChoicesContainer);
		return layoutRow(parentSpaceInPx, topMargin, 0, getBottomLineViews());
	}

	@Override
	protected void measureSubjectLine(int parentSpaceInPx) {
        measureLine(parentSpaceInPx,
                ViewLine.of(
                        LineElement.of(googleAdLabel),
                        LineElement.of(getSubject()).setFlexible(),
                        LineElement.of(lawInfoView),
                        LineElement.of(labelView),
                        LineElement.of(adChoicesContainer)
                ));
		addBottomLine(parentSpaceInPx);
	}

	@Override
	protected View getLeftView() {
		return leftView;
	}

	@NotNull
	protected View[] getBottomLineViews() {
		return new View[]{snippetView, installView};
	}

	protected View getBottomLineAnchorView() {
		return snippetView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The progress text is measured with this view's own incoming specs, since it belongs to
		// no measured line.
		measureChild(progressTextView, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after the superclass layout, so this position is the last one applied to the
		// progress text.
		layoutProgressText();
	}

	protected void layoutProgressText() {
		// Centres within the padded area using integer division; e.g. width 1000, padding 16 on
		// each side and a 200 px child give left = 16 + (968 - 200) / 2 = 400.
		int left = getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - progressTextView.getMeasuredWidth()) / 2;
		int top = getPaddingTop() + ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) - progressTextView.getMeasuredHeight()) / 2;
		progressTextView.layout(left, top, left + progressTextView.getMeasuredWidth(), top + progressTextView.getMeasuredHeight());
	}

	public View getSnippet() {
		return snippetView;
	}

	protected View getInstallView() {
		return installView;
	}

	protected View getLabel() {
		return labelView;
	}

	public View getLawInfo() {
		return lawInfoView;
	}

	@Nullable
	public View getAdChoicesContainer() {
		// Null when no child with the ad-choices id has been added.
		return adChoicesContainer;
	}
}
