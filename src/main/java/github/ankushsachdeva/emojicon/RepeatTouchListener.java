/*
 * Turns a press-and-hold on a view into repeated clicks. ACTION_DOWN clicks once and schedules
 * repeatRunnable after initialDelay, and each run reschedules itself repeatInterval later before
 * clicking again. currentView is the shared state: startRepeat sets it, stopRepeat clears it, and
 * the runnable does nothing once it is null. Lifting the finger, a cancel, a touch outside, or the
 * view detaching from its window all call stopRepeat, which drops the pending callback and
 * unpresses the view.
 */
package github.ankushsachdeva.emojicon;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    private final View.OnClickListener clickListener;
    private View currentView;
    private Handler handler = new Handler();
    private final int initialDelay;
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (RepeatTouchListener.this.currentView != null) {
                // Removing before posting keeps at most one pending run, and taking the uptime
                // before onClick measures the interval from this tick rather than from the end of
                // the click.
                RepeatTouchListener.this.handler.removeCallbacks(RepeatTouchListener.this.repeatRunnable);
                RepeatTouchListener.this.handler.postAtTime(RepeatTouchListener.this.repeatRunnable, RepeatTouchListener.this.currentView, SystemClock.uptimeMillis() + ((long) RepeatTouchListener.this.repeatInterval));
                RepeatTouchListener.this.clickListener.onClick(RepeatTouchListener.this.currentView);
            }
        }
    };
    private final int repeatInterval;

    /**
     * Zero delays are accepted and repeat as fast as the handler allows; only negative values are
     * rejected.
     */
    public RepeatTouchListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
        if (clickListener == null) {
            throw new IllegalArgumentException("null runnable");
        } else if (initialDelay < 0 || repeatInterval < 0) {
            throw new IllegalArgumentException("negative interval");
        } else {
            this.initialDelay = initialDelay;
            this.repeatInterval = repeatInterval;
            this.clickListener = clickListener;
        }
    }

    private void startRepeat(View v) {
        // Ends any earlier repeat first, so a new press never leaves a second view registered or a
        // stale callback queued.
        stopRepeat();
        this.currentView = v;
        // Listening for detach lets onViewDetachedFromWindow stop the repeat if the view leaves
        // its window mid-press.
        this.currentView.addOnAttachStateChangeListener(this);
        this.handler.removeCallbacks(this.repeatRunnable);
        this.handler.postAtTime(this.repeatRunnable, this.currentView, SystemClock.uptimeMillis() + ((long) this.initialDelay));
    }

    private void stopRepeat() {
        this.handler.removeCallbacks(this.repeatRunnable);
        if (this.currentView != null) {
            this.currentView.setPressed(false);
            this.currentView.removeOnAttachStateChangeListener(this);
            this.currentView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down, up, cancel and outside return true and so consume those events; moves and other
        // actions return false and reach the view's own handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRepeat(v);
                v.setPressed(true);
                this.clickListener.onClick(v);
                return true;
            // ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE all end the repeat.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                stopRepeat();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stopRepeat();
    }
}
