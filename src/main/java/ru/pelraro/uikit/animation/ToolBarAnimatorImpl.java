/*
 * Concrete animator that animates both groups on every state change. It allows animation only when
 * the anchor and the content view both have non-zero height, and reports the content view's
 * measured height as the animated height. RecyclerViewOnScrollListener forwards each vertical
 * scroll delta from a RecyclerView to an InnerScrollListener, which decides through its delegate
 * whether the toolbar should show.
 */
package ru.pelraro.uikit.animation;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ToolBarAnimatorImpl extends ToolBarAnimator {

    private final View contentView;


    protected ToolBarAnimatorImpl(View anchorView, View contentView, int duration) {
        super(anchorView, duration);
        this.contentView = contentView;
    }

    @Override
    protected boolean canAnimate() {
        // Both heights must be non-zero, so a request made before the content view has been laid
        // out is only recorded, for applyStateOnPreDraw to replay.
        return super.canAnimate() && contentView.getHeight() != 0;
    }

    @Override
    protected boolean shouldAnimateSecondary() {
        return true;
    }

    @Override
    protected boolean shouldAnimatePrimary() {
        return true;
    }

    public static ToolBarAnimator create(View anchorView, View contentView, int duration) {
        return new ToolBarAnimatorImpl(anchorView, contentView, duration);
    }

    @Override
    public int getAnimatedHeight() {
        return contentView.getMeasuredHeight();
    }

    public static class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

        private final InnerScrollListener scrollListener;

        public RecyclerViewOnScrollListener(Context context, InnerScrollListenerDelegate scrollListenerDelegate) {
            this.scrollListener = new InnerScrollListener(context, scrollListenerDelegate);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only dy is forwarded; horizontal scrolling never affects visibility.
            scrollListener.onScrolled(dy);
        }
    }

}
