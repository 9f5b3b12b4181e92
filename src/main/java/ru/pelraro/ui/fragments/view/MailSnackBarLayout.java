/*
 * Snackbar content layout. It reads width caps and elevation from Material's SnackbarLayout
 * attributes and finds the message text and action button once inflation finishes. On each measure
 * it caps its own width, then picks orientation and message padding from the message's line count
 * and the action's width, and measures again only when one of them changed. Layout and
 * attach/detach events go to optional package-private listeners.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.vk.qr.R;

import ru.pelraro.snackbar.BaseMailSnackBarLayout;
import ru.pelraro.util.log.Log;

public class MailSnackBarLayout extends BaseMailSnackBarLayout {

    private static final Log log = Log.getLog("MailSnackBarLayout");

    /**
     * Called after every onLayout with this view and the bounds it was given.
     */
    interface OnLayoutChangeListener {
        void onLayoutChanged(View child, int l, int t, int r, int b);
    }

    /**
     * Receives this view after the superclass's attach or detach callback has run.
     */
    interface OnAttachStateChangeListener {
        void onViewAttachedToWindow(View view);

        void onViewDetachedFromWindow(View view);
    }

    private TextView messageView;
    private Button actionView;

    /**
     * Both caps are pixel sizes from the styled attributes, -1 when absent and 0 through the other
     * constructors; onMeasure applies a cap only when it is above 0.
     */
    private int maxWidth;
    private int actionMaxWidth;

    @Nullable
    private MailSnackBarLayout.OnLayoutChangeListener layoutChangeListener;
    @Nullable
    private MailSnackBarLayout.OnAttachStateChangeListener attachStateListener;

    public MailSnackBarLayout(Context context) {
        super(context);
    }

    public MailSnackBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.SnackbarLayout);
        this.maxWidth = ta.getDimensionPixelSize(0, -1);
        this.actionMaxWidth = ta.getDimensionPixelSize(7, -1);
        // Elevation is set only when the attribute is present; otherwise the view keeps its
        // default elevation.
        if (ta.hasValue(6)) {
            ViewCompat.setElevation(this, (float)ta.getDimensionPixelSize(6, 0));
        }

        ta.recycle();
        this.setClickable(true);
        // A polite live region lets accessibility services announce message changes without
        // interrupting current speech.
        ViewCompat.setAccessibilityLiveRegion(this, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public MailSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces only the top and bottom padding, keeping start/end padding when the view uses
     * relative padding and left/right padding otherwise.
     */
    private static void setVerticalPadding(View view, int paddingTopSize, int paddingBottomSize) {
        if (ViewCompat.isPaddingRelative(view)) {
            ViewCompat.setPaddingRelative(view, ViewCompat.getPaddingStart(view), paddingTopSize, ViewCompat.getPaddingEnd(view), paddingBottomSize);
        } else {
            view.setPadding(view.getPaddingLeft(), paddingTopSize, view.getPaddingRight(), paddingBottomSize);
        }
    }

    /**
     * Returns true when the orientation or the message's vertical padding had to change, which
     * tells onMeasure that another measure pass is needed.
     */
    private boolean updateOrientationAndPadding(int newOrientation, int paddingTopSize, int paddingBottomSize) {
        boolean isChanged = false;
        int currOrientation = getOrientation();
        if (newOrientation != currOrientation) {
            this.setOrientation(newOrientation);
            isChanged = true;
        }

        if (messageView.getPaddingTop() != paddingTopSize || messageView.getPaddingBottom() != paddingBottomSize) {
            setVerticalPadding(messageView, paddingTopSize, paddingBottomSize);
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Returns View of Snack's action button.
     * @return View of Snack's button.
     */
    public Button getActionView() {
        return actionView;
    }

    /**
     * Returns View of Snack's message.
     * @return View of Snack's message.
     */
    public TextView getMessageView() {
        return messageView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.attachStateListener != null) {
            this.attachStateListener.onViewAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.attachStateListener != null) {
            this.attachStateListener.onViewDetachedFromWindow(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        // messageView and actionView are set here and used without null checks in onMeasure, so
        // measuring relies on the inflated layout holding both ids.
        super.onFinishInflate();
        messageView = (TextView) findViewById(R.id.snackbar_text);
        messageView.setMaxLines(3);
        actionView = (Button) findViewById(R.id.snackbar_action);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.layoutChangeListener != null) {
            this.layoutChangeListener.onLayoutChanged(this, l, t, r, b);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.maxWidth > 0) {
            int childWidth = this.getMeasuredWidth();
            if (childWidth > this.maxWidth) {
                // widthMeasureSpec is replaced so that any later pass also uses the cap; e.g.
                // maxWidth 600 and a measured 720 px re-measure at EXACTLY 600.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        int multiLineVPadding = getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical_2lines);
        int singleLineVPadding = getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical);
        // The line count comes from the text layout built by the pass just run, so it reflects the
        // capped width.
        boolean isMultiLine = messageView.getLayout().getLineCount() > 1;
        boolean remeasure = false;
        // Only a multi-line message with an action wider than actionMaxWidth switches to
        // orientation 1, with its bottom padding reduced by the single-line padding; e.g. 24 and
        // 14 px give top 24 and bottom 10.
        if (isMultiLine && actionMaxWidth > 0 && actionView.getMeasuredWidth() > actionMaxWidth) {
            if (updateOrientationAndPadding(1, multiLineVPadding, multiLineVPadding - singleLineVPadding)) {
                remeasure = true;
            }
        } else {
            // Every other case uses orientation 0 with equal top and bottom padding, chosen by the
            // line count.
            int padding = isMultiLine ? multiLineVPadding : singleLineVPadding;
            if (updateOrientationAndPadding(0, padding, padding)) {
                remeasure = true;
            }
        }

        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * One listener of each kind is kept; setting a new one replaces the old one, and null stops
     * notifications.
     */
    void setOnAttachStateChangeListener(MailSnackBarLayout.OnAttachStateChangeListener listener) {
        this.attachStateListener = listener;
    }

    void setOnLayoutChangeListener(MailSnackBarLayout.OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }
}
