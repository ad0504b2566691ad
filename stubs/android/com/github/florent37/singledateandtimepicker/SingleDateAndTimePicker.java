// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker (not served): a row of number
// wheels (day, hour, minute, AM/PM) holding the chosen date, kept at or after the minimum date and, when it must be
// in the future, after now.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    private static final int DAYS_SHOWN = 365;

    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private final Calendar selected = Calendar.getInstance();
    private final Calendar firstDay = Calendar.getInstance();
    private SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
    private Date minDate;
    private boolean mustBeOnFuture;
    private boolean isAmPm;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        isAmPm = !DateFormat.is24HourFormat(context);
        dayPicker = addPicker(2f);
        hourPicker = addPicker(1f);
        minutePicker = addPicker(1f);
        amPmPicker = addPicker(1f);
        dayPicker.setWrapSelectorWheel(false);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(new String[] {"AM", "PM"});
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        show();
    }

    public Date getDate() {
        return selected.getTime();
    }

    public void setDefaultDate(Date date) {
        select(date);
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        select(selected.getTime());
    }

    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        this.mustBeOnFuture = mustBeOnFuture;
        select(selected.getTime());
    }

    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
        show();
    }

    public void setDayFormatter(SimpleDateFormat dayFormatter) {
        this.dayFormatter = dayFormatter;
        show();
    }

    private NumberPicker addPicker(float weight) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((view, oldValue, newValue) -> onPicked());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    /**
     * A wheel change only updates the held date here; this stub has no way to report it, unlike
     * the library, whose picker tells listeners added to it when the date changes.
     */
    private void onPicked() {
        Calendar picked = (Calendar) firstDay.clone();
        picked.add(Calendar.DAY_OF_YEAR, dayPicker.getValue());
        int hour = hourPicker.getValue();
        if (isAmPm) {
            hour = hour % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
        }
        picked.set(Calendar.HOUR_OF_DAY, hour);
        picked.set(Calendar.MINUTE, minutePicker.getValue());
        select(picked.getTime());
    }

    /** Takes the date, moved up to the earliest allowed one, and shows it. */
    private void select(Date date) {
        Date earliest = minDate;
        Date now = new Date();
        if (mustBeOnFuture && (earliest == null || earliest.before(now))) {
            earliest = now;
        }
        selected.setTime(earliest != null && date.before(earliest) ? earliest : date);
        show();
    }

    private void show() {
        // The day wheel starts on the minimum date's day (today without one), or earlier if the chosen date is.
        firstDay.setTime(minDate != null ? minDate : new Date());
        if (selected.before(firstDay)) {
            firstDay.setTime(selected.getTime());
        }
        startOfDay(firstDay);
        String[] days = new String[DAYS_SHOWN];
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS_SHOWN; i++) {
            days[i] = dayFormatter.format(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(DAYS_SHOWN - 1);
        dayPicker.setDisplayedValues(days);
        Calendar selectedDay = (Calendar) selected.clone();
        startOfDay(selectedDay);
        long dayIndex = Math.round((selectedDay.getTimeInMillis() - firstDay.getTimeInMillis()) / 86400000.0);
        dayPicker.setValue((int) Math.min(DAYS_SHOWN - 1, dayIndex));

        int hour = selected.get(Calendar.HOUR_OF_DAY);
        if (isAmPm) {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmPicker.setValue(hour < 12 ? 0 : 1);
            amPmPicker.setVisibility(VISIBLE);
        } else {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(hour);
            amPmPicker.setVisibility(GONE);
        }
        minutePicker.setValue(selected.get(Calendar.MINUTE));
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
