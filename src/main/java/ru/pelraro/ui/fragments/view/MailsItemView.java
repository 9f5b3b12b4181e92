/*
 * Regular message row built on AbstractMailsItemView, with children routed by id into fields as
 * addView receives them. Measuring stacks a flexible subject line, then a line of status icons
 * around the flexible sender, then the extra container and tags group when they are visible.
 * Layout places the icon row, then the subject row unless it is gone, and then pins the extra
 * container and tags group to the bottom edge next to the left checkbox. Accessibility services
 * see none of the children.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

public class MailsItemView extends AbstractMailsItemView {

	private View checkBox;
	private View avatarIcon;
	protected View tagsGroup;
	protected View extraContainer;
	private View reminderView;
	private View relevantView;
	private View unreadView;
	private View senderView;
	private View folderView;
	private View importantView;
	private View dateView;
	private View replyView;
	private View forwardView;
	private View attachView;
	private View flagView;
	private View transactionIconView;

	public MailsItemView(Context context) {
		this(context, null);
	}

    public MailsItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        // Hides all descendants from accessibility services, so they see the row as one item and
        // none of its child views.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Routes the child before attaching it; only this two-argument overload routes children.
		assignChildView(child);
		super.addView(child, params);
	}

	@Override
	protected void assignChildView(View v) {
		// tagsGroup and extraContainer are protected so subclasses can reach them; ids with no
		// case go to the superclass.
		switch (v.getId()) {
            case R.id.tags_group:
                tagsGroup = v;
                break;
            case R.id.folder:
                folderView = v;
                break;
            case R.id.reminder:
                reminderView = v;
                break;
            case R.id.relevant:
                relevantView = v;
                break;
            case R.id.unread:
                unreadView = v;
                break;
            case R.id.sender:
                senderView = v;
                break;
            case R.id.important:
                importantView = v;
                break;
            case R.id.date:
                dateView = v;
                break;
            case com.vk.qr.R.id.checkbox:
                checkBox = v;
                break;
            case R.id.reply:
                replyView = v;
                break;
            case R.id.forward:
                forwardView = v;
                break;
            case R.id.attach:
                attachView = v;
                break;
            case R.id.flag:
                flagView = v;
                break;
            case R.id.avatar_icon:
                avatarIcon = v;
                break;
            case R.id.transaction_icon:
                transactionIconView = v;
                break;
            case R.id.extra_container:
                extraContainer = v;
                break;
            default:
                super.assignChildView(v);
		}
	}

	@Override
	protected int layoutContent(int parentSpaceInPx, int startPosY) {
		// Lays out the icon and sender row from startPosY, passes 3 through to layoutRow, and
		// returns the y below that row.
		int result = layoutRow(parentSpaceInPx, startPosY,
                3,
                unreadView, replyView, forwardView,
                senderView,
                folderView,
                transactionIconView,
                reminderView, attachView, importantView, dateView, relevantView, flagView);
		// A gone subject adds no row, so the result stays at the bottom of the first row.
		if (getSubject().getVisibility() != View.GONE) {
			result = measureSubjectHeight(parentSpaceInPx, result);
		}
		return result;
	}

	/**
	 * Lays out the subject alone as one row from startPosY and returns the y below it; subclasses
	 * can override it to change that row.
	 */
	protected int measureSubjectHeight(int parentSpaceInPx, int startPosY) {
		return layoutRow(parentSpaceInPx, startPosY, 0, getSubject());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// extraContainer is read without a null check, so the inflated layout must contain an
		// extra_container child, while tagsGroup may be missing.
		if (extraContainer.getVisibility() != View.GONE) {
			// The left edge skips the padding plus getOuterWidth of the left view, and the bottom
			// is b minus the bottom padding; e.g. padding 16 and an outer width of 56 put left at
			// 72.
			int left = getPaddingLeft() + getOuterWidth(getLeftView());
			extraContainer.layout(left, b - getPaddingBottom() - extraContainer.getMeasuredHeight(), left + extraContainer.getMeasuredWidth(), b - getPaddingBottom());
		}

		// Tags get the same left edge and bottom edge as the extra container.
		if (tagsGroup != null && tagsGroup.getVisibility() != View.GONE) {
			int left = getPaddingLeft() + getOuterWidth(getLeftView());
			tagsGroup.layout(left, b - getPaddingBottom() - tagsGroup.getMeasuredHeight(), left + tagsGroup.getMeasuredWidth(), b - getPaddingBottom());
		}
	}

	@Override
	protected void measureSubjectLine(int parentSpaceInPx) {
		// Lines are measured in this order: the subject, the icon row, then the extra container
		// and tags group, each only when visible, matching what getViewsForLinesMeasure adds.
		addSubjectLine(parentSpaceInPx);
		measureLine(parentSpaceInPx,
                ViewLine.of(
                        LineElement.of(unreadView),
                        LineElement.of(replyView),
                        LineElement.of(forwardView),
                        LineElement.of(senderView).setFlexible(),
                        LineElement.of(folderView),
                        LineElement.of(reminderView),
                        LineElement.of(transactionIconView),
                        LineElement.of(attachView),
                        LineElement.of(importantView),
                        LineElement.of(dateView),
                        LineElement.of(relevantView),
                        LineElement.of(flagView)
                )
        );

		if (extraContainer.getVisibility() != View.GONE) {
            measureLine(parentSpaceInPx,
                    ViewLine.of(LineElement.of(extraContainer).setFlexible()));
		}

		if (tagsGroup != null && tagsGroup.getVisibility() != View.GONE) {
            measureLine(parentSpaceInPx,
                    ViewLine.of(LineElement.of(tagsGroup).setFlexible()));
		}
	}

	protected void addSubjectLine(int parentSpaceInPx) {
        measureLine(parentSpaceInPx,
                ViewLine.of(LineElement.of(getSubject()).setFlexible()));
	}

	@Override
	protected List<View> getViewsForLinesMeasure() {
		List<View> result = super.getViewsForLinesMeasure();
		// The sender is always added; the extra container and tags group are added only when not
		// gone, mirroring measureSubjectLine.
		result.add(senderView);
		if (extraContainer.getVisibility() != View.GONE) {
			result.add(extraContainer);
		}

		if (tagsGroup != null && tagsGroup.getVisibility() != View.GONE) {
			result.add(tagsGroup);
		}

		return result;
	}

	@Override
	protected View getLeftView() {
		// The checkbox is the left view whose outer width offsets the bottom views in onLayout.
		return checkBox;
	}

	public View getReminder() {
		return reminderView;
	}

	public View getRelevant() {
		return relevantView;
	}

	public View getUnread() {
		return unreadView;
	}

	public View getReply() {
		return replyView;
	}

	public View getForward() {
		return forwardView;
	}

	public View getSender() {
		return senderView;
	}

	public View getFolder() {
		return folderView;
	}

	public View getImportant() {
		return importantView;
	}

	public View getFlag() {
		return flagView;
	}

	public View getDate() {
		return dateView;
	}

	public View getAttach() {
		return attachView;
	}

	public View getTransactionIcon() {
		return transactionIconView;
	}

	@Override
	public View getLeftViewIcon() {
		// The avatar icon, not the checkbox, is reported as the left view's icon.
		return avatarIcon;
	}
}
