package ru.pelraro.ui.view.pulltorefresh;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * Класс, реализующий функционирование SwipeProgressBar
 * движение разноцветной полосы и кружков внутри
 */
final class SwipeProgressBar {
    private static final Interpolator interpolator = BakedBezierInterpolator.getInstance();
    private final Paint paint = new Paint();
    private final RectF layerRect = new RectF();
    private View view;
    private int color1;
    private int color2;
    private int color3;
    private int color4;
    /**
     * The center circle is drawn only while this is above 0; start and stop both reset it to 0.
     */
    private float radiusFactor;
    private long startTimeMillis;
    /**
     * Nonzero only while the stop transition plays; draw resets it to 0 once 1000 ms have passed.
     */
    private long stopTimeMillis;
    private boolean running;
    private Rect clipBounds = new Rect();

    /**
     * Конструктор, принимает в качестве аргумента view, на котором рисуются разноцветные полоски
     *
     * @param view view для перерисовки
     */
    public SwipeProgressBar(View view) {
        this.view = view;
        // Black at falling alpha, used until setColors replaces them.
        color1 = 0xB3000000;
        color2 = 0x80000000;
        color3 = 0x4D000000;
        color4 = 0x1A000000;
    }

    /**
     * Рисуем кружок со смещением по Х и Y на canvas, масштабированный по ходу анимации
     *
     * @param canvas  холст для рисования
     * @param offsetX смещение по Х
     * @param offsetY смещение по Y
     * @param color   цвет круга
     * @param radius  доля анимации, определяющая масштаб круга
     */
    private void drawScaledCircle(Canvas canvas, float offsetX, float offsetY, int color, float radius) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // The radius argument is the animation fraction; at 0 the circle has no size.
        float scaled = interpolator.getInterpolation(radius);
        canvas.scale(scaled, scaled);
        // Before scaling the radius equals offsetX; draw passes centerX, so at scale 1 the circle
        // spans the bounds.
        canvas.drawCircle(0, 0, offsetX, paint);
        canvas.restore();
    }

    /**
     * Рисуем центральный кружочек со смещением по Х и Y на canvas
     *
     * @param canvas  холст для рисования
     * @param centerX координата Х
     * @param centerY координата Y
     */
    private void drawCenterCircle(Canvas canvas, int centerX, int centerY) {
        paint.setColor(color1);
        canvas.drawCircle(centerX, centerY, centerX * radiusFactor, paint);
    }

    /**
     * Отрисовываем фон и нужное количество кружочков
     *
     * @param canvas холст для рисования
     */
    void draw(Canvas canvas) {
        final int width = this.clipBounds.width();
        final int centerX = this.clipBounds.centerX();
        final int centerY = this.clipBounds.centerY();
        // All drawing below is clipped to the bounds; the final restoreToCount drops the clip and
        // any layer saved for the stop transition.
        int restoreCount = canvas.save();
        canvas.clipRect(this.clipBounds);

        if (running || (stopTimeMillis > 0)) {
            // Draw the progress bar animation frame
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // One cycle is 2000 ms mapped to section 0..100 at 20 ms per unit, e.g. 1500 ms
            // elapsed gives section 75.
            long intervalTimeMillis = (currentTime - startTimeMillis) % 2000;
            long transitionRemainder = intervalTimeMillis;
            // Counts whole cycles; during the first cycle the background stays color1.
            long intervalNum = (currentTime - startTimeMillis) / 2000;
            float section = (float) transitionRemainder / 20;

            boolean drawTriangleTitle = false;
            if (!running) {
                // Stopping: clear a widening area from the center
                final long lastPlayTime = currentTime - stopTimeMillis;
                if (lastPlayTime < 1000) {
                    drawTriangleTitle = true;
                    transitionRemainder = lastPlayTime % 1000;
                    // Same as transitionRemainder / 1000, e.g. 500 ms into the stop gives 0.5, so
                    // the clear radius is width/2 times the interpolated 0.5.
                    float transitionPercent = (((float) transitionRemainder / 10) / 100);
                    float clearRadius = width / 2f * interpolator.getInterpolation(transitionPercent);
                    layerRect.set(centerX - clearRadius, this.clipBounds.top, centerX + clearRadius,
                            this.clipBounds.bottom);
                    canvas.saveLayerAlpha(layerRect, 0);
                } else {
                    // The stop transition is over; with the time reset, later draws take the idle
                    // branch and no further frame is posted.
                    stopTimeMillis = 0;
                    canvas.restoreToCount(restoreCount);
                    return;
                }
            }
            if (intervalNum == 0) {
                // Initial colors
                canvas.drawColor(color1);
            } else {
                // In later cycles the background changes each quarter: color4, color1, color2,
                // color3.
                if ((section >= 0) && (section < 25)) {
                    canvas.drawColor(color4);
                } else if ((section >= 25) && (section < 50)) {
                    canvas.drawColor(color1);
                } else if ((section >= 50) && (section < 75)) {
                    canvas.drawColor(color2);
                } else {
                    canvas.drawColor(color3);
                }
            }
            // Each circle grows from scale 0 to 1 over 50 sections and a new one starts every 25.
            // This color1 circle begins at 0.5, continuing the one started at section 75 of the
            // cycle before.
            if ((section >= 0) && (section <= 25)) {
                drawScaledCircle(canvas, centerX, centerY, color1,
                        (25 + section) * 2f / 100);
            }
            if ((section >= 0) && (section <= 50)) {
                drawScaledCircle(canvas, centerX, centerY, color2,
                        section * 2f / 100);
            }
            if ((section >= 25) && (section <= 75)) {
                drawScaledCircle(canvas, centerX, centerY, color3,
                        (section - 25) * 2f / 100);
            }
            if ((section >= 50) && (section <= 100)) {
                drawScaledCircle(canvas, centerX, centerY, color4,
                        (section - 50) * 2f / 100);
            }
            if ((section >= 75) && (section <= 100)) {
                drawScaledCircle(canvas, centerX, centerY, color1,
                        (section - 75) * 2f / 100);
            }
            // Only during the stop transition: restoring drops the transparent layer, so the
            // center circle is drawn over the cleared area unfaded.
            if ((radiusFactor > 0) && drawTriangleTitle) {
                canvas.restoreToCount(restoreCount);
                restoreCount = canvas.save();
                canvas.clipRect(this.clipBounds);
                drawCenterCircle(canvas, centerX, centerY);
            }

            // Requests the next frame while running or stopping, which keeps the animation going.
            ViewCompat.postInvalidateOnAnimation(this.view);
        } else {
            if ((radiusFactor > 0) && (radiusFactor <= 1.0)) {
                drawCenterCircle(canvas, centerX, centerY);
            }
        }
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Сохраняем размеры взятые из родительского View в прямоугольник
     *
     * @param left   координата левого верхнего угла Х
     * @param top    координата левого верхнего угла Y
     * @param right  координата правого нижнего угла Х
     * @param bottom координата правого нижнего угла Y
     */
    void setBounds(int left, int top, int right, int bottom) {
        clipBounds.left = left;
        clipBounds.top = top;
        clipBounds.right = right;
        clipBounds.bottom = bottom;
    }

    /**
     * Задаем в классе цвета полос для анимации
     */
    void setColors(int color1, int color2, int color3, int color4) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }

    /**
     * Запускаем анимацию
     */
    void start() {
        if (!running) {
            radiusFactor = 0;
            startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            // postInvalidate may be called from any thread; the next draw begins the animation
            // loop.
            view.postInvalidate();
        }
    }

    /**
     * Останавливаем анимацию
     */
    void stop() {
        if (running) {
            radiusFactor = 0;
            stopTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            view.postInvalidate();
        }
    }
}
