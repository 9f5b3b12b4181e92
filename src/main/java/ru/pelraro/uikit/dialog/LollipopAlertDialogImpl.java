/*
 * Adapts the platform android.app.AlertDialog to the library's AlertDialog interface. The
 * constructor copies every field of an AlertController.AlertParams into a platform builder,
 * creates the dialog, and installs a show listener. When showAtBottom is set, the title is left
 * out and that listener resizes the window, docks it at the bottom and applies a themed animation
 * and background each time the dialog appears. All remaining methods forward to the single wrapped
 * dialog.
 */
package ru.pelraro.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ru.pelraro.uikit.R;

public class LollipopAlertDialogImpl implements AlertDialog {

    /**
     * Created once in the constructor; every interface method reads it through getDialog().
     */
    private android.app.AlertDialog dialog;

    /**
     * Package-private, so instances come from code in this package that already holds a filled
     * AlertParams and a theme resource id.
     */
    LollipopAlertDialogImpl(final AlertController.AlertParams params, int theme) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(params.context, theme);
        // Bottom-docked dialogs skip the regular title; a custom title view is still passed on the
        // next lines.
        if (!params.showAtBottom) {
            builder.setTitle(params.title);
        }
        builder.setItems(params.items, params.onClickListener);
        builder.setCustomTitle(params.customTitleView);
        builder.setMessage(params.message);
        builder.setIcon(params.icon);
        builder.setIcon(params.iconId);
        builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        builder.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        builder.setCancelable(params.cancelable);
        builder.setOnCancelListener(params.onCancelListener);
        builder.setOnDismissListener(params.onDismissListener);
        builder.setOnKeyListener(params.onKeyListener);
        builder.setAdapter(params.adapter, params.onClickListener);
        builder.setCursor(params.cursor, params.onClickListener, params.labelColumn);
        if (params.isMultiChoice) {
            builder.setMultiChoiceItems(params.items, params.checkedItems, params.onCheckboxClickListener);
        }
        if(params.isSingleChoice){
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.onClickListener);
        }
        builder.setView(params.view);
        builder.setOnItemSelectedListener(params.onItemSelectedListener);
        builder.setInverseBackgroundForced(params.forceInverseBackground);
        dialog = builder.create();
        // Must follow create(), because the listener is attached to the built dialog rather than
        // to the builder.
        setupShowListener(params);
    }

    /**
     * Reads android:maxWidth from the library's AlertDialogStyle and falls back to -1 when it is
     * absent. -1 has the same value as WindowManager.LayoutParams.MATCH_PARENT, so a style without
     * maxWidth gives a full-width bottom dialog.
     */
    private int readMaxWidth() {
        final int NO_WIDTH = -1;
        int[] attrs = new int[]{android.R.attr.maxWidth};
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(R.style.AlertDialogStyle, attrs);
        try {
            return typedArray.getDimensionPixelSize(0, NO_WIDTH);
        } finally {
            // Recycling in finally returns the TypedArray even when reading the dimension throws.
            typedArray.recycle();
        }
    }

    private void setupShowListener(final AlertController.AlertParams params) {
        // This is the only show listener the class installs; a later call to setOnShowListener
        // replaces it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs on every show, after the window exists, so getWindow() can be used here.
                if (params.showAtBottom) {
                    int maxWidth = readMaxWidth();
                    // Width comes from the style and height wraps the content, e.g. maxWidth 400px
                    // gives a 400px-wide window as tall as its views.
                    dialog.getWindow().setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);

                    applyBottomStyle();
                }
            }
        });
    }

    /**
     * Reads the BottomAlertDialog attributes from the dialog context's theme.
     */
    private void applyBottomStyle() {
        TypedArray ta = getContext().obtainStyledAttributes(R.styleable.BottomAlertDialog);
        int bottomAnimationId = ta.getResourceId(R.styleable.BottomAlertDialog_bottomAnimation, 0);
        // A resource id of 0 means the theme defines no animation, so the window keeps its default
        // transitions.
        if (bottomAnimationId != 0) {
            dialog.getWindow().setWindowAnimations(bottomAnimationId);
        }
        // Defaults to color 0, which is fully transparent, so a theme without bottomBackground
        // gets a see-through window background.
        int background = ta.getColor(R.styleable.BottomAlertDialog_bottomBackground, 0);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(background));
        ta.recycle();
    }

    @Override
    public TextView getMessageView() {
        // Looks up the platform message view by its standard id inside the wrapped dialog.
        return ((TextView) getDialog().findViewById(android.R.id.message));
    }

    @Override
    public void cancel() {
        getDialog().cancel();
    }

    @Override
    public void dismiss() {
        getDialog().dismiss();
    }

    @Override
    public android.app.AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public Button getButton(final int whichButton) {
        return getDialog().getButton(whichButton);
    }

    @Override
    public Context getContext() {
        return getDialog().getContext();
    }

    @Override
    public ListView getListView() {
        return getDialog().getListView();
    }

    @Override
    public boolean isShowing() {
        return getDialog().isShowing();
    }

    @Override
    public void setButton(final int whichButton, final CharSequence text, final DialogInterface.OnClickListener listener) {
        getDialog().setButton(whichButton, text, listener);
    }

    @Override
    public void setCancelable(final boolean flag) {
        getDialog().setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(final boolean cancel) {
        getDialog().setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setIcon(final int resId) {
        getDialog().setIcon(resId);
    }


    @Override
    public void setMessage(final CharSequence message) {
        getDialog().setMessage(message);
    }

    @Override
    public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        getDialog().setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        getDialog().setOnDismissListener(listener);
    }

    /**
     * Replaces the bottom-placement listener from setupShowListener, so a showAtBottom dialog
     * shown after this call is no longer resized or docked.
     */
    @Override
    public void setOnShowListener(final DialogInterface.OnShowListener listener) {
        getDialog().setOnShowListener(listener);
    }

    @Override
    public void setTitle(final CharSequence title) {
        getDialog().setTitle(title);
    }

    @Override
    public void show() {
        getDialog().show();
    }

    @Override
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        getDialog().setButton(text, listener);
    }
}
