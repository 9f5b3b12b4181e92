/*
 * Preference that stores a time of day as one packed long, shows it as a 24-hour HH:mm summary and
 * edits it in a TimePickerDialog. The hour and minute fields are the working copy:
 * onSetInitialValue fills them from the persisted or default value through applyTime, and a picked
 * time updates them, persists the packed value and refreshes the summary and the dialog. Whether
 * the dialog is open, plus its saved bundle, goes through SavedState so the dialog is reopened
 * when the view state is restored. The host activity's destroy callback dismisses the dialog.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.pelraro.uikit.dialog.TimePickerDialog;

public class TimePreference extends Preference implements PreferenceManager.OnActivityDestroyListener {

    private int hour;
    private int minute;
    private TimePickerDialog dialog;

    /**
     * What gets stored is packTime(hourOfDay, minute); the summary and the open dialog are then
     * refreshed from the updated fields.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            hour = hourOfDay;
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            TimePreference.this.minute = minute;
            cal.set(Calendar.MINUTE, minute);
            persistTime(timePicker, cal.getTimeInMillis(), hourOfDay, minute);
            updateSummary();
            updateDialogTime();
        }
    };

    public TimePreference(Context context) {
        this(context, null);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads bits 8-15; for example, 1822 & 0xff00 is 1792, and shifting right by 8 gives 7.
     */
    public static int extractHour(long timeValue) {
        long mask = 0x0000ff00;
        long val = (timeValue & mask) >> 8;
        return (int) val;
    }

    /**
     * Reads bits 0-7; for example, 1822 & 0xff gives 30.
     */
    public static int extractMinute(long timeValue) {
        long mask = 0x000000ff;
        long val = timeValue & mask;
        return (int) val;
    }

    // Hour goes into bits 8-15, minute into bits 0-7.
    public static long packTime(int hours, int minutes) {
        // For example, packTime(7, 30) is 7 << 8 = 1792, OR 30 = 1822. Each part must fit in 8
        // bits, which hours 0-23 and minutes 0-59 do.
        return (hours << 8) | minutes;
    }

    /**
     * Splits a stored value into the two fields, then refreshes the open dialog (if any) and the
     * summary.
     */
    private void applyTime(long currentTimeValue) {
        final int hour = extractHour(currentTimeValue);
        final int minute = extractMinute(currentTimeValue);
        setHourAndRefresh(hour);
        setMinuteAndRefresh(minute);
        updateSummary();
    }

    @Override
    protected String onGetDefaultValue(TypedArray a, int index) {
        String timePrefsString = a.getString(index);
        return ((timePrefsString == null) || (timePrefsString.length() == 0)) ? String.valueOf(0) : timePrefsString;
    }

    public void persistTime(TimePicker view, long time, int hour, int minute) {
        persistLong(packTime(hour, minute));
    }

    public void setHourAndRefresh(int hour) {
        this.hour = hour;
        updateDialogTime();
    }

    public void setMinuteAndRefresh(int minute) {
        this.minute = minute;
        updateDialogTime();
    }

    /**
     * The context must implement ActivityDestroyObservable or the cast throws; the destroy
     * listener is registered for the dialog's lifetime and removed on dismiss. A restored bundle's
     * hour and minute take precedence over the fields, which are used when those entries are
     * absent. Both buttons use the dialog itself as click handler.
     */
    protected void showDialog(Bundle state) {
        ((ActivityDestroyObservable) getContext()).addOnActivityDestroyListener(this);
        int hr = state == null ? this.hour : state.getInt("hour", this.hour);
        int min = state == null ? this.minute : state.getInt("minute", this.minute);
        dialog = new TimePickerDialog(getContext(), onTimeSetListener, hr, min, true);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ActivityDestroyObservable) getContext()).removeOnActivityDestroyListener(TimePreference.this);
            }
        });
        dialog.show();
    }

    protected void updateDialogTime() {
        if (dialog != null) {
            dialog.setTime(hour, minute);
        }
    }

    /**
     * Uses today's date with the stored hour and minute set, so, for example, hour 7 and minute 5
     * show "07:05".
     */
    protected void updateSummary() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        final SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        setSummary(df.format(calendar.getTime()));
    }

    @Override
    public void onActivityDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onClick() {
        showDialog(null);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unwrapped; any other state goes straight to the superclass.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            if (myState.dialogShowing) {
                showDialog(myState.dialogState);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        final Bundle dialogBundle = new Bundle();
        if (dialog != null) {
            dialog.saveState(dialogBundle);
            myState.dialogShowing = dialog.isShowing();
        }
        myState.dialogState = dialogBundle;
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            defaultValue = getPersistedLong(0);
        }
        long timeValue = 0;
        try {
            timeValue = defaultValue instanceof Long ? (Long) defaultValue : Long.parseLong(String.valueOf(defaultValue));
        } catch (Exception ignore) {
        }
        applyTime(timeValue);
    }

    /**
     * The parcel order is the super state, then the showing flag as an int, then the dialog
     * bundle; the Parcel constructor reads in that same order.
     */
    private static class SavedState extends BaseSavedState {

        boolean dialogShowing;
        Bundle dialogState;

        public SavedState(Parcel source) {
            super(source);
            this.dialogShowing = source.readInt() == 1;
            this.dialogState = source.readBundle();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.dialogShowing ? 1 : 0);
            dest.writeBundle(this.dialogState);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
