/*
 * Frame layout for attachment thumbnails that sets its own width from a known image size and
 * passes the height spec through unchanged. setDimensions stores a size directly. updateDimensions
 * replaces it only once a size is set and only when the aspect ratio moves by at least DELTA.
 * onMeasure derives an exact width clamped between the thumbnail_min_width and thumbnail_max_width
 * dimensions.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.my.mail.R;

public class AspectRatioFrameLayout extends FrameLayout
{
    private Point dimensions;
    private final int minWidth;
    private final int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_max_width);

    private final int maxHeight;
    private static final double DELTA = 0.1;

    public AspectRatioFrameLayout(Context context)
    {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        minWidth = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_min_width);
        maxHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_height);
    }

    private boolean hasDimensions()
    {
        return dimensions != null && dimensions.x > 0 && dimensions.y > 0;
    }

    private boolean isSameRatio(float ratio1, float ratio2)
    {
        float diff = Math.abs(ratio1 - ratio2);
        return diff < DELTA;
    }

    // Replaces already known dimensions only when the aspect ratio noticeably changes
    public boolean updateDimensions(Point dimensions)
    {
        // With no valid size yet, nothing is stored and false is returned, so setDimensions must
        // come first. Ratios 1.0 and 1.05 differ by 0.05, below DELTA, so the old size stays and
        // the result is false.
        if (hasDimensions())
        {
            float newRatio = (float) dimensions.x / dimensions.y;
            float currentRatio = (float) this.dimensions.x / this.dimensions.y;
            if (!isSameRatio(newRatio, currentRatio))
            {
                this.dimensions = dimensions;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (hasDimensions())
        {
            // Images narrower than minWidth are laid out at exactly minWidth, without applying the
            // ratio.
            if (dimensions.x < minWidth)
            {
                int widthSpec = MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthSpec, heightMeasureSpec);
            }
            else
            {
                // Height is capped at maxHeight and width follows the ratio. For a 400 x 200 image
                // and a 150 px cap, height 150 times ratio 2 gives 300, which is then clamped
                // between minWidth and maxWidth.
                float height = Math.min(maxHeight, dimensions.y);
                float ratio = (float) dimensions.x / dimensions.y;
                int width = Math.max(minWidth, (int) (height * ratio));
                width = Math.min(maxWidth, width);
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                super.onMeasure(widthSpec, heightMeasureSpec);
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setDimensions(Point dimensions)
    {
        this.dimensions = dimensions;
    }
}
