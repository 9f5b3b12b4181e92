package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The zoomable image of an attachment, shown turned by the picture's orientation (EXIF, in
 * degrees). The turn is applied around the view center every time the start size is set up, so it
 * survives the first layout and later size changes.
 */
public class AttachImageView extends ImageTransformerView {

    private int orientationDegrees;

    public AttachImageView(Context context) {
        super(context);
    }

    public AttachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(Drawable drawable, int orientationDegrees) {
        this.orientationDegrees = orientationDegrees;
        setDrawable(drawable);
    }

    @Override
    protected void setStartSize() {
        super.setStartSize();
        if (orientationDegrees != 0) {
            getTransformMatrix().postRotate(orientationDegrees, getWidth() / 2f, getHeight() / 2f);
        }
    }
}
