/*
 * Lets the user pick a pickup date and time and checks on Next that the moment lies in the future.
 * The date and time fields share one onClick that opens the matching picker. Each picker writes
 * its field and enables Next only when both fields hold text. The static date and time keep the
 * last values across instances and refill the fields when the view is rebuilt. Next copies the
 * fields into those statics and compares them with the current moment, showing a toast when the
 * chosen moment is not later.
 */
package com.dorsalix.hicabsapp.account;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.dorsalix.hicabsapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BookingTimeFragment extends Fragment implements View.OnClickListener {

    /**
     * Written when Next is pressed and read in onCreateView to restore the fields; shared by all
     * instances.
     */
    public static String date;
    public static String time;
    EditText dateField;
    EditText timeField;
    MaterialButton nextButton;
    // Variable for storing current date and time
    private int day;
    private int month;
    private int year;
    private int hour;
    private int minute;

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {

        // Compared by identity against the two fields this fragment registered itself on.
        if (view == dateField) {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, hence the +1; there is no zero padding,
                            // so day 5 with month index 2 gives "5-3-" followed by the year, which
                            // the lenient dd-MM-yyyy parse on Next still accepts.
                            dateField.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            // Next stays disabled until both the date and the time field hold
                            // text.
                            if (dateField.getText().toString().equals("") || timeField.getText().toString().equals("")) {
                                nextButton.setEnabled(false);
                            } else {
                                nextButton.setEnabled(true);
                            }
                        }
                    }, year, month, day);
            // Days before today cannot be picked; the time picker has no such bound, so a past
            // hour today is only caught on Next.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());

            datePickerDialog.show();
        }

        if (view == timeField) {

            // Get Current Time
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Zero-padded 24-hour text: hour 9 and minute 5 give "09:05".
                            timeField.setText(String.format("%02d:%02d", hourOfDay, minute));

                            if (dateField.getText().toString().equals("") || timeField.getText().toString().equals("")) {
                                nextButton.setEnabled(false);
                            } else {
                                nextButton.setEnabled(true);
                            }
                        }
                    }, hour, minute, true);
            timePickerDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking_time, container, false);
        // Keeps this fragment instance when the activity is recreated after a configuration
        // change.
        setRetainInstance(true);
        dateField = (EditText) view.findViewById(R.id.date);
        timeField = (EditText) view.findViewById(R.id.time);
        nextButton = (MaterialButton) view.findViewById(R.id.next);

        //  Remove Toolbar
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);
        hideKeyboard();

        // The literal string "null" is treated like an empty date; time is restored without a
        // check of its own.
        if (date != null && !date.isEmpty() && !date.equals("null")) {
            dateField.setText(date);
            timeField.setText(time);
            nextButton.setEnabled(true);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                date = dateField.getText().toString();
                time = timeField.getText().toString();


                // Both moments go through the same pattern, so each is compared at whole-second
                // precision; the chosen one gets ":00" appended, so "09:05" is compared as
                // 09:05:00.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

                try {
                    // A result of 0 or more means now is at or after the chosen moment, so an
                    // exact match counts as not in the future.
                    if (sdf.parse(currentDateandTime).compareTo(sdf.parse(date + " " + time + ":00")) >= 0) {
                        Toast toast = Toast.makeText(getActivity(), "Please enter future time", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (ParseException e) {
                    // A date or time that does not parse only prints the stack trace, and no toast
                    // appears.
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

}
