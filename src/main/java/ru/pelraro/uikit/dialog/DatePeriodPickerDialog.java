/*
 * A Caldroid-based calendar dialog fragment for choosing a date range: one tap selects a day, a
 * second tap stretches the selection from that day to the tapped one, and a further tap starts
 * over with a single day. OK hands the first and last selected dates to the host activity when it
 * implements DatePickerResultHandler, then dismisses. CustomAdapter gives each cell drawable
 * states so a range is drawn as a band broken at week rows. Every refreshView redraws the grid and
 * then the from/to labels. The visible month page is saved in onSaveInstanceState and restored in
 * onCreateView; on a fresh start the pager jumps to the month of the first selected date.
 */
package ru.pelraro.uikit.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.CellView;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ru.pelraro.ui.datepicker.BasePickerDialog;
import ru.pelraro.ui.datepicker.DatePickerViewPager;
import ru.pelraro.ui.datepicker.InfiniteViewPagerWithDelegate;
import ru.pelraro.uikit.R;

public class DatePeriodPickerDialog extends BasePickerDialog {
    /**
     * Extra drawable states for selected cells: SINGLE for a cell drawn on its own, FIRST and LAST
     * for the two ends of a band.
     */
    public static final int STATE_DATE_SELECTED_SINGLE = R.attr.state_date_selected_single;
    public static final int STATE_DATE_SELECTED_FIRST = R.attr.state_date_selected_first;
    public static final int STATE_DATE_SELECTED_LAST = R.attr.state_date_selected_last;

    /**
     * Rebuilds each cell's enabled flag and custom states on every getView, reading the selection,
     * bounds and disabled dates held by CaldroidGridAdapter.
     */
    private static class CustomAdapter extends CaldroidGridAdapter {
        public CustomAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
            super(context, month, year, caldroidData, extraData);
        }

        private boolean isFirstDayOfWeek(DateTime dateTime) {
            // Calendar and date4j both number weekdays from Sunday as 1, so the two values compare
            // directly.
            return Calendar.getInstance().getFirstDayOfWeek() == dateTime.getWeekDay();
        }

        private boolean isRangeStart(DateTime dateTime) {
            // A selected day whose previous day is not selected starts a run.
            return isSelected(dateTime) && !selectedDatesMap.containsKey(dateTime.minusDays(1));
        }

        private boolean isLastDayOfWeek(DateTime dateTime) {
            // The week's last day is the day before its first, wrapping around: a Sunday start (1)
            // gives 0, which becomes 7 (Saturday); a Monday start (2) gives 1 (Sunday).
            int lastDayOfWeek = Calendar.getInstance().getFirstDayOfWeek() - 1;
            if (lastDayOfWeek == 0) {
                lastDayOfWeek = 7;
            }
            return  lastDayOfWeek == dateTime.getWeekDay();
        }

        private boolean isRangeEnd(DateTime dateTime) {
            return isSelected(dateTime) && !selectedDatesMap.containsKey(dateTime.plusDays(1));
        }

        private boolean isSelected(DateTime dateTime) {
            // Returns false when no selection list has been set.
            return selectedDates != null && selectedDatesMap.containsKey(dateTime);
        }

        private boolean isSingleSelection(DateTime dateTime) {
            // True only when the whole selection is this one day.
            return isSelected(dateTime) && selectedDatesMap.size() == 1;
        }

        @Override
        protected void customizeTextView(int position, CellView cellview) {
            super.customizeTextView(position, cellview);
            // Cells are recycled by getView, so states left from a previous date are cleared
            // before new ones are added.
            cellview.resetCustomStates();
            final DateTime dateTime = datetimeList.get(position);

            if (dateTime.equals(getToday())) {
                cellview.addCustomState(CellView.STATE_TODAY);
            }

            if (dateTime.getMonth() != month) {
                cellview.addCustomState(CellView.STATE_PREV_NEXT_MONTH);
            }

            // Because && binds tighter than ||, each null check guards only its own test: a date
            // is disabled when it is before the minimum, after the maximum, or listed as disabled.
            if (minDateTime != null && dateTime.lt(minDateTime)
                    || maxDateTime != null && dateTime.gt(maxDateTime)
                    || disableDates != null
                    && disableDatesMap.containsKey(dateTime)) {

                // Disable date
                cellview.setEnabled(false);
                cellview.addCustomState(CellView.STATE_DISABLED);
            } else {
                // Enable date
                cellview.setEnabled(true);
            }
            if (isSelected(dateTime)) {
                // Order matters: SINGLE also covers a piece of a range that is one cell long
                // within its week row, such as a range ending on the row's first day or starting
                // on its last day. Otherwise a range start or row start opens the band, a range
                // end or row end closes it, and everything between is plain selected.
                if (isSingleSelection(dateTime) || isFirstDayOfWeek(dateTime) && isRangeEnd(dateTime) || isLastDayOfWeek(dateTime) && isRangeStart(dateTime)) {
                    cellview.addCustomState(STATE_DATE_SELECTED_SINGLE);
                } else if (isRangeStart(dateTime) || isFirstDayOfWeek(dateTime)) {
                    cellview.addCustomState(STATE_DATE_SELECTED_FIRST);
                } else if (isRangeEnd(dateTime) || isLastDayOfWeek(dateTime)) {
                    cellview.addCustomState(STATE_DATE_SELECTED_LAST);
                } else {
                    cellview.addCustomState(CellView.STATE_SELECTED);
                }
            }
            // Needed for the newly added states to reach the cell's drawables.
            cellview.refreshDrawableState();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellView cellView = (CellView) convertView;

            // A recycled cell is reused as is; otherwise date_cell is inflated, and its root must
            // be a CellView for the cast.
            if (convertView == null) {
                cellView = (CellView) localInflater.inflate(R.layout.date_cell,
                        parent, false);
            }
            customizeTextView(position, cellView);
            return cellView;
        }
    }

    public interface DatePickerResultHandler {
        void onDatesSelected(Date dateFrom, Date dateTo);
    }

    /**
     * With exactly one day already selected, the tapped day completes the range, with the ends
     * swapped when the tap is earlier: the 10th then the 3rd gives 3rd to 10th. With no selection
     * or a full range, the tap starts a new single-day selection.
     */
    private class SelectDatesListener extends CaldroidListener {
        @Override
        public void onSelectDate(Date date, View cell) {
            if (DatePeriodPickerDialog.this.selectedDates.size() == 1) {
                DateTime fromDateTime = DatePeriodPickerDialog.this.selectedDates.get(0);
                DateTime toDateTime = CalendarHelper.convertDateToDateTime(date);
                if (fromDateTime.compareTo(toDateTime) == 1) {
                    fromDateTime = toDateTime;
                    toDateTime = DatePeriodPickerDialog.this.selectedDates.get(0);
                }
                setSelectedDates(convertDate(DatePeriodPickerDialog.this, fromDateTime), convertDate(DatePeriodPickerDialog.this, toDateTime));
            } else {
                setSelectedDates(date, date);
            }
            // Redraws the grid and, through the override below, the labels.
            refreshView();
        }
    }

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePeriodPickerDialog.this.applySelection();
        }
    };

    private TextView fromView;
    private TextView toView;
    private View pickDateLabel;
    private View intervalLayout;
    /**
     * Backs formatter; refreshMonthTitleTextView empties it before each use so month titles do not
     * pile up.
     */
    private final StringBuilder formatBuilder = new StringBuilder(50);
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private DatePickerResultHandler resultHandler;
    private Time time = new Time();

    static Date convertDate(DatePeriodPickerDialog datePeriodPickerDialog, DateTime dateTime) {
        return datePeriodPickerDialog.toDate(dateTime);
    }

    private Date toDate(DateTime dt) {
        // The Date constructor takes the year minus 1900 and a zero-based month, while date4j
        // months run 1 to 12: year 2024, month 3, day 5 becomes Date(124, 2, 5) at local midnight.
        return new Date(dt.getYear() - 1900, dt.getMonth() - 1, dt.getDay());
    }

    private String formatDateLabel(DateTime date, boolean isOtherYear) {
        String result;
        // A date outside the current year uses the locale's short numeric format; a date in this
        // year goes through formatDateRange with FORMAT_SHOW_DATE.
        if (isOtherYear) {
            result = DateFormat.getDateInstance(DateFormat.SHORT).format(toDate(date));
        } else {
            final long timeInMillis = date.getMilliseconds(TimeZone.getDefault());
            result = DateUtils.formatDateRange(getActivity(), timeInMillis, timeInMillis, DateUtils.FORMAT_SHOW_DATE);
        }
        return result;
    }

    private boolean isViewsReady() {
        // False until onCreateView has found all four views, so updateLabels does nothing before
        // then.
        return pickDateLabel != null && intervalLayout != null && fromView != null && toView != null;
    }

    private  void applySelection() {
        // With nothing selected or no host handler, OK only closes the dialog.
        if (!selectedDates.isEmpty() && resultHandler != null) {
            final DateTime first = selectedDates.get(0);
            final DateTime last = selectedDates.get(selectedDates.size() - 1);
            resultHandler.onDatesSelected(toDate(first), toDate(last));
        }
        dismissAllowingStateLoss();
    }

    private void updateLabels() {
        if (isViewsReady()) {
            // INVISIBLE keeps the hidden view's space, so switching between prompt and interval
            // does not shift the layout.
            if (selectedDates.isEmpty()) {
                pickDateLabel.setVisibility(View.VISIBLE);
                intervalLayout.setVisibility(View.INVISIBLE);
            } else {
                pickDateLabel.setVisibility(View.INVISIBLE);
                intervalLayout.setVisibility(View.VISIBLE);
                final DateTime first = selectedDates.get(0);
                final DateTime last = selectedDates.get(selectedDates.size() - 1);

                final DateTime now = DateTime.today(TimeZone.getDefault());
                // Only the first date's year picks the format, and both labels share it; a range
                // that starts last year and ends this year uses the short form on both.
                final boolean isDateFromOtherYear = !first.getYear().equals(now.getYear());

                fromView.setText(formatDateLabel(first, isDateFromOtherYear));
                toView.setText(formatDateLabel(last, isDateFromOtherYear));
            }
        }
    }

    @Override
    protected ArrayList<String> getDaysOfWeek() {
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE", Locale.getDefault());
        // The anchor is a Sunday; adding startDayOfWeek minus SUNDAY moves it to the configured
        // first day (one day on for a Monday start), and the loop then takes seven days in display
        // order.
        DateTime firstWeekDay = new DateTime(2013, 2, 17, 0, 0, 0, 0); // is a sunday
        DateTime day = firstWeekDay.plusDays(startDayOfWeek - CaldroidFragment.SUNDAY);
        for (int i = 0; i < 7; i++) {
            Date date = CalendarHelper.convertDateTimeToDate(day);
            list.add(formatter.format(date));
            day = day.plusDays(1);
        }
        return list;
    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CustomAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    @Override
    protected void refreshMonthTitleTextView() {
        // Time counts months from 0 while month here is 1-based; the 15th keeps the instant well
        // inside the month shown.
        time.year = year;
        time.month = month - 1;
        time.monthDay = 15;
        final long milis = time.toMillis(true);
        formatBuilder.setLength(0);
        // Shows month and year without a day number.
        final String title = DateUtils.formatDateRange(getActivity(), formatter, milis, milis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR).toString();
        getMonthTitleTextView().setText(title);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        updateLabels();
    }

    public InfiniteViewPagerWithDelegate getViewPager() {
        // The cast requires the pager created by the base class to be an
        // InfiniteViewPagerWithDelegate.
        return ((InfiniteViewPagerWithDelegate) super.getDateViewPager());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Results go to the host only when it implements DatePickerResultHandler.
        if (activity instanceof DatePickerResultHandler) {
            resultHandler = (DatePickerResultHandler) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Window_NoMinWidth);
        setCaldroidListener(new SelectDatesListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = super.onCreateView(inflater, container, savedInstanceState);

        fromView = (TextView) dialogView.findViewById(ru.pelraro.ui.R.id.from);
        toView = (TextView) dialogView.findViewById(ru.pelraro.ui.R.id.to);
        pickDateLabel = dialogView.findViewById(ru.pelraro.ui.R.id.pick_date_label);
        intervalLayout = dialogView.findViewById(ru.pelraro.ui.R.id.interval_layout);
        dialogView.findViewById(ru.pelraro.ui.R.id.ok_btn)
                .setOnClickListener(okClickListener);
        dialogView.findViewById(ru.pelraro.ui.R.id.cancel_btn)
                .setOnClickListener(cancelClickListener);

        // Makes the DatePickerViewPager found in the layout the delegate of the pager.
        getViewPager().setDelegate((DatePickerViewPager) dialogView.findViewById(ru.pelraro.ui.R.id.fixed_view_pager));

        updateLabels();

        if (savedInstanceState != null) {

            // A stored 0 means onSaveInstanceState had no page date, so nothing is restored; the
            // page index fallback matches the one written there.
            final long selectedPageDate = savedInstanceState.getLong("selected_page_date");
            if (selectedPageDate != 0) {
                final DateTime dateTime = DateTime.forInstant(selectedPageDate, TimeZone.getDefault());
                getViewPager().getListener().setCurrentPage(savedInstanceState.getInt("selected_page_index", 1000));
                getViewPager().getListener().setCurrentDateTime(dateTime);

            }

        } else if (!selectedDates.isEmpty()) {
            final DateTime selectedDate = selectedDates.get(0);
            // Months are flattened to a running count so the page offset is a subtraction: from
            // month 3 of one year to month 1 of the next gives 13 minus 3, i.e. 10 pages forward.
            final int selectedPageIndex = selectedDate.getMonth() + selectedDate.getYear() * 12;
            final DateTime currentDate = getViewPager().getListener().getCurrentDateTime();
            final int currentPageIndex = currentDate.getMonth() + currentDate.getYear() * 12;

            final int dif = selectedPageIndex - currentPageIndex;
            final int index = getViewPager().getListener().getCurrentPage() + dif;
            getViewPager().getListener().setCurrentPage(index);
            getViewPager().getListener().setCurrentDateTime(selectedDate);
            getViewPager().setCurrentItem(index);
        }

        return dialogView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once the fragment is detached.
        resultHandler = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        final InfiniteViewPagerWithDelegate viewPager = getViewPager();
        final CaldroidFragment.DatePageChangeListener listener = viewPager == null ? null : viewPager.getListener();

        final DateTime selectedPageDate = listener == null ? null : listener.getCurrentDateTime();

        // Stored as a Long so onCreateView can read it with getLong; 0 marks a missing page date.
        outState.putSerializable("selected_page_date", selectedPageDate == null ? 0L : selectedPageDate.getMilliseconds(TimeZone.getDefault()));
        outState.putInt("selected_page_index", listener == null ? 1000 : listener.getCurrentPage());
    }
}
