/*
 * Wraps an AlertDialog whose content is the date_picker_dialog layout with a platform DatePicker,
 * and forwards every AlertDialog method to that inner dialog, so callers treat it like any other
 * alert dialog. The constructor fills the picker with the given date and registers this object as
 * its change listener, which keeps the title in step with the picker. onClick reports the picked
 * date to OnDateSetListener on the positive button and cancels on the negative one; it runs only
 * where this object is passed as a button's listener through setButton.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import ru.pelraro.uikit.R;

public class DatePickerDialog implements AlertDialog, DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private final DatePicker datePicker;
    private final OnDateSetListener dateSetListener;
    private AlertDialog alertDialog;
    /**
     * Reused by updateTitle to turn the picked year, month and day into a time for formatting.
     */
    private final Calendar calendar;

    public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int month, int day) {
        dateSetListener = callBack;
        calendar = Calendar.getInstance();

        // Inflating with the builder's themed context lets the picker take on
        // DatePickerDialogTheme.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DatePickerDialogTheme);
        dialogBuilder.setIconId(0);
        LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
        View themeContentView = inflater.inflate(R.layout.date_picker_dialog, null);
        dialogBuilder.setView(themeContentView);
        datePicker = (DatePicker) themeContentView.findViewById(R.id.datePicker);

        // month is zero-based, as in Calendar and OnDateSetListener.
        datePicker.init(year, month, day, this);

        alertDialog = dialogBuilder.create();
    }

    private AlertDialog getAlertDialog() {
        return alertDialog;
    }

    private void updateTitle(int year, int month, int day) {
        // The title repeats the date only when the picker's calendar view is not shown.
        if (!datePicker.getCalendarViewShown()) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Gives abbreviated weekday, abbreviated month, day and year, arranged for the current
            // locale.
            String title = DateUtils.formatDateTime(getContext(),
                    calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH
                            | DateUtils.FORMAT_ABBREV_WEEKDAY);
            setTitle(title);
        }
    }

    @Override
    public Dialog getDialog() {
        return getAlertDialog().getDialog();
    }

    @Override
    public TextView getMessageView() {
        return getAlertDialog().getMessageView();
    }

    @Override
    public void cancel() {
        getAlertDialog().cancel();
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public void dismiss() {
        getAlertDialog().dismiss();
    }

    @Override
    public Button getButton(int whichButton) {
        return getAlertDialog().getButton(whichButton);
    }

    @Override
    public Context getContext() {
        // Returns the inner dialog's context, not the one passed to the constructor.
        return getAlertDialog().getContext();
    }

    @Override
    public ListView getListView() {
        return getAlertDialog().getListView();
    }

    @Override
    public boolean isShowing() {
        return getAlertDialog().isShowing();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (dateSetListener != null) {
                    // Reads the picker's current values at click time, so the last change is
                    // reported even without a title update.
                    dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Goes through the inner dialog's cancel, so its cancel listener fires.
                cancel();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        this.datePicker.init(year, month, day, this);
        // Runs after the picker is re-initialised with the new date and this listener.
        updateTitle(year, month, day);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        getAlertDialog().setButton(whichButton, text, listener);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        getAlertDialog().setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        getAlertDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void setIcon(int iconId) {
        getAlertDialog().setIcon(iconId);
    }

    @Override
    public void setMessage(CharSequence message) {
        getAlertDialog().setMessage(message);
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        getAlertDialog().setOnCancelListener(onCancelListener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        getAlertDialog().setOnDismissListener(onDismissListener);
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        getAlertDialog().setOnShowListener(onShowListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        getAlertDialog().setTitle(title);
    }

    @Override
    public void show() {
        getAlertDialog().show();
    }

    @Override
    public void setButton(CharSequence text, OnClickListener listener) {
        getAlertDialog().setButton(text, listener);
    }

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11).
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
