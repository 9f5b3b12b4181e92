/*
 * Shows one Drawable through a Matrix that maps its intrinsic-size rect (mOriginRect) to screen
 * coordinates (mTransformRect), and lets touch gestures pan, fling, pinch and double-tap zoom it.
 * onTouchEvent feeds both a GestureDetector and a ScaleGestureDetector. Their listeners change
 * mTransformMatrix through translate, scale and the posted FlingAction and ZoomAction runnables.
 * After most matrix changes mTransformRect has to be refreshed with updateTransformRect, because
 * border clamping, scroll checks and fling limits all read the rect rather than the matrix. The
 * minimum scale is the fit-to-view scale, recomputed when the view size or the drawable changes.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import ru.pelraro.ui.scroller.Scroller;

public class ImageTransformerView extends View {

    /**
     * Upper zoom for double tap and the stop point for pinching in; a pinch step is only skipped
     * once this is reached, so one step can land slightly past it.
     */
    private static final float MAX_SCALE = 4f;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private final Scroller mScroller;
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the shared scroller finished when a finger goes down; returning true lets
            // onTouchEvent report the down as handled, so the view keeps getting the gesture's
            // later events.
            mScroller.setFinished(true);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Double-tap events arrive for down, move and up; acting only on the up zooms once per
            // double tap.
            if (e.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            float scale = getCurrentScale();
            float x = e.getX();
            float y = e.getY();
            // Toggle: below the fit scale or already at MAX_SCALE, zoom back to the fit scale
            // around the view centre; otherwise zoom in to MAX_SCALE around the tapped point.
            if (scale < getMinScale() || scale >= MAX_SCALE) {
                animateZoom(getMinScale(), getWidth() / 2f, getHeight() / 2f);
            } else {
                animateZoom(MAX_SCALE, x, y);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Refreshes the screen rect first because FlingAction.fling reads it to work out the
            // start offset and scroll range.
            updateTransformRect();
            fling(velocityX, velocityY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            performLongClick();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getDrawable() == null) {
                return false;
            }
            // While the image can still pan this way, the parent is told not to intercept;
            // otherwise the parent may take the touch and the scroll is left unhandled here. With
            // no parent the pan goes ahead.
            ViewParent parent = getParent();
            if (parent != null && canScrollHorizontally((int) distanceX)) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // Scroll distances are reversed finger movement (positive when moving left or up), so
            // the clamp helpers negate them into matrix offsets and cap them at the view edges.
            translate(clampHorizontal(distanceX), clampVertical(distanceY));
            updateTransformRect();
            return true;
        }
    };
    /**
     * Scale of the fit-to-view matrix, set by updateMinScale; double tap, pinch and
     * enforceMinScale use it as the lower bound.
     */
    private float mMinScale;

    private Drawable mDrawable;
    private Matrix mTransformMatrix = new Matrix();
    /**
     * Локальные координаты точек картинки
     */
    private RectF mOriginRect = new RectF();
    /**
     * Screen-space bounds of the image: mOriginRect mapped through mTransformMatrix, stale until
     * updateTransformRect runs.
     */
    private RectF mTransformRect = new RectF();


    // region constructor
    public ImageTransformerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTransformerView(Context context) {
        this(context, null);
    }

    public ImageTransformerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Instance field initialisers, mScaleListener included, run before this constructor body,
        // so both detectors get non-null listeners.
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mScroller = new Scroller(getContext());
    }
    // endregion

    // region scale detector listener
    private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Keeps the factor within 0.1..5, then raises it so the image's larger side times the
        // factor is not below the view's shorter side. Example: larger side 800 in a 1080x1920
        // view, factor 1.2 gives 960 < 1080, so the factor becomes 1080/800 = 1.35.
        private float clampScale(float scale) {
            float clampedScale = Math.max(0.1f, Math.min(scale, 5f));
            float originScale = getMinSize(mTransformRect);
            float scaled = clampedScale * originScale;
            float imageViewSize = getSize();
            if (scaled < imageViewSize) {
                clampedScale = imageViewSize / originScale;
            }
            return clampedScale;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return false;
            }

            float scaleFactor = detector.getScaleFactor();
            // Stops pinching further in at MAX_SCALE or further out at the fit scale; returning
            // true still consumes the event, so the detector's span baseline moves on.
            if (getCurrentScale() >= MAX_SCALE && scaleFactor >= 1) {
                return true;
            } else if (getCurrentScale() <= getMinScale() && scaleFactor < 1) {
                return true;
            }

            updateTransformRect();
            // The factor is relative to the previous scale event, so each call applies a small
            // multiplicative step around the pinch focus.
            scale(clampScale(detector.getScaleFactor()), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    };
    // endregion

    protected float getMinSize(RectF rect) {
        return Math.max(Math.abs(rect.top - rect.bottom), Math.abs(rect.right - rect.left));
    }

    /**
     * Turns a scroll distance into an x offset that keeps the image edges from moving inside the
     * view. Example: view 0..1000, image left -50 and right 1200, distanceX -100: left would reach
     * 50 > 0, so dx becomes -50 and 50 is returned, putting the left edge at 0. An image no wider
     * than the view gets 0.
     */
    private float clampHorizontal(float distanceX) {
        RectF transformRect = getTransformRect();
        RectF borderRect = getBorderRect();
        if (transformRect.width() <= borderRect.width()) {
            return 0;
        }
        float dx = distanceX;
        if (transformRect.left - distanceX > borderRect.left) {
            dx = transformRect.left - borderRect.left;
        }
        if (transformRect.right - dx < borderRect.right) {
            dx = transformRect.right - borderRect.right;
        }
        return -dx;
    }

    /**
     * Same clamping as clampHorizontal, along y with top and bottom.
     */
    private float clampVertical(float distanceY) {
        RectF transformRect = getTransformRect();
        RectF borderRect = getBorderRect();
        if (transformRect.height() <= borderRect.height()) {
            return 0;
        }
        float dy = distanceY;
        if (transformRect.top - distanceY > borderRect.top) {
            dy = transformRect.top - borderRect.top;
        }

        if (transformRect.bottom - dy < borderRect.bottom) {
            dy = transformRect.bottom - borderRect.bottom;
        }
        return -dy;
    }

    private float getCurrentScale() {
        return getScale(mTransformMatrix);
    }

    private float getMinScale() {
        return mMinScale;
    }

    private boolean isContentBelowView() {
        return getTransformRect().bottom > getHeight();
    }

    private boolean isOverflowingLeft() {
        // The +1 and rounding give about a pixel and a half of tolerance, so an edge sitting at
        // the border within rounding error does not count as overflowing.
        return Math.round(getTransformRect().left + 1) < 0;
    }

    private boolean isOverflowingRight() {
        return Math.round(getTransformRect().right - 1) > getWidth();
    }

    private boolean isOverflowingTop() {
        return getTransformRect().top < 0;
    }

    /**
     * Takes the scale as the length of the first column (scaleX, skewY), so it stays correct after
     * rotation. Example: a 90 degree rotation at scale 2 gives scaleX 0 and skewY 2, so hypot
     * gives 2.
     */
    private float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * Order matters: the matrix is set to fit-to-view, the screen rect refreshed, then the fit
     * scale recorded, so current and minimum scale start equal.
     */
    private void updateStartSize() {
        if (mDrawable != null) {
            setStartSize();
            updateTransformRect();
            updateMinScale();
        }
    }

    private boolean isLandscape() {
        return getHeight() < getWidth();
    }

    /**
     * Uses exact float equality, so this holds only at exactly the fit scale with the fitted
     * height filling the view.
     */
    private boolean isFittedToScreen() {
        return getCurrentScale() == getMinScale() && getTransformRect().height() == getHeight();
    }

    private boolean isPortraitDrawable() {
        return getDrawable() != null && getDrawable().getIntrinsicHeight() > getDrawable().getIntrinsicWidth();
    }

    private void updateTransformRect() {
        mTransformMatrix.mapRect(mTransformRect, mOriginRect);
    }

    /**
     * Animates back to the fit scale around the view centre when pinching or scaling has gone
     * below it.
     */
    private void enforceMinScale() {
        if (getCurrentScale() < getMinScale()) {
            animateZoom(getMinScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    private void resetTransformMatrix() {
        if (mDrawable == null) {
            return;
        }
        mTransformMatrix.reset();
        mTransformMatrix.set(getFullScreenMatrix());
    }

    private void updateMinScale() {
        mMinScale = getScale(getFullScreenMatrix());
    }

    private void animateZoom(float targetScale, float focusX, float focusY) {
        post(new ZoomAction(getCurrentScale(), targetScale, focusX, focusY));
    }

    /**
     * True in a landscape view, or when the image sits at exactly the fit scale, fills the view
     * height and is taller than wide.
     */
    public boolean canFullScreenResize() {
        return isLandscape() || (isFittedToScreen() && isPortraitDrawable());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // True when content still extends past the edge on the side being scrolled toward and the
        // scale differs from the fit scale; for direction 0 only the scale test remains.
        boolean movedRight = direction > 0 && !isOverflowingRight();
        boolean movedLeft = direction < 0 && !isOverflowingLeft();
        return !(movedRight || movedLeft) && (getCurrentScale() != getMinScale());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Same rule as canScrollHorizontally along y, without a pixel tolerance on the top and
        // bottom checks.
        boolean movedDown = direction > 0 && !isContentBelowView();
        boolean movedUp = direction < 0 && !isOverflowingTop();
        return !(movedDown || movedUp) && (getCurrentScale() != getMinScale());
    }

    @SuppressWarnings("SuspiciousNameCombination")
    protected void checkBorders() {
        // Centres an axis the image does not fill; otherwise pulls back an edge that leaves a gap.
        // Example: view width 1000, image 800 wide with left 50: deltaX = (1000 - 800) / 2 - 50 =
        // 50, moving left to 100. An image 1500 wide with left 20 gets deltaX -20.
        float height = mTransformRect.height();
        float width = mTransformRect.width();

        float deltaX = 0;
        float deltaY = 0;
        int viewWidth = getWidth();
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - mTransformRect.left;
        } else if (mTransformRect.left >= 0) {
            deltaX = -mTransformRect.left;
        } else if (mTransformRect.right <= viewWidth) {
            deltaX = viewWidth - mTransformRect.right;
        }

        int viewHeight = getHeight();
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - mTransformRect.top;
        } else if (mTransformRect.top >= 0) {
            deltaY = -mTransformRect.top;
        } else if (mTransformRect.bottom <= viewHeight) {
            deltaY = viewHeight - mTransformRect.bottom;
        }
        mTransformMatrix.postTranslate(deltaX, deltaY);
        updateTransformRect();
    }

    /**
     * Only resets the matrix; mTransformRect and mMinScale keep their values until they are
     * updated again.
     */
    protected void clearData() {
        mTransformMatrix.reset();
    }

    protected void drawContent(Canvas canvas) {
        // Bounds match the intrinsic size so the drawable draws in mOriginRect's coordinate space,
        // which the matrix then maps onto the screen.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        canvas.save();
        canvas.concat(mTransformMatrix);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Posted rather than run at once, so the first scroller step happens on a later pass of the
     * message loop.
     */
    protected void fling(float velocityX, float velocityY) {
        FlingAction flingAction = new FlingAction();
        flingAction.fling(getWidth(), getHeight(), (int) velocityX, (int) velocityY);
        post(flingAction);
    }

    protected RectF getBorderRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Fits the intrinsic rect into the view keeping aspect ratio, centred. Example: a 2000x1000
     * image in a 1000x1000 view gives scale 0.5 and a y offset of 250.
     */
    protected Matrix getFullScreenMatrix() {
        float destWidth = getWidth();
        float destHeight = getHeight();
        int sourceWidth = getDrawable() != null ? getDrawable().getIntrinsicWidth() : 0;
        int sourceHeight = getDrawable() != null ? getDrawable().getIntrinsicHeight() : 0;
        Matrix result = new Matrix();
        result.setRectToRect(new RectF(0, 0, sourceWidth, sourceHeight), new RectF(0, 0, destWidth, destHeight), Matrix.ScaleToFit.CENTER);
        return result;
    }

    protected RectF getOriginRect() {
        return mOriginRect;
    }

    /**
     * Shorter side of the view.
     */
    public float getSize() {
        return getHeight() > getWidth() ? getWidth() : getHeight();
    }

    protected Matrix getTransformMatrix() {
        return mTransformMatrix;
    }

    protected RectF getTransformRect() {
        return mTransformRect;
    }

    /**
     * Borders are applied first, then a zoom animation is posted if the scale fell below the fit
     * scale.
     */
    protected void moveToCenter() {
        checkBorders();
        enforceMinScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            drawContent(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Layout passes with an unchanged size leave the user's zoom and pan alone; a real size
        // change refits the image.
        if (w != oldW || h != oldH) {
            updateStartSize();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        // Non-short-circuit OR, so the scale detector sees every event even when the gesture
        // detector already handled it.
        return mScaleDetector.onTouchEvent(event) | handled;
    }

    /**
     * Сбрасывает изображение в начальный размер
     */
    public void restore() {
        resetTransformMatrix();
        updateTransformRect();
        invalidate();
    }

    public void resumeDrawable(Drawable drawable) {
        mDrawable = drawable;
        // Fitting waits for onSizeChanged when the view is not laid out yet, which shows as width
        // 0.
        mOriginRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (getWidth() != 0) {
            updateStartSize();
        }
        invalidate();
    }

    public void rotate(float degrees) {
        rotate(degrees, 0, 0);
    }

    /**
     * Масштабирование изображения
     */
    public void scale(float factor) {
        scale(factor, 0, 0);
    }

    /**
     * Масштабирование и обновление нового изображения
     */
    public void setDrawable(Drawable drawable) {
        // The matrix is reset first so the new image starts from identity before being fitted.
        clearData();
        resumeDrawable(drawable);
    }

    protected void setStartSize() {
        mTransformMatrix.set(getFullScreenMatrix());
    }

    protected void setTransformMatrix(Matrix matrix) {
        // The given matrix is copied into the existing one, then borders are applied, which can
        // shift it.
        mTransformMatrix.set(matrix);
        updateTransformRect();
        checkBorders();
        invalidate();
    }

    /**
     * Перемещение изображения
     *
     * @param dx смещение по оси x
     * @param dy размещение по оси y
     */
    public void translate(float dx, float dy) {
        // Leaves mTransformRect stale; the scroll and fling paths call updateTransformRect
        // themselves afterwards.
        mTransformMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Вращение изображение вокруг заданной точки
     *
     * @param degrees величина поворота в градусах
     * @param focusX   ось вращения по х
     * @param focusY   ось вращения по y
     */
    public void rotate(float degrees, float focusX, float focusY) {
        mTransformMatrix.postRotate(degrees, focusX, focusY);
        invalidate();
    }

    /**
     * Масштабирование изображения вокруг выбранной точки на фиксированную величину
     *
     * @param focusX ось масштабирования по х
     * @param focusY ось масштабирования по у
     */
    public void scale(float factor, float focusX, float focusY) {
        // Focus is in view coordinates. moveToCenter then applies borders and may post a
        // ZoomAction back to the fit scale, so scaling below it is undone by animation.
        mTransformMatrix.postScale(factor, factor, focusX, focusY);
        updateTransformRect();
        moveToCenter();
        invalidate();
    }

    /**
     * Runs a fling on the shared Scroller, turns each step's position change into a translate, and
     * reposts itself every animation frame until the scroller stops.
     */
    private class FlingAction implements Runnable {

        private int mCurrentX;
        private int mCurrentY;

        public void fling(int viewportWidth, int viewportHeight, int velocityX, int velocityY) {
            RectF rect = getTransformRect();
            if (rect == null) {
                return;
            }
            // Positions measure how far the image's left or top edge sits past the view origin, so
            // 0 means edge at the border. Example: image 1500 wide in a 1000 view with left -200
            // gives start 200 and range 0..500. An axis that fits the view gets a zero-width range
            // at its start.
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;

            if (viewportWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewportWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);

            if (viewportHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewportHeight);
            } else {
                minY = maxY = startY;
            }

            mCurrentX = startX;
            mCurrentY = startY;
            // No fling is started when neither axis has any range to move in.
            if (minX != maxX || minY != maxY) {
                // Velocities are negated because a finger moving right moves the image right,
                // which lowers the offset.
                mScroller.fling(startX, startY, -velocityX, -velocityY, minX, maxX, minY, maxY);
            }
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // Offsets grow as the image moves left or up, so the translate is old minus new
                // offset.
                translate(mCurrentX - newX, mCurrentY - newY);
                updateTransformRect();
                mCurrentX = newX;
                mCurrentY = newY;

                ViewCompat.postOnAnimation(ImageTransformerView.this, this);
            }
        }
    }

    /**
     * Steps the zoom by a fixed factor each animation frame toward a target scale, then applies
     * one last correction so it ends exactly on the target.
     */
    private class ZoomAction implements Runnable {
        private static final float SCALE_INCREASE = 1.1f;
        private static final float SCALE_COMPRESSION = 0.9f;
        private final float mFocusX;
        private final float mFocusY;
        private final float mCurrentZoom;
        private final float mDeltaScale;

        /**
         * animateZoom passes the current scale as endScale and the target as currentZoom, so
         * mCurrentZoom holds the target here; the step is 1.1 when the current scale is below the
         * target, 0.9 otherwise.
         */
        public ZoomAction(float endScale, float currentZoom, float focusX, float focusY) {
            mCurrentZoom = currentZoom;
            mFocusX = focusX;
            mFocusY = focusY;
            mDeltaScale = endScale < mCurrentZoom ? SCALE_INCREASE : SCALE_COMPRESSION;
        }

        @SuppressWarnings("Config_Analytics")
        @Override
        public void run() {
            scale(mDeltaScale, mFocusX, mFocusY);
            float currentZoom = getCurrentScale();
            // Keeps stepping while below the target when growing or above it when shrinking; past
            // it, scales by target/current to land on it. Example: from 1 to 1.5 the steps reach
            // 1.1, 1.21, 1.331, 1.4641, 1.6105, then a final factor of about 0.931.
            if ((mDeltaScale > 1f && currentZoom < mCurrentZoom)
                    || (mDeltaScale < 1f && mCurrentZoom < currentZoom)) {
                ViewCompat.postOnAnimation(ImageTransformerView.this, this);
            } else {
                float lastScale = mCurrentZoom / currentZoom;
                scale(lastScale, mFocusX, mFocusY);
            }
        }
    }
}
