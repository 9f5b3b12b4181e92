package ru.pelraro.uikit.dialog;

/**
 * The default creator: a platform android.app.AlertDialog configured from the params (every
 * supported API level is Lollipop or later).
 */
public class AutoAlertDialogCreator implements AlertDialogCreator {
    @Override
    public AlertDialog create(int theme, AlertController.AlertParams params) {
        return new LollipopAlertDialogImpl(params, AlertDialogImpl.resolveThemeId(params.context, theme));
    }
}
