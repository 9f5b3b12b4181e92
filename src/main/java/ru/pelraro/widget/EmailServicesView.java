/*
 * Shows the list of mail services vertically, and caps its height by the row height, a row-count
 * limit and a height given by the host. setAdapter passes the row height to an
 * EmailServicesAdapter, and onMeasure turns the three limits into an AT_MOST height spec.
 * dispatchTouchEvent runs a main-thread timer that reports long presses to the listener, and it
 * consumes no event on its own.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.Authenticator.R;

/**
 * The list of mail services at login. Rows are serviceHeight tall, and no more than
 * maxServicesCount rows (or as many as fit the available height) are shown at once. A long press
 * anywhere on the list is reported as press started and released.
 */
public class EmailServicesView extends RecyclerView {

    public interface OnLongClickEvents {
        void onPressStarted();

        void onPressReleased();
    }

    /**
     * When the attribute is absent this is Integer.MAX_VALUE, so only the available height limits
     * the row count.
     */
    private final int maxServicesCount;
    /**
     * When the attribute is unset this is zero, which turns off both the height cap in onMeasure
     * and the push to the adapter.
     */
    private final int serviceHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int availableHeight = Integer.MAX_VALUE;
    private OnLongClickEvents longClickEvents;
    /**
     * Only the delayed startPress sets this, and it decides whether a release is reported, so a
     * short tap gives neither callback.
     */
    private boolean pressStarted;
    private final Runnable startPress = () -> {
        pressStarted = true;
        if (longClickEvents != null) {
            longClickEvents.onPressStarted();
        }
    };

    public EmailServicesView(Context context) {
        this(context, null);
    }

    public EmailServicesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmailServicesView);
        try {
            maxServicesCount = a.getInt(R.styleable.EmailServicesView_maxServicesCount, Integer.MAX_VALUE);
            serviceHeight = a.getDimensionPixelSize(R.styleable.EmailServicesView_serviceHeight, 0);
        } finally {
            a.recycle();
        }
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAvailableHeight(int availableHeight) {
        this.availableHeight = availableHeight;
        requestLayout();
    }

    public void setOnLongClickEventsListener(OnLongClickEvents listener) {
        longClickEvents = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Only an EmailServicesAdapter receives the height; other adapters keep their own row
        // sizes.
        if (adapter instanceof EmailServicesAdapter && serviceHeight > 0) {
            ((EmailServicesAdapter) adapter).setItemHeight(serviceHeight);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (serviceHeight > 0) {
            // With serviceHeight 100, availableHeight 350 and maxServicesCount 5, there are
            // 350/100 = 3 rows and the spec is at most 300. max(1, …) keeps one row when less than
            // a row fits, and the min below then clips that row to availableHeight.
            int rows = Math.min(maxServicesCount, Math.max(1, availableHeight / serviceHeight));
            int maxHeight = rows * serviceHeight;
            heightSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, availableHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressStarted = false;
                // Each gesture clears the flag and schedules startPress after the platform
                // long-press timeout.
                handler.postDelayed(startPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving alone does not cancel the press; the pending press is dropped only once
                // the list is being dragged as a scroll.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(startPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both drop a press that is still pending, and report a release only
                // after a press has started.
                handler.removeCallbacks(startPress);
                if (pressStarted) {
                    pressStarted = false;
                    if (longClickEvents != null) {
                        longClickEvents.onPressReleased();
                    }
                }
                break;
            default:
                break;
        }
        // Every event still reaches the super call, so scrolling and item taps work as usual.
        return super.dispatchTouchEvent(event);
    }
}
