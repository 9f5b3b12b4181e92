package ru.pelraro.ui.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.view.behavior.BaseTwoSnackBarsBehavior;

/**
 * The mail screens' snackbar updater: its snackbar layout gets the behavior that moves it clear
 * of a system snackbar shown in the same coordinator layout.
 */
public class MailSnackbarUpdaterImpl extends SnackbarUpdaterImpl {

    public MailSnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context) {
        super(parent, inflater, context, new BaseTwoSnackBarsBehavior<>(context, null));
    }

    /**
     * @param anchorId id of the view to anchor the snackbar to
     */
    public MailSnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, @IdRes int anchorId) {
        super(parent, inflater, context, anchorId, new BaseTwoSnackBarsBehavior<>(context, null));
    }

    /**
     * @param useFrameLayout true where the parent is not a coordinator layout (a window's decor
     *                       view), so the snackbar is laid out in a frame layout
     */
    public MailSnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, boolean useFrameLayout) {
        super(parent, inflater, context, useFrameLayout, new BaseTwoSnackBarsBehavior<>(context, null));
    }
}
