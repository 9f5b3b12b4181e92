/*
 * Extends Scroller so that each fling or timed scroll drives itself. A Handler message is posted
 * when the scroll starts, and each message advances the scroll, reports the new position to the
 * ScrollingListener and reposts until the scroller finishes. Starting a new scroll first drops any
 * queued message, so only one message chain runs.
 */
package ru.pelraro.ui.scroller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Перехватываем события продолжения скроллинга
 */
public class MailMessageScroller extends Scroller {

    private final ScrollingListener listener;
    /**
     * Created with the default constructor, so its messages run on the looper of the thread that
     * builds this scroller.
     */
    private final Handler animationHandler = new AnimationHandler();

    public MailMessageScroller(Context context, ScrollingListener listener) {
        super(context);
        this.listener = listener;
    }

    private void cancelPendingMessages() {
        animationHandler.removeMessages(0);
    }

    private void scheduleMessage(int msg) {
        cancelPendingMessages();
        animationHandler.sendEmptyMessage(msg);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        scheduleMessage(0);
    }

    @Override
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        super.startScrollWithDuration(startX, startY, dx, dy, duration);
        scheduleMessage(0);
    }

    private final class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A stopped scroller ends the chain without notifying the listener.
            if (isFinished()) {
                return;
            }
            computeScrollOffset();
            listener.onScrollTo(getCurrX(), getCurrY());
            
            //We end up here when scroll is finished, but not cleared
            if (Math.abs(getCurrY() - getFinalY()) < 1.f) {
                setFinished(true);
            }
            
            // Reposts with no delay, so updates arrive as fast as the looper delivers them.
            if (!isFinished()) {
                animationHandler.sendEmptyMessage(msg.what);
            }
        }
    }

    public interface ScrollingListener {
        void onScrollTo(int x, int y);
    }
}
