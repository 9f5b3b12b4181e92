/*
 * Lays out one mail inside a thread, built on the snippet row of the parent class. The sender
 * takes the subject's role because getSubject returns it. The header row therefore shows the
 * sender, with status icons, the date and the flag around it. Below come an optional order status
 * line, the snippet, and then the extra container and the tags group when they are not GONE.
 * getViewsForLinesMeasure and measureSubjectLine follow this same top-to-bottom order.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

public class ThreadMailItemView extends SnippetMailsItemView {

    private View orderStatus;

    public ThreadMailItemView(Context context) {
        this(context, null);
    }

    public ThreadMailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadMailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void assignChildView(View view) {
        final int viewId = view.getId();
        // Keeps the order_status child and sends other ids to the parent class; getOrderStatus
        // stays null unless such a child is assigned, and the visibility checks below require it.
        if (viewId == R.id.order_status) {
            orderStatus = view;
        } else {
            super.assignChildView(view);
        }
    }

    @Override
    protected View getDividerAnchor() {
        final View unread = getUnread();
        // The divider anchors to the unread marker only while that marker is VISIBLE. When it is
        // INVISIBLE or GONE, the anchor falls back to getSubject, which here is the sender.
        return (unread.getVisibility() == VISIBLE) ? unread : getSubject();
    }

    public View getOrderStatus() {
        return orderStatus;
    }

    @Override
    public View getSubject() {
        // Returns the sender, so inherited code that works with the subject acts on the sender
        // view.
        return getSender();
    }

    @Override
    protected List<View> getViewsForLinesMeasure() {
        // The list follows the rows from top to bottom and leaves out GONE views. tagsGroup may be
        // null, while extraContainer is used without a null check.
        final List<View> viewsList = new ArrayList<>();
        viewsList.add(getSender());
        if (getOrderStatus().getVisibility() != GONE) {
            viewsList.add(getOrderStatus());
        }
        viewsList.add(getSnippet());
        if (extraContainer.getVisibility() != GONE) {
            viewsList.add(extraContainer);
        }
        if (tagsGroup != null && tagsGroup.getVisibility() != GONE) {
            viewsList.add(tagsGroup);
        }
        return viewsList;
    }

    @Override
    protected int layoutContent(int widthMeasureSpec, int heightMeasureSpec) {
        // The first row holds the unread, reply and forward icons, the sender, the folder and the
        // other icons, the date, relevant and the flag. Its result becomes the running height
        // passed as the second argument to each following row.
        int height = layoutRow(widthMeasureSpec, heightMeasureSpec, 3, getUnread(), getReply(), getForward(), getSender(), getFolder(), getTransactionIcon(), getReminder(), getAttach(), getImportant(),
                getDate(), getRelevant(), getFlag());
        if (getOrderStatus().getVisibility() != GONE) {
            // Order status gets its own row only when it is not GONE; otherwise the snippet
            // follows the header directly.
            height = layoutRow(widthMeasureSpec, height, 0, getOrderStatus());
        }
        height = layoutRow(widthMeasureSpec, height, 0, getSnippet());
        return height;
    }

    @Override
    protected void measureSubjectLine(int availableWidth) {
        measureLine(availableWidth, ViewLine.of(
                LineElement.of(getUnread()), LineElement.of(getReply()), LineElement.of(getForward()),
                LineElement.of(getSender()).setFlexible(),
                LineElement.of(getFolder()), LineElement.of(getTransactionIcon()), LineElement.of(getReminder()), LineElement.of(getAttach()), LineElement.of(getImportant()),
                LineElement.of(getDate()), LineElement.of(getRelevant()), LineElement.of(getFlag()))
        );
        // The order status line is measured on every call regardless of its visibility, while the
        // extra container and tags lines below are added only when they are not GONE.
        measureLine(availableWidth, ViewLine.of(LineElement.of(getOrderStatus()).setFlexible()));
        measureLine(availableWidth, ViewLine.of(LineElement.of(getSnippet()).setFlexible()));
        if (extraContainer.getVisibility() != GONE) {
            measureLine(availableWidth, ViewLine.of(LineElement.of(extraContainer).setFlexible()));
        }
        if (tagsGroup != null && tagsGroup.getVisibility() != GONE) {
            measureLine(availableWidth, ViewLine.of(LineElement.of(tagsGroup).setFlexible()));
        }
    }
}
