/*
 * Shows a TimePicker inside a library AlertDialog and reports the chosen time through
 * OnTimeSetListener. The constructor inflates the picker layout and seeds it with the given hour,
 * minute and 12/24-hour mode. When onClick receives the positive button, it reads the picker's
 * current values and passes them to the listener; the negative button cancels the dialog.
 * saveState and setTime work directly on the picker, and the remaining methods forward to the
 * wrapped dialog.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import ru.pelraro.uikit.R;

public class TimePickerDialog implements AlertDialog, DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {
    private final TimePicker timePicker;
    private AlertDialog alertDialog;
    /**
     * May be null, in which case a positive click reports nothing.
     */
    private final OnTimeSetListener listener;
    /**
     * These hold the constructor arguments only; user edits change the picker, not these fields.
     */
    int hour;
    int minute;
    boolean is24Hour;

    public TimePickerDialog(Context context, OnTimeSetListener callback,
                            int hours, int minute, boolean is24HourView) {
        this.listener = callback;
        this.hour = hours;
        this.minute = minute;
        this.is24Hour = is24HourView;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIconId(0);
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        View view = inflater.inflate(R.layout.time_picker_dialog, null);
        builder.setView(view);
        // The picker is looked up in the inflated view before the dialog is created, so later
        // calls can use it without waiting for show().
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hours);
        timePicker.setCurrentMinute(minute);
        // Registers this object for picker changes, but the callback body is empty, so the time is
        // only read on a positive click.
        timePicker.setOnTimeChangedListener(this);
        alertDialog = builder.create();
    }

    private AlertDialog getAlertDialog() {
        return alertDialog;
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value, such as neutral, falls through the switch and does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                notifyListener();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                cancel();
            }
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // Clearing focus first commits any value still being edited in a focused picker field
            // before the hour and minute are read.
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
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

    public void saveState(Bundle outState) {
        // Stores the picker's live values under the keys "hour", "minute" and "is24hour";
        // restoring them is left to the caller, e.g. through setTime.
        outState.putInt("hour", timePicker.getCurrentHour());
        outState.putInt("minute", timePicker.getCurrentMinute());
        outState.putBoolean("is24hour", timePicker.is24HourView());
    }

    @Override
    public void dismiss() {
        getAlertDialog().dismiss();
    }

    public void setTime(int hour, int minute) {
        // Moves the picker without notifying the OnTimeSetListener.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    public Button getButton(int whichButton) {
        return getAlertDialog().getButton(whichButton);
    }

    @Override
    public Context getContext() {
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
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        getAlertDialog().setButton(whichButton, text, listener);
    }

    @Override
    public void setCancelable(boolean flag) {
        getAlertDialog().setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        getAlertDialog().setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setIcon(int resId) {
        getAlertDialog().setIcon(resId);
    }

    @Override
    public void setMessage(CharSequence message) {
        getAlertDialog().setMessage(message);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        getAlertDialog().setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        getAlertDialog().setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        getAlertDialog().setOnShowListener(listener);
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
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        getAlertDialog().setButton(text, listener);
    }

    /**
     * Receives the picker and its hour of day and minute when the positive button is clicked.
     */
    public interface OnTimeSetListener {

        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }
}
