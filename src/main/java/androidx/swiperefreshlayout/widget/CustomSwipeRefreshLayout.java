package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's swipe-to-refresh layout. It lives in the library's package so it can read the
 * refresh state and the progress circle the library keeps package-private.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True while a refresh runs or the progress circle is on screen (the user is pulling it or it
     * is animating back), so a nested list leaves the gesture to this layout.
     */
    public boolean isRunning() {
        return mRefreshing || (mCircleView != null && mCircleView.getVisibility() == View.VISIBLE);
    }
}
