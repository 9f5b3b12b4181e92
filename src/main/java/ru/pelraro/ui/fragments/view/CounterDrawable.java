/*
 * Draws a menu icon with a rounded counter badge, and shows promo art instead when the drawable is
 * activated. createLayers builds a five-layer stack: menu icon, badge background selector, promo
 * shield with star, counter text, and a separate star. The getters read layers back by those fixed
 * indexes, so the array order must match them. setCount stores the count and updates the text and
 * badge. setBounds and onStateChange place the badge background, promo and star from the text
 * rectangle that TextCounterDrawable computes. Visibility is switched only through alpha: text and
 * badge vanish at zero, the promo shows only when activated with a zero count, and the star only
 * when activated with a positive count.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

public class CounterDrawable extends LayerDrawable {

    /**
     * Pixel offsets from dimension resources; the four roundRect offsets grow the text rectangle
     * into the badge background, and the star offsets position the separate star.
     */
    private int roundRectLeftOffset;
    private int roundRectTopOffset;
    private int roundRectRightOffset;
    private int roundRectBottomOffset;
    private int starOffset;
    private int roundRectStarLeftOffset;

    private long count;
    /**
     * Alpha given to every visible counter layer; hidden layers get 0 instead.
     */
    private int opaqueAlpha;

    public CounterDrawable(Context context) {
        super(createLayers(context));
        final Resources resources = context.getResources();
        roundRectLeftOffset = resources.getDimensionPixelSize(R.dimen.counter_round_rect_left_offset);
        roundRectTopOffset = resources.getDimensionPixelSize(R.dimen.counter_round_rect_top_offset);
        roundRectRightOffset = resources.getDimensionPixelSize(R.dimen.counter_round_rect_right_offset);
        roundRectBottomOffset = resources.getDimensionPixelSize(R.dimen.counter_round_rect_bottom_offset);
        starOffset = resources.getDimensionPixelSize(R.dimen.counter_star_offset);
        roundRectStarLeftOffset = resources.getDimensionPixelSize(R.dimen.counter_round_rect_star_left_offset);
        opaqueAlpha = context.getResources().getInteger(R.integer.ab_counter_opaque);
    }

    private int getAlphaForCount(long count) {
        // A zero count makes the text and badge fully transparent rather than removing them from
        // the stack.
        return count == 0 ? 0 : opaqueAlpha;
    }

    private Rect createCounterBounds() {
        final Rect result = new Rect();
        // Uses the text layer's most recently computed rectangle, so that layer's bounds must be
        // set first; each caller here does so. Example: text rect (50,10,80,30) with offsets
        // 4,2,4,2 gives a badge of (46,8,84,32).
        TextCounterDrawable.textRectOf(getTextCounterDrawable()).round(result);
        result.set(result.left - roundRectLeftOffset,
                result.top - roundRectTopOffset,
                result.right + roundRectRightOffset,
                result.bottom + roundRectBottomOffset);
        return result;
    }

    private static Drawable createPromoDrawable(Context context) {
        final Drawable burgerPromoDrawable = context.getDrawable(R.drawable.promo_shield_burger);
        // mutate gives this star its own drawable state, so its alpha and bounds changes do not
        // affect other drawables loaded from the same resource.
        final Drawable starPromoDrawable = context.getDrawable(R.drawable.ic_star_promo_extra_small).mutate();
        final LayerDrawable promoLayers = new LayerDrawable(new Drawable[] { burgerPromoDrawable, starPromoDrawable });
        final Resources resources = context.getResources();
        final int promoStarFrameOffset = resources.getDimensionPixelSize(R.dimen.counter_star_offset);
        // Inside the shield, the star layer is inset by the same offset on all four sides.
        promoLayers.setLayerInset(1, promoStarFrameOffset, promoStarFrameOffset, promoStarFrameOffset, promoStarFrameOffset);
        return promoLayers;
    }

    private Drawable getStarDrawable() {
        return getDrawable(4);
    }

    private static Drawable[] createLayers(Context context) {
        final Resources resources = context.getResources();
        final MenuDrawable menuDrawable = new MenuDrawable(context);
        final Drawable selectorRectDrawable = ContextCompat.getDrawable(context, R.drawable.counter_round_rect_selector);
        final TextCounterDrawable counterDrawable = new TextCounterDrawable(context, resources.getDimensionPixelSize(R.dimen.counter_star_width));
        final Drawable promoDrawable = createPromoDrawable(context);
        final Drawable starDrawable = context.getDrawable(R.drawable.ic_star_promo_extra_small).mutate();
        // Promo and star start hidden; updatePromoBounds and updateStarBounds set their alpha when
        // the state calls for them.
        promoDrawable.setAlpha(0);
        starDrawable.setAlpha(0);
        // This order fixes indexes 0 to 4 for the getters and puts the text above the badge
        // background and promo when drawn.
        return new Drawable[] { menuDrawable, selectorRectDrawable, promoDrawable, counterDrawable, starDrawable };
    }

    private Drawable getPromoDrawable() {
        return getDrawable(2);
    }

    private Drawable getSelectorDrawable() {
        return getDrawable(1);
    }

    private TextCounterDrawable getTextCounterDrawable() {
        return (TextCounterDrawable) getDrawable(3);
    }

    private static boolean containsActivatedState(final int[] state) {
        for (int s : state) {
            if (s == android.R.attr.state_activated) {
                return true;
            }
        }
        return false;
    }

    static boolean isActivatedState(final int [] state) {
        return containsActivatedState(state);
    }

    private void updateStarBounds(Rect bounds) {
        final Drawable starDrawable = getStarDrawable();
        if (containsActivatedState(getState()) && count > 0) {
            starDrawable.setAlpha(opaqueAlpha);
            final Rect textRect = new Rect();
            TextCounterDrawable.textRectOf(getTextCounterDrawable()).round(textRect);
            // The star is square, with its width equal to starBottom minus starTop, and its left
            // edge sits at the horizontal midpoint plus an offset. Example: bounds top 0, text
            // height 20, offsets top 2, bottom 2, star 3: top 1, bottom 19, an 18-pixel square.
            final int starLeft = (bounds.right + bounds.left) / 2 + roundRectStarLeftOffset;
            final int starTop = bounds.top - roundRectTopOffset + starOffset;
            final int starBottom = bounds.top + textRect.height() + roundRectBottomOffset - starOffset;
            starDrawable.setBounds(starLeft, starTop, starLeft + starBottom - starTop, starBottom);
        } else {
            starDrawable.setAlpha(0);
        }
    }

    private void updateSelectorBounds() {
        getSelectorDrawable().setBounds(createCounterBounds());
    }

    private void updatePromoBounds(Rect bounds) {
        final Drawable promoDrawable = getPromoDrawable();
        // Outside the activated zero-count case only the alpha changes to 0; the promo keeps its
        // last bounds.
        if (isActivatedWithoutCount()) {
            promoDrawable.setAlpha(opaqueAlpha);
            final Rect textRect = new Rect();
            TextCounterDrawable.textRectOf(getTextCounterDrawable()).round(textRect);
            final int promoLeft = (bounds.right + bounds.left) / 2;
            final int promoTop = bounds.top - roundRectTopOffset;
            final int promoBottom = bounds.top + textRect.height() + roundRectBottomOffset;
            // Example: bounds left 0, right 100, top 0, text height 20, top and bottom offsets 2:
            // the promo spans x 50 to 74 and y -2 to 22, a 24-pixel square.
            promoDrawable.setBounds(promoLeft, promoTop, promoLeft + promoBottom - promoTop, promoBottom);
        } else {
            promoDrawable.setAlpha(0);
        }
    }

    private boolean isActivatedWithoutCount() {
        return containsActivatedState(getState()) && count == 0;
    }

    /**
     * The count is stored first, and the text layer recomputes its rectangle before the badge is
     * resized around it. Promo and star are not updated here; they follow the new count on the
     * next setBounds or state change.
     */
    public void setCount(long count) {
        this.count = count;
        final int alpha = getAlphaForCount(count);
        getTextCounterDrawable().setAlpha(alpha);
        TextCounterDrawable.updateCount(getTextCounterDrawable(), count);
        getSelectorDrawable().setAlpha(alpha);
        updateSelectorBounds();
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Layout is redone only when the stack reports a state change. The text layer is first
        // given the full bounds again, because its width depends on the activated state
        // (activePadding versus twice the stroke).
        final boolean stateChanged = super.onStateChange(state);
        if (stateChanged) {
            getTextCounterDrawable().setBounds(getBounds());
            updateSelectorBounds();
            updatePromoBounds(getBounds());
            updateStarBounds(getBounds());
        }
        return stateChanged;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // super.setBounds passes the new bounds to every layer, which makes the text layer
        // recompute its rectangle before the badge, promo and star are placed from it.
        super.setBounds(left, top, right, bottom);
        updateSelectorBounds();
        updatePromoBounds(getBounds());
        updateStarBounds(getBounds());
    }

    /**
     * Counter text layer whose bounds shrink to fit the text. The requested rectangle is kept in
     * bounds, while the rectangle it reports starts at the request's horizontal midpoint and is as
     * wide as the text or minWidth, whichever is larger, plus padding.
     */
    private static class TextCounterDrawable extends Drawable {

        private final TextPaint paint;
        /**
         * Last requested bounds; setCountValue reuses them to recompute the text box when only the
         * count changes.
         */
        private final Rect bounds = new Rect();
        /**
         * Read by the outer drawable through textRectOf after each recomputation.
         */
        private final RectF textBounds = new RectF();
        private final int textColor;
        private final int activeTextColor;
        private final int minWidth;
        private final int textTopOffset;
        private final int activePadding;
        private final int strokeThickness;

        private long count;

        public TextCounterDrawable(Context context, int activePadding) {
            final Resources resources = context.getResources();

            this.paint = new TextPaint();
            this.textColor = ContextCompat.getColor(context, R.color.counter_text);
            this.activeTextColor = ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_inverse);
            applyTextStyle(resources);
            this.minWidth = resources.getDimensionPixelSize(R.dimen.top_bar_counter_min_width);
            this.textTopOffset = resources.getDimensionPixelSize(R.dimen.counter_text_top_offset);
            this.activePadding = activePadding;
            this.strokeThickness = resources.getDimensionPixelSize(R.dimen.top_bar_promo_counter_stroke_thickness);
        }

        private Rect computeBounds(float left, float top, float right, float bottom) {
            final String value = getText();
            final float textWidth = getPaint().measureText(value, 0, value.length());
            final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            // Ascent is negative, so descent minus ascent plus leading gives the positive height
            // of one full line.
            final float fullTextHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
            this.textBounds.top = top;
            this.textBounds.left = (left + right) / 2;
            this.textBounds.bottom = top + getTextTopOffset() + fullTextHeight;
            // Example: request left 0, right 100, text width 14, minWidth 20, not activated,
            // stroke 2: the box runs from 50 to 50 + 20 + 4 = 74.
            this.textBounds.right = textBounds.left + (getMinWidth() > textWidth? getMinWidth(): textWidth);
            if (CounterDrawable.isActivatedState(getState())) {
                this.textBounds.right += activePadding;
            } else {
                this.textBounds.right += strokeThickness * 2;
            }

            final Rect result = new Rect();
            this.textBounds.round(result);
            return result;
        }

        private void drawText(Canvas canvas) {
            final boolean active = CounterDrawable.isActivatedState(getState());
            // setColor also replaces the paint's alpha, so the alpha set through setAlpha is saved
            // and put back afterwards.
            final int alpha = getPaint().getAlpha();
            getPaint().setColor(active ? activeTextColor : textColor);
            getPaint().setAlpha(alpha);
            final String text = getText();
            // A new layout is built on every draw, slightly wider than the bounds; activated text
            // is left-aligned after activePadding, otherwise it is centred after half the stroke.
            final StaticLayout layout = new StaticLayout(
                    text, getPaint(), getBounds().width() + strokeThickness / 2,
                    active ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            final float dx = getBounds().left + (active ? activePadding : strokeThickness / 2.0f);
            canvas.save();
            canvas.translate(dx, getBounds().top + getTextTopOffset());
            layout.draw(canvas);
            canvas.restore();
        }

        private long getCount() {
            return count;
        }

        private int getMinWidth() {
            return minWidth;
        }

        private RectF getTextRect() {
            return textBounds;
        }

        private String getText() {
            // Zero yields empty text, so the measured width is 0 and minWidth alone sets the box
            // width; counts above 99 are capped as "99+".
            if (getCount() == 0) {
                return "";
            }
            return getCount() > 99 ?
                    "99+" : String.valueOf(getCount());
        }

        private TextPaint getPaint() {
            return paint;
        }

        private int getTextTopOffset() {
            return textTopOffset;
        }

        private void applyTextStyle(Resources resources) {
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextSize(resources.getDimension(R.dimen.promo_counter_text_size));
        }

        private void setInnerBounds(int left, int top, int right, int bottom) {
            this.bounds.set(left, top, right, bottom);
        }

        private void setCountValue(long count) {
            this.count = count;
            setBounds(this.bounds);
        }

        public static RectF textRectOf(TextCounterDrawable drawable) {
            return drawable.getTextRect();
        }

        public static void updateCount(TextCounterDrawable drawable, long count) {
            drawable.setCountValue(count);
        }

        @Override
        public void draw(Canvas canvas) {
            drawText(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            getPaint().setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            getPaint().setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            // Reports a change only when the new state contains state_activated; moving out of the
            // activated state returns false.
            return CounterDrawable.isActivatedState(state);
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            setInnerBounds(left, top, right, bottom);
            // getBounds then returns the computed text box, not the rectangle the caller asked
            // for.
            final Rect computedBounds = computeBounds(left, top, right, bottom);
            super.setBounds(computedBounds.left, computedBounds.top, computedBounds.right, computedBounds.bottom);
        }
    }

    private static class MenuDrawable extends InsetDrawable {

        public MenuDrawable(Context context) {
            super(context.getDrawable(R.drawable.ic_action_drawer), 0);
        }

        /**
         * The state passed in is ignored and the icon always gets window-focused plus enabled, so
         * activating the counter never changes the menu icon.
         */
        @Override
        public boolean setState(int[] stateSet) {
            return super.setState(new int[] { android.R.attr.state_window_focused, android.R.attr.state_enabled });
        }
    }

}
