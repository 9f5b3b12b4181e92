/*
 * Shows an mm:ss countdown that ticks once a second on the view's message queue and reports
 * completion to a listener. start sets RUNNING and the remaining seconds, then posts tickRunnable.
 * That runnable decrements, redraws and reposts itself until zero, then marks FINISHED and calls
 * the listener. stop, which onDetachedFromWindow also calls, removes pending ticks and returns to
 * PENDING. Saved state stores the remaining seconds with a wall-clock timestamp; on restore the
 * elapsed time is subtracted and the countdown resumes through tick.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.StringRes;

import java.util.Date;

import ru.pelraro.android_utils.ViewUtilsKt;
import com.my.mail.R;
import ru.pelraro.ui.view.FontTextView;

public class CounterTextView extends FontTextView {

    private int remainingSeconds;
    private String counterText;
    private Status status;
    private CounterCompleteListener completeListener;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // With 1 second left, this tick shows 00:00 and reposts; completion fires on the next
            // tick one second later, without another redraw.
            if (remainingSeconds > 0) {
                remainingSeconds--;
                updateText();
                scheduleTick();
            } else {
                status = Status.FINISHED;
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }
    };

    public CounterTextView(Context context) {
        this(context, null);
    }

    public CounterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        status = Status.PENDING;
    }

    private void scheduleTick() {
        ViewUtilsKt.postDelayedUntilDetached(this, tickRunnable, 1000L);
    }

    private void tick() {
        if (status == Status.RUNNING) {
            if (remainingSeconds <= 0) {
                // Restoring can push the remainder below zero, so it is clamped before 00:00 is
                // shown and completion is reported.
                remainingSeconds = 0;
                status = Status.FINISHED;
                updateText();
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            } else {
                // Resuming goes through start, which redraws at once and schedules the next tick.
                start(remainingSeconds);
            }
        }
    }

    private void updateText() {
        int remaining = remainingSeconds;
        int seconds = remaining % 60;
        // Example: 3725 seconds gives seconds 5 and minutes 62 % 60 = 2, shown as 02:05; whole
        // hours are dropped.
        int minutes = remaining / 60 % 60;
        String stringFormattedTime = String.format("%02d:%02d", minutes, seconds);
        if (counterText != null) {
            // counterText is used as a format string whose first argument is the mm:ss text.
            setText(String.format(counterText, stringFormattedTime));
        } else {
            setText(String.valueOf(stringFormattedTime));
        }
    }

    public Status getStatus() {
        return status;
    }

    public void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CounterTextView);
        if (typedArray != null) {
            // -1 means the attribute is absent, so counterText stays null and only the time is
            // shown.
            int counterTextId = typedArray.getResourceId(0, -1);
            if (counterTextId != -1) {
                counterText = getContext().getString(counterTextId);
            }
            typedArray.recycle();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            remainingSeconds = bundle.getInt("state_count");
            counterText = bundle.getString("state_counter_text");
            status = (Status) bundle.getSerializable("state_status");
            long previousDateMillis = bundle.getLong("state_time");
            // subtract the time that passed while the state was saved
            remainingSeconds -= Math.round((new Date().getTime() - previousDateMillis) / 1000f);
            // tick acts only when the restored status is RUNNING; a PENDING or FINISHED counter
            // keeps its values and is not restarted.
            tick();
            super.onRestoreInstanceState(bundle.getParcelable("state_bundle_parent"));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_bundle_parent", super.onSaveInstanceState());
        bundle.putInt("state_count", remainingSeconds);
        bundle.putString("state_counter_text", counterText);
        bundle.putSerializable("state_status", status);
        bundle.putLong("state_time", new Date().getTime());
        return bundle;
    }

    public void start(int remainingSeconds) {
        this.status = Status.RUNNING;
        this.remainingSeconds = remainingSeconds;
        updateText();
        scheduleTick();
    }

    public void stop() {
        // Removing the pending tick stops the countdown without calling the completion listener.
        removeCallbacks(tickRunnable);
        status = Status.PENDING;
    }

    public void setCompleteListener(CounterCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setCounterText(String counterText) {
        this.counterText = counterText;
    }

    public void setCounterText(@StringRes int id) {
        this.counterText = getContext().getString(id);
    }

    public interface CounterCompleteListener {
        void onComplete();
    }

    public enum Status {
        PENDING, RUNNING, FINISHED
    }
}
