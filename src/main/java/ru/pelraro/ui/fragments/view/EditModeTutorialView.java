/*
 * Draws a full-screen tutorial overlay: a filled background with a transparent circle cut over an
 * avatar, an arrow to the avatar's right, a text child beside it and a pulsing ring centred on the
 * avatar. setAvatarsParams supplies the avatar's position and size and creates the ring;
 * onMeasure, onLayout and getTextLeft read the ring, the text child and those params. So a text
 * child with id tutorial_text must be added and setAvatarsParams called before the view is
 * measured. setTutorialHandlerListener must be called before setAvatarsParams, because the touch
 * listener built there captures the handler current at that time.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.editmode.AvatarEditModeTutorialListener;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarFull;

public class EditModeTutorialView extends ViewGroup {

    private Drawable arrowDrawable;
    private int iconColor;
    private int backgroundColor;
    private AvatarParams avatarParams;
    private EditModeTutorial.TutorialHandler tutorialHandler;
    private Paint backgroundPaint;
    private int avatarRadius;
    private Paint clearPaint;
    /**
     * Child recorded by addView when its id is tutorial_text; onMeasure and onLayout position it.
     */
    private View tutorialTextView;
    private PulsarCircleView pulsarView;

    private int elementsPadding;
    private int arrowOffset;
    private int textRightPadding;

    public EditModeTutorialView(Context context) {
        this(context, null);
    }

    public EditModeTutorialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditModeTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        arrowDrawable = loadDrawable(R.drawable.tutorial_edit_mode_arrow_up);
        elementsPadding = getResources().getDimensionPixelSize(R.dimen.tutorial_elements_padding);
        textRightPadding = getResources().getDimensionPixelSize(R.dimen.tutorial_text_right_padding);
        arrowOffset = getResources().getDimensionPixelSize(R.dimen.tutorial_arrow_offset);
        iconColor = getResources().getColor(ru.pelraro.ui.R.color.icon_light);

        // A software layer gives the CLEAR paint this view's own pixels to erase, so the avatar
        // under the overlay shows through the circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        readBackgroundColor(attrs);
        initPaints();
    }

    private void drawArrow(Canvas canvas, Drawable drawable, Point location) {
        canvas.save();
        // The y terms cancel, leaving the arrow's top at the avatar's top. Together with the next
        // translate, x becomes location.x + 2*radius + arrowOffset + elementsPadding; location
        // (100, 200), radius 40, offset 8 and padding 16 put the arrow at (204, 200).
        canvas.translate(location.x + avatarRadius + arrowOffset,  location.y + avatarRadius - avatarRadius);
        canvas.translate(avatarRadius + elementsPadding, 0);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
        if (avatarParams != null) {
            // The location is the avatar's top-left corner, so adding the radius to each
            // coordinate gives the circle centre.
            canvas.drawCircle(avatarParams.getLocation().x + avatarRadius,
                    avatarParams.getLocation().y + avatarRadius, avatarRadius, clearPaint);
            drawArrow(canvas, arrowDrawable, avatarParams.getLocation());
        }
    }

    private Drawable loadDrawable(int resourceId) {
        Drawable drawable = getContext().getDrawable(resourceId);
        // Drawable.draw paints inside its bounds, so bounds are set to the intrinsic size at the
        // origin and drawArrow positions it by translating the canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
    }

    private void readBackgroundColor(AttributeSet set) {
        int[] attrs = {R.attr.tutorial_background};
        TypedArray array = getContext().obtainStyledAttributes(set, attrs);
        if (array != null) {
            // Without the tutorial_background attribute the bg_inverse colour is used.
            backgroundColor = array.getColor(0, ContextCompat.getColor(getContext(), R.color.bg_inverse));
            array.recycle();
        }
    }

    /**
     * The text starts to the right of the avatar x by the ring's measured width plus the arrow
     * width.
     */
    private int getTextLeft() {
        return avatarParams.getLocation().x + pulsarView.getMeasuredWidth() + arrowDrawable.getIntrinsicWidth();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child.getId() == R.id.tutorial_text) {
            tutorialTextView = child;
        }
        // The text child is recorded by id before it is forwarded; params passed in are not
        // forwarded, only the child.
        super.addView(child);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (avatarParams != null) {
            int left = getTextLeft();
            // The text's top sits just below the arrow, which starts at the avatar's top edge.
            int top = avatarParams.getLocation().y + arrowDrawable.getIntrinsicHeight();
            tutorialTextView.layout(left, top,
                    left + tutorialTextView.getMeasuredWidth(), top + tutorialTextView.getMeasuredHeight());
            // Half the avatar size, so location plus this value is the avatar centre; the ring is
            // laid out as a square of its measured width around it.
            int avatarSize = avatarParams.getAvatarsSize().getSize(getContext()) / 2;
            int offset = pulsarView.getMeasuredWidth() / 2;
            pulsarView.layout(
                    avatarParams.getLocation().x + avatarSize - offset,
                    avatarParams.getLocation().y + avatarSize - offset,
                    avatarParams.getLocation().x + avatarSize + offset,
                    avatarParams.getLocation().y + avatarSize + offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(pulsarView, widthMeasureSpec, heightMeasureSpec);
        // The text gets an exact width filling from its left edge to the right padding, and may be
        // as tall as this view.
        int w = getMeasuredWidth() - getTextLeft() - textRightPadding;
        tutorialTextView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    public void setAvatarsParams(AvatarParams params, boolean playAnimation) {
        // The old ring is stopped and removed so that repeated calls leave only one ring.
        if (pulsarView != null) {
            pulsarView.setPulsing(false);
            removeView(pulsarView);
        }
        avatarParams = params;
        avatarRadius = avatarParams.getAvatarsSize().getRadius(getContext());
        setOnTouchListener(new AvatarEditModeTutorialListener(getContext(), tutorialHandler,
                avatarParams, avatarRadius));
        pulsarView = new PulsarCircleView(getContext());
        int avatarSize = avatarParams.getAvatarsSize().getSize(getContext());
        pulsarView.setStrategy(new AnimationType.PulsarBorderType(iconColor).createStrategy(
                new PulsarFull.Param(avatarSize,
                        getContext().getResources().getDimensionPixelSize(R.dimen.pulsar_view_border), 0L,
                        1000L, 100), getContext()));
        // The ring pulses only when the caller asks for animation, but it is added to the layout
        // either way.
        pulsarView.setPulsing(playAnimation);
        addView(pulsarView, generateDefaultLayoutParams());
        requestLayout();
    }

    public void setTutorialHandlerListener(EditModeTutorial.TutorialHandler tutorialHandler) {
        this.tutorialHandler = tutorialHandler;
    }
}
