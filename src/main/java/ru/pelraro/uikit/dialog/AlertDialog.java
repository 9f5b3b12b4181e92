package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog contract shared by the Dialog-backed AlertDialogImpl and by wrappers such as
 * DatePickerDialog; getDialog() exposes the underlying android Dialog either way.
 */
public interface AlertDialog extends DialogInterface {
    Dialog getDialog();

    TextView getMessageView();

    Button getButton(int whichButton);

    Context getContext();

    ListView getListView();

    boolean isShowing();

    void setMessage(CharSequence message);

    void setIcon(int iconId);

    void setTitle(CharSequence title);

    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    void setCancelable(boolean cancelable);

    void setOnShowListener(DialogInterface.OnShowListener onShowListener);

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

    void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    @Override
    void cancel();

    @Override
    void dismiss();

    void show();

    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener);

    void setButton(CharSequence text, DialogInterface.OnClickListener listener);

    /**
     * Collects settings in AlertParams and hands them, with the theme, to an AlertDialogCreator.
     * Setters only store values, so the last call for a field wins and nothing is checked until a
     * dialog is created.
     */
    public static class Builder {
        private final AlertController.AlertParams params;
        private int theme;

        /**
         * Constructor using a context for the AlertDialog and the default theme.
         * 
         * @param context The parent context.
         */
        public Builder(Context context) {
            // The theme is resolved here and resolved again in the two-argument constructor.
            // resolveThemeId returns its input for ids at or above 0x01000000, so a second pass
            // gives the same id.
            this(context, AlertDialogImpl.resolveThemeId(context, 0));
        }

        /**
         * Constructor using a context for the AlertDialog and the specified
         * theme.
         * 
         * @param context The parent context.
         * @param theme The resource id of the theme to base this dialog on, or
         *            0 for the default dialog theme
         */
        public Builder(Context context, int theme) {
            // The params context is wrapped with the resolved dialog theme, so resource text and
            // any view inflated from getContext() follow the dialog theme rather than the
            // caller's.
            params = new AlertController.AlertParams(new ContextThemeWrapper(context, AlertDialogImpl.resolveThemeId(context, theme)));
            // Keeps the theme as passed, not the resolved id; create() forwards this value to the
            // creator.
            this.theme = theme;
        }

        /**
         * Get the Context this is associated with.
         */
        public Context getContext() {
            return params.context;
        }

        /**
         * Set the title using the given resource id.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setTitle(int titleId) {
            // The text is loaded now through the themed context, so an unknown id throws here
            // rather than when the dialog is built.
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * Set the title displayed in the {@link Dialog}.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set the resource id of the {@link Drawable} to be used as the icon.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setIconId(int iconId) {
            // Stored separately from setIcon(Drawable); setting one does not clear the other.
            params.iconId = iconId;
            return this;
        }

        /**
         * Set the {@link Drawable} to be used as the icon.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        /**
         * Set the message to display.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Set a custom view for the Dialog.
         * 
         * @param view The custom view.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setCustomView(View view) {
            // Fills customView, a separate field from the view set by setView(View).
            params.customView = view;
            return this;
        }

        /**
         * Specifies whether the dialog is cancelable or not.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         * 
         * @see #setCancelable(boolean)
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog
         * is pressed.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Text and listener are stored as a pair; a null listener still stores the text.
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog
         * is pressed.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the neutral button of the dialog is
         * pressed.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the neutral button of the dialog is
         * pressed.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * Sets a list of items, which are supplied by the given
         * {@link ListAdapter}, to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         * 
         * @param adapter The {@link ListAdapter} to supply the list of items
         * @param listener The listener that will be called when an item is
         *            clicked.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            // Shares onClickListener with setItems and setSingleChoiceItems, so whichever runs
            // last owns the item-click callback. The adapter and items fields are both kept.
            params.adapter = adapter;
            params.onClickListener = listener;

            return this;
        }

        
        /**
         * Sets a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            // Does not reset isSingleChoice or checkedItem; after setSingleChoiceItems those
            // values stay in params.
            params.items = items;
            params.onClickListener = listener;
            return this;
        }

        /**
         * Sets a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         * The item at the given position is checked.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                final DialogInterface.OnClickListener listener) {
            // checkedItem is stored as given, with no range check against items.
            params.items = items;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        
        /**
         * Sets the inverse background flag.
         * */
        public Builder setInverseBackgroundForced() {
            // The builder only ever sets this flag; no method clears it.
            params.forceInverseBackground = true;
            return this;
        }

        /**
         * Sets a custom content view for the AlertDialog.
         * 
         * @param view The layout.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setView(View view) {
            // Always clears viewSpacingSpecified, so spacing set by any other means does not
            // survive this call.
            params.view = view;
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Creates a {@link AlertDialog} with the arguments supplied to this
         * builder. It does not {@link Dialog#show()} the dialog. Use
         * {@link #show()} to create and display it at once.
         */
        public AlertDialog create() {
            // Passes the unresolved theme and the builder's own params object to the default
            // creator.
            return new AutoAlertDialogCreator().create(theme, params);
        }
        
        /**
         * Creates a {@link AlertDialog} with the given creator.
         */
        public AlertDialog create(AlertDialogCreator creator){
            // Lets the caller choose which AlertDialog implementation is built from the same theme
            // and params.
            return creator.create(theme, params);
        }

        /**
         * Creates a {@link AlertDialog} with the arguments supplied to this
         * builder and {@link Dialog#show()}'s the dialog.
         */
        public AlertDialog show() {
            // The dialog is already showing when it is returned.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
