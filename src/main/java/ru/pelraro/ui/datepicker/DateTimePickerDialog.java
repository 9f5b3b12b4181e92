/*
 * Dialog fragment with two swipeable pages, a Caldroid month calendar and a TimePicker, for
 * picking one day plus an hour and minute and reporting the result to an observer. onCreateView
 * reads the arguments (selected_time, header_text_string, need_time_page, default_tab_name,
 * min_time_offset), builds both pages and wires the tab, OK, cancel and today buttons. The day
 * lives in the inherited selectedDates list, of which only the first entry is read, while hour and
 * minute live in fields; getSelectedDate combines them. Events go to the target fragment while it
 * is attached, otherwise to the hosting activity if it implements DateTimePickerObserver.
 */
package ru.pelraro.ui.datepicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ru.pelraro.ui.R;

/**
 * Диалог выбора даты и времени
 */
public class DateTimePickerDialog extends BasePickerDialog {

	/**
	 * Тэг для одиночной выбранной даты
	 */
	public static final int SELECTED_SINGLE_STATE = R.attr.state_date_selected_single;

	/**
	 * Тэг для первой выбранной даты в диапазоне
	 */
	public static final int SELECTED_FIRST_STATE = R.attr.state_date_selected_first;

	/**
	 * Тэг для последней выбранной даты в диапазоне
	 */
	public static final int SELECTED_LAST_STATE = R.attr.state_date_selected_last;

    /**
     * Null until onCreateView; setTimeFromCalendar pushes values into it only once it exists.
     */
    private TimePicker timePicker;

    private Button selectDateButton;
    private Button selectTimeButton;

    /**
     * Tag of the visible page ("date" or "time") after a page change, otherwise the
     * default_tab_name argument as given; it is reported with OK, cancel and tab changes.
     */
    private String currentTab;
	private Button okButton;
    /**
     * Hour of day 0–23 and minute, the time half of the selection, set from the initial timestamp
     * and then from the TimePicker.
     */
    private int hour;
    private int minute;
    /**
     * Moment the fragment was created; it is the fallback selected time and is passed back in
     * onDatesSelected.
     */
    private Date openedDate;
    /**
     * Hosting activity when it implements the observer; cleared in onDetach.
     */
    private DateTimePickerObserver fallbackObserver;
	private boolean is24Hour;
	/**
	 * Reused buffer behind formatter; refreshMonthTitleTextView empties it before each format so
	 * titles do not accumulate.
	 */
	private final StringBuilder formatBuilder = new StringBuilder(50);
    private Formatter formatter = new Formatter(this.formatBuilder, Locale.getDefault());
	private Time rangeTime = new Time();

    private void updateOkEnabled() {
        // Called after initial setup, date taps and time changes, so OK is clickable only while
        // the selection meets min_time_offset.
        okButton.setEnabled(isMinTimeValid());
    }

    private Date getSelectedDate() {
        // Requires selectedDates to be non-empty. The time comes from hour and minute; seconds stay 0 because
        // toJavaDate builds midnight.
        Date date = toJavaDate((DateTime) selectedDates.get(0));
        date.setHours(hour);
        date.setMinutes(minute);
        return date;
    }

    private Date toJavaDate(DateTime dateTime){
        // date4j months are 1-based, while java.util.Date counts years from 1900 and months from
        // 0. So 2024-03-05 becomes Date(124, 2, 5), local midnight of that day.
        return new Date(dateTime.getYear() - 1900, dateTime.getMonth() -1, dateTime.getDay());
    }

	/**
	 * Форматирует дату в нужном формате
	 *
	 * @param datetime
	 * 			Изначальная дата
	 * @param showYear
	 * 			Нужно ли показывать год
	 *
	 * @return	Сформатированная строка
	 */
	private String formatDateLabel(DateTime datetime, boolean showYear) {
		if (showYear) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(toJavaDate(datetime));
		} else {
            final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM", Locale.getDefault());
            // Day and abbreviated month, with any dots removed from the abbreviation.
            return formatter.format(toJavaDate(datetime)).replace(".", "");
		}
	}

    /**
     * Возвращает текущую обсервер, куда нужно
	 * отсылать все ивенты
     */
    private DateTimePickerObserver findObserver() {
        final Fragment target = getTargetFragment();
        // The target fragment is used only if it implements the interface and is still added.
        // Otherwise the activity from onAttach is used, which may be null, so callers check for
        // null.
        if (target instanceof DateTimePickerObserver && target.isAdded()) {
            return (DateTimePickerObserver) target;
        } else {
            return fallbackObserver;
        }
    }

	/**
	 * Настраивает компоненты выбора дат в попапе
	 *
	 * @param dialogView
	 * 			View с попапом
	 */
    private void setupDatePager(View dialogView) {
		// Убираем ненужные поля
        dialogView.findViewById(R.id.relativeLayout).setVisibility(View.GONE);
        // Hides Caldroid's own month header and navigation buttons on the date page.
        dialogView.findViewById(R.id.calendar_view_buttons_layout).setVisibility(View.GONE);
		// Заменяем пейджер на better пейджер
        DatePickerViewPager delegated = dialogView.findViewById(R.id.fixed_view_pager);
        // From here on, Caldroid's calls to its pager are forwarded to the fixed-height pager in
        // this layout.
        getDatePager().setDelegate(delegated);
		if (!selectedDates.isEmpty()) {
			DateTime selectedDate = (DateTime) selectedDates.get(0);
			// Pages are counted as months: year*12+month is a running month index, so the
			// difference between two indexes is the number of pages to move.
			int selectedPage = selectedDate.getMonth() + selectedDate.getYear() * 12;
			DateTime firstDate = getDatePager().getListener().getCurrentDateTime();
			int currentPage = firstDate.getMonth() + firstDate.getYear() * 12;

			// Example: selected March 2024 is 24291 and the shown January 2024 is 24289, so from
			// page 500 the target is 502. Caldroid's listener is moved too, so its page and date
			// match the pager.
			int targetPage = getDatePager().getListener().getCurrentPage() + (selectedPage - currentPage);
			getDatePager().getListener().setCurrentPage(targetPage);
			getDatePager().getListener().setCurrentDateTime(selectedDate);

			// Переключение на нужную страницу
			getDatePager().setCurrentItem(targetPage);
		}
    }

	/**
	 * Настраивает пикер с выбором времени
	 *
	 * @param parentView
	 * 			View с попапом
	 */
    private void setupTimePicker(View parentView){
        timePicker = parentView.findViewById(R.id.time_picker);
		// Follows the 12/24-hour setting that onCreateView reads before calling this.
		timePicker.setIs24HourView(is24Hour);

        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        // Every change updates the stored time, the time tab text and the OK state.
        timePicker.setOnTimeChangedListener((view1, hourOfDay, minute1) -> {
            hour = hourOfDay;
            minute = minute1;
            updateTimeLabel();
            updateOkEnabled();
        });
    }

	/**
	 * Настраивает кнопку "сегодня"
	 *
	 * @param parentView
	 * 			View с попапом
	 * @param timestamp
	 * 			Выбранное время
	 */
    private void setupTodayButton(View parentView, long timestamp){
        View todayButton = parentView.findViewById(R.id.today_btn);
        todayButton.setVisibility(View.VISIBLE);
        todayButton.setOnClickListener(view -> onTodayClicked(timestamp, view));
    }

    private boolean isMinTimeValid() {
        boolean valid = true;
        // Without a min_time_offset argument, every selection is valid.
        if (getArguments().containsKey("min_time_offset")) {
            long minTimeOffset = getArguments().getLong("min_time_offset");
            long now = System.currentTimeMillis();
            // Rounds now down to the whole minute, e.g. 12:34:50.500 becomes 12:34:00.000, since
            // the selection has no seconds.
            long currentMinute = now - now % 60000;

            long delta = getSelectedDate().getTime() - currentMinute;
            // The offset is in milliseconds: with now at 12:34:50 and 12:40 selected, delta is
            // 360000, which is valid for any offset up to 6 minutes. A past selection gives a
            // negative delta.
            valid = delta >= minTimeOffset;
        }

        return valid;
    }

    private void onTodayClicked(long timestamp, View view){
        final DateTimePickerObserver observer = findObserver();
        if (observer != null) {
            // Reports whether the given timestamp falls on today, then closes the dialog without
            // delivering a selection.
            observer.onTodayChosen(DateUtils.isToday(timestamp));
        }

        dismissAllowingStateLoss();
    }

	/**
	 * В случае изменения даты на одном из табов таб с датой должен
	 * обновить свой текст
	 */
    private void updateDateLabel() {
        if (selectDateButton != null && !selectedDates.isEmpty()) {
			DateTime item = (DateTime) selectedDates.get(0);
			// The year is shown only when it differs from the current year in the default time
			// zone.
			boolean needsShowYear = !item.getYear().equals(
				DateTime.today(TimeZone.getDefault()).getYear()
			);

            final String dateText = formatDateLabel(item, needsShowYear);
            selectDateButton.setText(dateText);
        }
    }

	/**
	 * В случае изменения времени на одном из табов таб с временем должен
	 * обновить свой текст
	 */
    private void updateTimeLabel(){
        if (selectTimeButton != null) {
            // The pattern follows the 12/24-hour setting; today's Date only carries the hour and
            // minute.
            final DateFormat format = new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", Locale.getDefault());
            final Date dateTime = new Date();
            dateTime.setHours(hour);
            dateTime.setMinutes(minute);
            String text = format.format(dateTime);
            selectTimeButton.setText(text);
        }
    }

	/**
	 * Ставит текущую дату с определенным значением таймштампа
	 *
	 * @param selectedTime
	 * 			Таймштамп даты
	 */
    public void setSelectedTime(long selectedTime){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        // setSelectedDate is overridden below to clear selectedDates first, so exactly one date is selected before the time
        // is applied.
        setSelectedDate(calendar.getTime());
        setTimeFromCalendar(calendar);
    }

	/**
	 * Устанавливает часы и минуты из календаря
	 *
	 * @param calendar
	 *          Календарь, из которого берутся часы и минуты
	 */
    public void setTimeFromCalendar(final Calendar calendar) {
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        if (timePicker != null) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

	@Override
	protected ArrayList getDaysOfWeek() {
		ArrayList namesOfDays = new ArrayList();

        final SimpleDateFormat daysFormatter = new SimpleDateFormat("EEE", Locale.getDefault());

        // 17 February 2013 is a Sunday. Shifting by startDayOfWeek minus SUNDAY gives the first
        // column (a Monday start moves to the 18th), then seven consecutive days give the short
        // header names.
        DateTime sunday = new DateTime(2013, 2, 17, 0, 0, 0, 0);
        DateTime firstDay = sunday.plusDays((startDayOfWeek - CaldroidFragment.SUNDAY));
        for (int i = 0; i < 7; i++) {
			String dayName = daysFormatter.format(CalendarHelper.convertDateTimeToDate(firstDay));
			namesOfDays.add(dayName);
			firstDay = firstDay.plusDays(1);
		}
		return namesOfDays;
	}

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		// Each month page uses the adapter below, so selected cells get range-shaped states.
		return new CustomAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	@Override
	protected void refreshMonthTitleTextView() {
		rangeTime.year = year;
		// Time months are 0-based while month here is 1-based; a mid-month day is used because
		// only month and year reach the title.
		rangeTime.month = month - 1;
		rangeTime.monthDay = 15;
		long dateInMillis = rangeTime.toMillis(true);
		formatBuilder.setLength(0);

        // Equal start and end with FORMAT_NO_MONTH_DAY yield month and year text only.
        String title = DateUtils.formatDateRange(
            getActivity(),
            formatter,
            dateInMillis,
            dateInMillis,
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR
        ).toString();
        // Upper-cases the first letter and lower-cases the rest, e.g. "march 2024" becomes "March
        // 2024".
        title = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
        getMonthTitleTextView().setText(title);
	}

	private class SelectDatesListener extends CaldroidListener {

		@Override
		public void onSelectDate(Date date, View view) {
			// A tap selects a one-day range; refreshView then redraws the cells and, through the
			// override, the date tab text.
			setSelectedDates(date, date);
			updateOkEnabled();
			refreshView();
	    }

	}

	public interface DateTimePickerObserver {

		/**
		 * Вызывается, когда пользователь выбрал дату
		 *
		 * @param openedDate
		 * 			Время открытия диалога
		 * @param selectedDate
		 * 			Выбранные дата и время
		 * @param currentTab
		 * 			Текущий активный таб
		 */
		void onDatesSelected(Date openedDate, Date selectedDate, String currentTab);

		/**
		 * Вызывается при нажатии кнопки "сегодня"
		 *
		 * @param selectedToday
		 * 			Приходится ли выбранное время на сегодняшний день
		 */
		default void onTodayChosen(boolean selectedToday) {}

		/**
		 * Вызывается, когда пользователь сменил таб на одном из них
		 *
		 * @param tab
		 * 			Тег активного таба
		 */
		void onTabChanged(String tab);

		/**
		 * Вызывается, когда пользователь отменил выбор даты
		 *
		 * @param currentTab
		 * 			Таб, на котором остановился пользователь
		 */
		void onCancelled(String currentTab);
	}

	private static class PickerTypeAdapter extends PagerAdapter {

        /**
         * Fixed two pages: position 0 is the date page and 1 is the time page, matching the tab
         * indexes used in onCreateView.
         */
        private final List views = new ArrayList();

        public PickerTypeAdapter(View datePage, View timePage) {
            views.add(datePage);
            views.add(timePage);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in onCreateView, so instantiation only attaches the stored view and
            // returns it as the page key, which isViewFromObject compares by identity.
            container.addView((View) views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

	private static class DateTimeButtonListener implements View.OnTouchListener {

		private final ViewPager pager;
		private final int tabIndex;

		public DateTimeButtonListener(ViewPager pager, int tabIndex) {
            this.pager = pager;
            this.tabIndex = tabIndex;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so any touch on a tab button scrolls smoothly to
            // its page.
            pager.setCurrentItem(tabIndex, true);
            return true;
        }
    }

	private static class CustomAdapter extends CaldroidGridAdapter {

		public CustomAdapter(Context context, int month, int year, Map disableDates, Map selectedDates) {
			super(context, month, year, disableDates, selectedDates);
		}

        private boolean isFirstDayOfWeek(DateTime dateTime) {
            // Uses the device locale's first day of week; Calendar and date4j both number Sunday
            // as 1 and Saturday as 7.
            int startDayOfWeek = Calendar.getInstance().getFirstDayOfWeek(); //SUNDAY = 1, SATURDAY = 7
            return startDayOfWeek == dateTime.getWeekDay();
        }

		private boolean isRangeStart(DateTime dateTime) {
            // A selected day whose previous day is not selected opens a run.
            return isSelected(dateTime) && !selectedDatesMap.containsKey(dateTime.minusDays(1));
        }

        private boolean isLastDayOfWeek(DateTime dateTime) {
            // The day before the first day of week, with 0 wrapped to 7: a Sunday start gives
            // Saturday (7), a Monday start gives Sunday (1).
            int endDayOfWeek = (Calendar.getInstance().getFirstDayOfWeek() - 1) == 0 ? 7 : Calendar.getInstance().getFirstDayOfWeek() - 1; //SUNDAY = 1, SATURDAY = 7
            return endDayOfWeek == dateTime.getWeekDay();
        }

		private boolean isRangeEnd(DateTime dateTime) {
            return isSelected(dateTime) && !selectedDatesMap.containsKey(dateTime.plusDays(1));
        }

		private boolean isSelected(DateTime dateTime) {
			return (selectedDates != null) && selectedDatesMap.containsKey(dateTime);
		}

		private boolean isSingleSelected(DateTime dateTime) {
			return isSelected(dateTime) && selectedDatesMap.size() == 1;
		}

        @Override
		protected void customizeTextView(int position, final CellView cellView) {
			super.customizeTextView(position, cellView);
            // Cells are reused by getView, so earlier states must be cleared before new ones are
            // added.
            cellView.resetCustomStates();
			DateTime dateItem = (DateTime) datetimeList.get(position);

			if (dateItem.equals(getToday())) {
				cellView.addCustomState(CellView.STATE_TODAY);
			}

			// Set color of the dates in previous / next month
			if (dateItem.getMonth() != month) {
				cellView.addCustomState(CellView.STATE_PREV_NEXT_MONTH);
			}

			// Days before the minimum, after the maximum or in the disabled map cannot be tapped.
			if ((minDateTime != null && dateItem.lt(minDateTime)) ||
				(maxDateTime != null && dateItem.gt(maxDateTime)) ||
				(disableDates != null && disableDatesMap.containsKey(dateItem))
			) {
				cellView.setEnabled(false);
				cellView.addCustomState(CellView.STATE_DISABLED);
			} else {
				cellView.setEnabled(true);
			}

			if (!isSelected(dateItem)) {
                //Do nothing.
            } else if (isSingleSelected(dateItem) ||
				(isFirstDayOfWeek(dateItem) && isRangeEnd(dateItem)) ||
				(isLastDayOfWeek(dateItem) && isRangeStart(dateItem))
			) {
                cellView.addCustomState(SELECTED_SINGLE_STATE);
            } else if (isRangeStart(dateItem) || isFirstDayOfWeek(dateItem)) {
                cellView.addCustomState(SELECTED_FIRST_STATE);
            } else if (isRangeEnd(dateItem) || isLastDayOfWeek(dateItem)) {
                cellView.addCustomState(SELECTED_LAST_STATE);
            } else {
                cellView.addCustomState(CellView.STATE_SELECTED);
            }
            cellView.refreshDrawableState();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CellView cellView = (CellView) convertView;
			if (convertView == null) {
				cellView = (CellView) localInflater.inflate(R.layout.date_cell, parent, false);
			}
            customizeTextView(position, cellView);
			return cellView;
		}
	}

    private class DateTimePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Position 0 is the date page; anything else is the time page.
            boolean isDatePageSelected = position == 0;
            String newTab = isDatePageSelected
                    ? "date"
                    : "time";

            // The button for the visible page is disabled and the other one is enabled.
            selectDateButton.setEnabled(!isDatePageSelected);
            selectTimeButton.setEnabled(isDatePageSelected);

            DateTimePickerObserver observer = findObserver();
            // Computed before currentTab is overwritten, so each real change is reported once; the
            // field is updated even when there is no observer.
            boolean tabChanged = observer != null && !TextUtils.equals(newTab, currentTab);
            currentTab = newTab;
            if (tabChanged) {
                observer.onTabChanged(currentTab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    private class OkButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no selected day nothing is reported, but the dialog still closes.
            if (!selectedDates.isEmpty()) {
                DateTimePickerObserver observer = findObserver();
				if (observer != null) {
					Date dateTime = getSelectedDate();
					observer.onDatesSelected(
						openedDate, dateTime, currentTab
					);
				}
            }

            dismissAllowingStateLoss();
        }
    }

    private class CancelButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DateTimePickerObserver observer = findObserver();
            if (observer != null) {
                observer.onCancelled(currentTab);
            }

            dismissAllowingStateLoss();
        }
    }

    @Override
    public void refreshView() {
		super.refreshView();
        updateDateLabel();
    }

    public InfiniteViewPagerWithDelegate getDatePager() {
        // The cast requires the layout's date pager to be an InfiniteViewPagerWithDelegate;
        // otherwise it throws ClassCastException.
        return (InfiniteViewPagerWithDelegate) super.getDateViewPager();
    }

    @Override
    public void setSelectedDate(Date date) {
		// Clearing before super keeps a single entry, which selectedDates.get(0) relies on everywhere.
		selectedDates.clear();
        super.setSelectedDate(date);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DateTimePickerObserver) {
            // Kept as the observer for when no attached target fragment implements the interface.
            fallbackObserver = (DateTimePickerObserver) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Window_NoMinWidth);
        setCaldroidListener(new SelectDatesListener());
        // Fixed at creation, so it keeps its value if onCreateView runs again for the same
        // fragment.
        openedDate = new Date();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read first because setupTimePicker and updateTimeLabel below depend on it.
		is24Hour = android.text.format.DateFormat.is24HourFormat(getContext());

		Bundle args = getArguments();
        long selectedTime = args.getLong("selected_time");
        // A missing or non-positive selected_time means the moment the dialog was created.
        setSelectedTime(selectedTime > 0L ? selectedTime : openedDate.getTime());
        View dialogView = inflater.inflate(R.layout.date_time_picker_view, container, false);
        if (args.containsKey("header_text_string")) {
            TextView headerLabel = dialogView.findViewById(R.id.pick_date_label);
            headerLabel.setText(args.getString("header_text_string"));
        }

        View datePage = super.onCreateView(inflater, container, savedInstanceState);
        setupDatePager(datePage);

		// Inflated without a parent because PickerTypeAdapter attaches it.
		View timePage = inflater.inflate(R.layout.time_picker_page, null);
		setupTimePicker(timePage);

		ViewPager dateTimePager = dialogView.findViewById(R.id.pickerViewPager);
		dateTimePager.setAdapter(new PickerTypeAdapter(datePage, timePage));

        selectDateButton = dialogView.findViewById(R.id.btn_select_date);
        selectTimeButton = dialogView.findViewById(R.id.btn_select_time);

        boolean needTimePage = args.getBoolean("need_time_page", true);
        if (needTimePage) {
            selectTimeButton.setVisibility(View.VISIBLE);
        } else {
            // Hiding the time tab leaves the time page in the pager.
            selectTimeButton.setVisibility(View.GONE);
        }

		selectDateButton.setOnTouchListener(new DateTimeButtonListener(dateTimePager, 0));
        selectTimeButton.setOnTouchListener(new DateTimeButtonListener(dateTimePager, 1));

        dateTimePager.addOnPageChangeListener(new DateTimePageListener());

        String defaultTab = args.getString("default_tab_name", "date");
		int pagerPos = defaultTab.equals("time") ? 1 : 0;
        // currentTab is set before the page switch, so when the default is "time" the move to page
        // 1 updates the buttons without reporting a tab change.
        currentTab = defaultTab;
        dateTimePager.setCurrentItem(pagerPos);

        okButton = dialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OkButtonListener());
        // okButton must be assigned before this call.
        updateOkEnabled();

        dialogView
                .findViewById(R.id.cancel_btn)
                .setOnClickListener(new CancelButtonListener());

        setupTodayButton(dialogView, selectedTime);

        // Run once both buttons exist, since the label updates skip while the buttons are null.
        updateDateLabel();
        updateTimeLabel();

        return dialogView;
    }

    @Override
    public void onDetach() {
        // Caldroid's onDetach clears the child fragment manager (a support-library work-around), which
        // androidx destroys right after onDetach: it is put back
        androidx.fragment.app.FragmentManager children = getChildFragmentManager();
        super.onDetach();
        try {
            // Looks up androidx Fragment's private child-manager field by name; if it cannot be
            // set, an IllegalStateException is thrown.
            java.lang.reflect.Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, children);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Stops events from going to the detached activity.
        fallbackObserver = null;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }

}
