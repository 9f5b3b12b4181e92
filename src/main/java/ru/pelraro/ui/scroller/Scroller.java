package ru.pelraro.ui.scroller;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Tracks scroll offsets over time for a scroll or a fling. The scroller does not
 * apply the positions to a view; the caller reads the current position and applies it.
 */
public class Scroller  {
    /**
     * Either SCROLL_MODE or FLING_MODE; it selects the position formula in computeScrollOffset.
     */
    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    private float currVelocity;
    private float deceleration;
    private float durationReciprocal;
    /**
     * coeffX and coeffY form the unit direction of the fling velocity. The defaults point along Y.
     */
    private float coeffX = 0.0f;
    private float coeffY = 1.0f;
    /**
     * Milliseconds since startTime at the last computeScrollOffset. extendFling relies on it.
     */
    private int timePassed = 0;
    private boolean finished;

    private final Interpolator interpolator;
    private final float physicalCoeff;

    private static final int DEFAULT_DURATION = 250;
    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;

    private static float viscousFluidScale = 8.0f;
    private static float viscousFluidNormalize = 1.0f;

    static {
        // Resetting to 1 first makes the next call return the raw value at 1, and its reciprocal
        // then scales viscousFluid(1) to 1.
        viscousFluidNormalize = 1.0f;
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    /**
     * Easing curve over [0,1] with the input scaled by 8. At scaled x = 1 the first branch gives
     * e^-1 ≈ 0.3679, the same value the second branch starts from, so the curve is continuous.
     */
    static float viscousFluid(float x)
    {
        x *= viscousFluidScale;
        float f;
        if (x < 1.0f) {
            f = x - (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787945f;  // 1/e == exp(-1)
            f = 1.0f - (float)Math.exp(1.0f - x);
            f = start + f * (1.0f - start);
        }
        return f * viscousFluidNormalize;
    }

    /**
     * <p>Create a Scroller with the default (viscous) interpolator.</p>
     *
     * @param context The context
     *
     */
    public Scroller(Context context)
    {
        this(context, null);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     *
     * @param context The context
     * @param interpolator The scroll interpolator
     *
     */
    public Scroller(Context context, Interpolator interpolator) {
        finished = true;
        this.interpolator = interpolator;

        // Pixels per inch; density 2.0 gives 320.
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Fling deceleration in px/s². 386.0878 is g in inches per second squared, so 320 ppi
        // gives about 123548 before friction and the factor of 10.
        physicalCoeff = ppi
                * 386.0878f // g (m/s^2) * inch/meter
                * ViewConfiguration.getScrollFriction()
                * 10.0f;
    }

    /**
     *
     * Stops the animation and moves to the final position.
     */
    public void abortAnimation() {
        // Leaves mode and the timing fields unchanged.
        currX = finalX;
        currY = finalY;
        finished = true;
    }

    /**
     * Updates the current position.
     *
     * @return False if the scroller had already finished, true otherwise.
     */
    public boolean computeScrollOffset() {
        // Returns false only if the scroller had already finished. The call that reaches the end
        // still returns true.
        if (finished) {
            return false;
        }

        timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
                case SCROLL_MODE:
                    // Fraction of the duration elapsed, in [0, 1).
                    final float sc = timePassed * durationReciprocal;

                    final float coef = interpolator == null ?
                            viscousFluid(sc) :
                            interpolator.getInterpolation(sc);

                    currX = startX + Math.round(deltaX * coef);
                    currY = startY + Math.round(deltaY * coef);
                    break;
                case FLING_MODE:
                    final float timePassedSeconds = timePassed / 1000.0f;
                    // Uniform deceleration: s = v·t − a·t²/2. With v = 2000, a = 4000 and t = 0.25
                    // s, s = 500 − 125 = 375 px.
                    final float distance = (currVelocity * timePassedSeconds) - (deceleration * timePassedSeconds * timePassedSeconds / 2.0f);

                    currX = startX + Math.round(coeffX * distance);
                    // Pin to minX <= currX <= maxX
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(coeffY * distance);
                    // Pin to minY <= currY <= maxY
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // A fling can end before its duration when both clamped coordinates already
                    // sit on a bound that equals the final value.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        }
        else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this
     *            point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *            point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *            point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *            point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        startFling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, physicalCoeff);
    }

    /**
     * friction is used directly as the deceleration in px/s². With zero velocity the duration is
     * 0, so the next computeScrollOffset snaps to the start point.
     */
    public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, float friction) {
        this.deceleration = friction;

        mode = FLING_MODE;
        finished = false;

        final float len = (float) Math.hypot(velocityX, velocityY);

        currVelocity = len;
        // Time until velocity reaches zero, v/a in ms. With v = 2000 and a = 4000 that is 500 ms.
        duration = (int)(1000.0f * len / this.deceleration);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        timePassed = 0;

        this.startX = startX;
        this.startY = startY;

        // Zero velocity would make this 0/0. The distance is 0 in that case anyway.
        coeffX = len == 0 ? 1.0f : velocityX / len;
        coeffY = len == 0 ? 1.0f : velocityY / len;

        // Stopping distance v²/(2a). For 2000²/8000 that is 500 px, truncated to int.
        final int totalDistance = (int)(len * len / (2 * this.deceleration));

        this.minX = minX;
        this.maxX = maxX;

        this.minY = minY;
        this.maxY = maxY;

        // The final values are clamped the same way as currX and currY, so the early-finish
        // equality check can match.
        finalX = startX + Math.round(totalDistance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     *
     * Forces the finished state of the scroller.
     *
     * @param finished The new finished state.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     *
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return currX;
    }
    /**
     *
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns the default fling deceleration.
     */
    public float getPhysicalCoeff() {
        return physicalCoeff;
    }

    /**
     *
     * Returns the final X position of the scroll.
     *
     * @return The final X position of the scroll.
     */
    public final int getFinalX() {
        return finalX;
    }
    /**
     *
     * Returns the final Y position of the scroll.
     *
     * @return The final Y position of the scroll.
     */
    public final int getFinalY() {
        return finalY;
    }
    /**
     *
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Restarts the current fling from currX/currY with the speed left and deceleration ×
     * speedFactor. A factor above 1 stops it sooner. It reuses the bounds and direction from the
     * last startFling.
     */
    public void extendFling(float speedFactor) {
        // Remaining speed v − a·t, with timePassed converted from ms to s.
        final float velocity = currVelocity - timePassed * deceleration / 1000.0f;
        currVelocity = velocity;
        final float newDeceleration = deceleration * speedFactor;
        deceleration = newDeceleration;
        duration = (int) (1000.0f * velocity / newDeceleration);
        startX = currX;
        startY = currY;

        // Truncated to whole pixels before the float assignment.
        final float totalDistance = (int) (velocity * velocity / (newDeceleration * 2.0f));

        finalX = startX + Math.round(coeffX * totalDistance);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, maxX);
        finalX = Math.max(finalX, minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, maxY);
        finalY = Math.max(finalY, minY);

        // Moves startTime to the last computed instant, so the new curve begins at the current
        // position.
        startTime += timePassed;
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     * The scroll will use the default value of 250 milliseconds for the
     * duration.
     *
     * @param startX Starting horizontal scroll offset in pixels. Positive
     *            numbers will scroll the content to the left.
     * @param startY Starting vertical scroll offset in pixels. Positive numbers
     *            will scroll the content up.
     * @param dx Horizontal distance to travel. Positive numbers will scroll the
     *            content to the left.
     * @param dy Vertical distance to travel. Positive numbers will scroll the
     *            content up.
     */
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        // Uses DEFAULT_DURATION, 250 ms.
        startScrollWithDuration(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Starting horizontal scroll offset in pixels. Positive
     *            numbers will scroll the content to the left.
     * @param startY Starting vertical scroll offset in pixels. Positive numbers
     *            will scroll the content up.
     * @param dx Horizontal distance to travel. Positive numbers will scroll the
     *            content to the left.
     * @param dy Vertical distance to travel. Positive numbers will scroll the
     *            content up.
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {

        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        timePassed = 0;
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // A duration of 0 makes this Infinity, but the first computeScrollOffset then skips
        // interpolation and jumps to the final position.
        durationReciprocal = 1.0f / this.duration;
    }
}
