/*
 * CropImageView that draws an optional frame drawable on top of its image, fitted inside the
 * padding and following the view's drawable state. The frame starts visible only if the layout
 * supplies one. Drawing always renders the content first and the frame second, so the frame
 * overlays the image.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class FramedImageView extends CropImageView {

    private Drawable frame;
    private boolean frameVisible;

    public FramedImageView(Context context, AttributeSet attrs) {
        // Default style 0, unlike the parent's two-argument constructor, which passes its own
        // style.
        this(context, attrs, 0);
    }

    public FramedImageView(Context context) {
        this(context, null);
    }

    public FramedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FramedImageView, 0, 0);
            frame = a.getDrawable(R.styleable.FramedImageView_frame);
            frameVisible = frame != null;
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    public Drawable getFramedDrawable() {
        return frame;
    }

    protected void drawFrame(Canvas canvas) {
        if (frameVisible && frame != null) {
            // Bounds are set on every draw, so the frame follows size and padding changes without
            // extra bookkeeping.
            frame.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // Copying the view state lets a stateful frame show pressed or focused variants.
            frame.setState(getDrawableState());
            frame.draw(canvas);
        }
    }

    protected void drawContent(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        // The frame is drawn after the content so that it stays on top.
        drawFrame(canvas);
    }

    public void setFrameDrawable(Drawable frame) {
        // The visibility flag is left unchanged, so a frame added to a view inflated without one
        // stays hidden until initFrame or setFrameVisible turns it on.
        this.frame = frame;
        invalidate();
    }

    public void setFrameVisible(boolean frameVisible) {
        // No invalidate here; the change appears at the next redraw.
        this.frameVisible = frameVisible;
    }

    /**
     * Shows the frame the layout or setFrameDrawable supplied (none: stays hidden) and redraws.
     */
    public void initFrame() {
        setFrameVisible(frame != null);
        invalidate();
    }

}
