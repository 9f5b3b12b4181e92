/*
 * A focusable, outside-touchable PopupWindow that lists items through ListPopupAdapter and passes
 * row taps to the given listener. The constructor inflates the list layout, which also creates the
 * adapter, then sizes the window: height is item count times a fixed row height plus background
 * padding, and width is the widest measured row clamped between min and max dimensions. A global
 * layout listener on the root view records the root height and the part hidden from the visible
 * display frame, which the touch interceptor reads. dismiss tears down the listeners and content
 * on its first call and leaves contentGroup null.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.fragments.adapter.ListPopupAdapter;

public class ListPopupWindow<T extends ArraySelectionDialog.ActionEnum> extends PopupWindow  {

    private ViewGroup contentGroup;
    private ListPopupAdapter adapter;

    private int keyboardHeight;
    private int screenHeight;


    public ListPopupWindow(Context context, List itemList, AdapterView.OnItemClickListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentGroup = inflateContent(context, R.layout.list_popup_content, itemList);
        setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
        setContentView(contentGroup);

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        getContentView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        setTouchInterceptor(new TouchInterceptor());

        // Has to run after inflateContent, since getListView reads contentGroup.
        setItemClickListener(listener);

        // Both sizes read the adapter, which inflateContent created above.
        setHeight(computeHeight(context));
        setWidth(measureWidth(context));
    }

    /**
     * Tracks the root view height and the part of it that is not in the visible display frame.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The hidden part is the root height minus the visible frame's height; for example, a
            // 2000 px root with a 1200 px visible frame gives 800.
            Rect r = new Rect();
            View contentView = getContentView().getRootView();
            contentView.getWindowVisibleDisplayFrame(r);
            setScreenHeight(contentView.getRootView().getHeight());
            setKeyboardHeight(getScreenHeight() - (r.bottom - r.top));
        }
    };

    /**
     * Measures every row, adds horizontal background padding, then clamps. Example: widest row
     * 300, padding 8 + 8, min 200, max 400 gives 316.
     */
    private int measureWidth(Context context) {
        int maxContentWidth = 0;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            int contentWidth = measureItemWidth(context, i);
            if (contentWidth > maxContentWidth) {
                maxContentWidth = contentWidth;
            }
        }
        Rect padding = getBackgroundPadding(context);

        int popupWidth = maxContentWidth + padding.left + padding.right;
        int minWidth = getMinWidth(context);
        int maxWidth = getMaxWidth(context);
        if (popupWidth < minWidth) {
            return minWidth;
        } else if (popupWidth > maxWidth) {
            return maxWidth;
        }
        return popupWidth;
    }

    private Rect getBackgroundPadding(Context context) {
        Drawable background = context.getResources().getDrawable(R.drawable.window_popup_bg);
        Rect padding = new Rect();
        background.getPadding(padding);
        return padding;
    }

    private int getMaxWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.overflow_popup_max_width);
    }

    private int measureItemWidth(Context context, int i) {
        // Each row view is created fresh with no parent and measured AT_MOST the max width with
        // unbounded height, so its measured width is the width it wants, capped at the max.
        View view = getAdapter().getView(i, null, null);
        int spentWidth = View.MeasureSpec.makeMeasureSpec(getMaxWidth(context), View.MeasureSpec.AT_MOST);
        int spentHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spentWidth, spentHeight);
        return view.getMeasuredWidth();
    }

    private int getMinWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.overflow_popup_min_width);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check makes dismiss calls after the first skip this cleanup; getListView needs
        // contentGroup, so listeners are cleared before it is set to null.
        if (contentGroup != null) {
            setContentView(null);
            getListView().setOnItemClickListener(null);
            contentGroup.setOnTouchListener(null);
            setTouchInterceptor(null);
            contentGroup.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            contentGroup = null;
        }
    }

    public int computeHeight(Context context) {
        Rect padding = getBackgroundPadding(context);
        int padV = padding.top + padding.bottom;
        // Every row counts as the fixed item height; for example, 3 rows of 48 px plus 8 + 8
        // padding give 160.
        return getAdapter().getCount() * context.getResources().getDimensionPixelSize(R.dimen.listpopup_window_item_height) + padV;
    }

    public ListPopupAdapter getAdapter() {
        return adapter;
    }

    protected ViewGroup inflateContent(Context context, int layoutId, List itemList) {
        ViewGroup contentGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // Creating the adapter here is a side effect; getAdapter returns null until this runs.
        adapter = new ListPopupAdapter(context.getApplicationContext(), itemList);
        ListView listView = contentGroup.findViewById(R.id.popup_list);
        listView.setAdapter(adapter);
        return contentGroup;
    }

    protected ListView getListView() {
        return (ListView) contentGroup.findViewById(R.id.popup_list);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        getListView().setOnItemClickListener(listener);
    }

    private class TouchInterceptor implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_OUTSIDE is handled; a raw point inside the content's visible rect
            // dismisses the popup. Other actions return false so the popup handles them as usual.
            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                Rect r = new Rect();
                getContentView().getGlobalVisibleRect(r);
                if (r.contains((int)motionEvent.getRawX(), (int)motionEvent.getRawY())) {
                    dismiss();
                    return true;
                }
                isTouchOutside(motionEvent);
                return true;
            }
            return false;
        }

        private boolean isTouchOutside(MotionEvent event) {
            // True for an event at raw (0, 0), or, while showing, one below the visible display
            // frame as tracked by the layout listener.
            return (event.getRawX() == 0 && event.getRawY() == 0)
                    || (isShowing() && event.getRawY() > getScreenHeight() - getKeyboardHeight());
        }
    }

    private int getKeyboardHeight() {
        return keyboardHeight;
    }

    private int getScreenHeight() {
        return screenHeight;
    }

    private void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    private void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
