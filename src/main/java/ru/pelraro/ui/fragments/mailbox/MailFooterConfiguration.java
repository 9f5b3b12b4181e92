/*
 * Builds and maintains a container of footer items, each keyed by an enum constant that supplies
 * its own add delegate. Items sit in a SortedList, and the code treats list index i and container
 * child i as the same item for additions, removals and height queries. Only the last child carries
 * the configured bottom padding; every other child's bottom padding is reset to zero.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.mail.R;

import ru.pelraro.utils.datastructures.SortedList;

public class MailFooterConfiguration<T extends Enum<T> & AddFooterComponentDelegate.DelegateProvider> {
    private int bottomPadding;
    private final LinearLayout container;
    private final MailFooterContainer footerContainer;
    private SortedList items = new SortedList();

    public MailFooterConfiguration(Context context, MailFooterContainer footerContainer) {
        this.container = createContainer(context);
        this.footerContainer = footerContainer;
    }

    private View getLastChild() {
        LinearLayout linearLayout = this.container;
        // On an empty container the index is -1, for which getChildAt returns null, and
        // applyPadding then does nothing.
        return linearLayout.getChildAt(linearLayout.getChildCount() - 1);
    }

    private boolean containsView(View view, View root) {
        if (view == root) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (containsView(view, viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isNewView(View view) {
        return view != null && !containsView(view, this.container);
    }

    private LinearLayout createContainer(Context context) {
        return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footer_container, null);
    }

    private void resetPaddings() {
        // Stops one short of the last child, so the padding just applied to it is kept.
        for (int i = 0; i < this.container.getChildCount() - 1; i++) {
            applyPadding(this.container.getChildAt(i), 0);
        }
    }

    private void applyPadding(View view, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
    }

    private void applyBottomPadding(View view) {
        applyPadding(view, this.bottomPadding);
    }

    /**
     * The view that holds every footer item; this is what the message container shows as footer.
     */
    public View getFooter() {
        return container;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public int getItemHeight(T footerItem) {
        int height = 0;
        if (!contains(footerItem)) {
            return 0;
        }
        int i = 0;
        // Keeps scanning after a match, so the height is that of the last matching child; a child
        // not yet laid out reports 0.
        while (i < this.items.size()) {
            if (this.items.get(i) == footerItem) {
                height = this.container.getChildAt(i).getHeight();
            }
            i++;
        }
        return height;
    }

    public int getHeightBefore(T footerItem) {
        if (!contains(footerItem)) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) == footerItem) {
                return height;
            }
            // Assigns instead of adding, so the result is the height of the child just before the
            // item: with heights 10, 20 and 30, the third gives 20 and the first gives 0.
            height = this.container.getChildAt(i).getHeight();
        }
        return height;
    }

    public boolean contains(T item) {
        return this.items.contains(item);
    }

    public void addItem(View view, T item) {
        // A null view, or one already inside the container at any depth, is ignored, so the same
        // view is not added twice.
        if (isNewView(view)) {
            removeItem(item);
            int index = this.items.insert(item);
            // When the new item lands first and others exist, child 0 is still the wrapper of the
            // previous first item, and its first subview is removed before the delegate inserts
            // the new child.
            if (index == 0 && this.items.size() > 1 && ((ViewGroup) this.container.getChildAt(0)).getChildCount() > 0) {
                ((ViewGroup) this.container.getChildAt(0)).removeViewAt(0);
            }
            ((AddFooterComponentDelegate.DelegateProvider) item).getDelegate().addFooterComponent(this, view, index);
        }
    }

    public void removeItem(T item) {
        int index = this.items.binarySearch(item);
        // binarySearch returns a negative index for an absent item, so removing an item that was
        // never added does nothing.
        if (index >= 0 && index < this.items.size()) {
            ((ViewGroup) this.container.getChildAt(index)).removeAllViews();
            this.container.removeViewAt(index);
            this.items.remove(index);
        }
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        // Also resets the other children, so a child that used to be last loses its old padding.
        updateLastChildPadding();
    }

    void updateLastChildPadding() {
        applyBottomPadding(getLastChild());
        resetPaddings();
    }

    public interface MailFooterContainer {
    }
}
