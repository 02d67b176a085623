/*
 * Shows date and time pickers and reports the user's choice as formatted text through one of two
 * callback interfaces. The native DatePickerDialog and TimePickerDialog route back into this
 * object's onDateSet and onTimeSet. Those methods format the choice and forward it to whichever
 * listener the show methods stored in mListener or mDateListener. The wheel pickers either use the
 * hour, minute and AM/PM option picker built in the context constructor, or a TimePickerView built
 * per call with its own callback that ignores those fields. Because the listeners are instance
 * fields, a new show call overwrites mListener for any dialog still open. The no-argument
 * constructor leaves mContext and pvNoLinkOptions null, so on such an instance only the
 * setDateInMDY methods, which take their own context, work.
 */
package com.selmelia.pandasocial.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.selmelia.pandasocial.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        DialogInterface.OnDismissListener {
    private static final String TAG = "DateTimePickerDialog";
    private Context mContext;
    private DateTimePickerListener mListener;
    private DatePickerListener mDateListener;

    /**
     * Formats used by onDateSet. The picked date is first written as day-month-year text, parsed
     * with originalFormat (DD_MM_YYYY), then written out again with targetFormat (MM_DD_YYYY).
     */
    private DateFormat originalFormat = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.DD_MM_YYYY);
    private DateFormat targetFormat = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY);
    /**
     * A wheel picker for hour, minute and AM/PM, built once in the context constructor and shown
     * by openTimePicker and showTimePickerDialogFromDate.
     */
    OptionsPickerView pvNoLinkOptions;
    /**
     * Lists backing the three wheels. hour holds 1 to 12 at indexes 0 to 11, so wheel index i
     * means hour i + 1. min holds value m at index m for 0 to 59. period holds AM at 0 and PM at
     * 1.
     */
    public final ArrayList<Integer> hour = new ArrayList<>();
    public final ArrayList<Integer> min = new ArrayList<>();
    public final ArrayList<String> period = new ArrayList<>();



    /**
     * Leaves mContext and pvNoLinkOptions null and the three lists empty.
     */
    public DateTimePickerDialog() {

    }

    public DateTimePickerDialog(Context context) {
        mContext = context;

        for (int i = 1; i <= 12; i++) {
            this.hour.add(i - 1, i);
        }

        for (int i = 0; i < 60; i++) {
            this.min.add(i, i);
        }

        this.period.add(0, "AM");
        this.period.add(1, "PM");

        // options1 to options3 are wheel indexes into hour, min and period. Example: indexes 8, 5
        // and 1 give hour 9 and minute 5, both padded to two digits, so the result is 09:05 PM.
        // mListener is read only when Done is pressed, so it is the listener from the latest call
        // that set it. The hour and minute wheels wrap around; the AM/PM wheel does not.
        pvNoLinkOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try {
                    String finalHours = "";

                    String Hours = "" + String.valueOf(hour.get(options1));
                    String Mins = "" + String.valueOf(min.get(options2));


                    if (hour.get(options1) < 10) {
                        Hours = "0" + String.valueOf(hour.get(options1));
                    }
                    if (min.get(options2) < 10) {
                        Mins = "0" + String.valueOf(min.get(options2));
                    }
                    finalHours = Hours + ":" + Mins + " " + period.get(options3);
                    mListener.getDataTime(finalHours);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).setCyclic(true, true, false)
                .setCancelText("Cancel")
                .setSubmitText("Done")
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .setTitleColor(ContextCompat.getColor(context, R.color.red))
                .setTextColorOut(ContextCompat.getColor(context, R.color.name999))
                .setSubmitColor(ContextCompat.getColor(context, R.color.graph_spent_color))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.name555))
                .setCancelColor(ContextCompat.getColor(context, R.color.name999))
                .setDividerColor(ContextCompat.getColor(context, R.color.shodow_color))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.postBackgroundColor))
                .setBgColor(ContextCompat.getColor(context, R.color.postBackgroundColor))
                .build();
        // Loads the three lists as separate columns. They must already be filled, which the loops
        // above do first.
        pvNoLinkOptions.setNPicker(this.hour, this.min, this.period);
    }

    /**
     * Opens the native date dialog on today's date. The choice reaches mListener through
     * onDateSet. mDateListener is left as it is, so a listener stored by the DatePickerListener
     * overload is notified as well.
     */
    public void showDatePickerDialog(DateTimePickerListener activity) {
        mListener = activity;

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // month is the zero-based Calendar value that DatePickerDialog expects; onDateSet adds 1
        // back.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, DateTimePickerDialog.this, year, month, day);
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.setTitle(mContext.getString(R.string.title_date_picker));
        datePickerDialog.show();
    }

    /**
     * Same as the overload above but starts on selectedDate's day. A null selectedDate makes
     * c.setTime throw before any dialog is shown.
     */
    public void showDatePickerDialog(DateTimePickerListener activity, Date selectedDate) {
        mListener = activity;

        // Use the given date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, DateTimePickerDialog.this, year, month, day);
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.setTitle(mContext.getString(R.string.title_date_picker));
        datePickerDialog.show();
    }

    /**
     * Only this overload attaches the dismiss listener, so getDismiss fires whenever the dialog
     * closes, including after a date is chosen. An mListener left from an earlier call is cleared,
     * so onDateSet notifies only this listener.
     */
    public void showDatePickerDialog(DatePickerListener activity, Date selectedDate) {
        mDateListener = activity;
        mListener = null;

        // Use the given date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, DateTimePickerDialog.this, year, month, day);
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.setTitle(mContext.getString(R.string.title_date_picker));
        datePickerDialog.setOnDismissListener(this);
        datePickerDialog.show();
    }

    /**
     * Opens the native time dialog in 12-hour display (the final false argument). It is given the
     * 0 to 23 HOUR_OF_DAY value, and the result arrives in onTimeSet.
     */
    public void showTimePickerDialog(DateTimePickerListener activity) {
        mListener = activity;

        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create and show a 12-hour TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, DateTimePickerDialog.this, hour, minute, false);
        timePickerDialog.setTitle(mContext.getString(R.string.title_time_picker));
        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timePickerDialog.show();
    }

    /**
     * Same as the overload above, but starts from selectedDate's hour and minute.
     */
    public void showTimePickerDialog(DateTimePickerListener activity, Date selectedDate) {
        mListener = activity;

        // Use the given time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create and show a 12-hour TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, DateTimePickerDialog.this, hour, minute, false);
        timePickerDialog.setTitle(mContext.getString(R.string.title_time_picker));
        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Convert the chosen day-month-year into the month-day-year format
        String dob = "" + day + "-" + (month + 1) + "-" + year;

        try {
            // Parsing the text just built lets targetFormat reorder its parts. On a ParseException
            // the error is only printed and no listener is called.
            Date finalDob = originalFormat.parse(dob);

            String finalDate = targetFormat.format(finalDob);
            // Both listeners can be set at once, because only the DatePickerListener overload
            // clears mListener and nothing clears mDateListener. Each non-null listener receives
            // the same string.
            if (mListener != null) {
                mListener.getDataTime(finalDate);
            }
            if (mDateListener != null) {
                mDateListener.getDataTime(finalDate);
            }


        } catch (ParseException e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // Registered only by the DatePickerListener overload, which sets mDateListener first, so
        // mDateListener is non-null whenever this runs.
        mDateListener.getDismiss();

    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Time results go only to mListener; mDateListener is never called from here.
        if (mListener != null) {
            try {
                // Builds H:m text from the 24-hour values, parses it as HH:mm, then formats it
                // again with the HH_MM_A format. Example: 14 and 5 give 14:5, which parses as
                // 14:05 before formatting.
                String time = "" + String.valueOf(hour) + ":" + String.valueOf(minute);
                Date dStartDate = new SimpleDateFormat("HH:mm").parse(time);
                String finalTime = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.HH_MM_A).format(dStartDate);
                mListener.getDataTime(finalTime);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Callback for single-string results: dates from onDateSet and the wheel date pickers, times
     * from onTimeSet and the option picker.
     */
    public interface DateTimePickerListener {
        void getDataTime(String date);
    }

    /**
     * Its getDataTime may throw ParseException, which every caller in this class catches and
     * prints. getDismiss is called from onDismiss.
     */
    public interface DatePickerListener {
        void getDataTime(String date) throws ParseException;

        void getDismiss();
    }

    /**
     * Opens a wheel picker showing only the date columns, with hour, minute and second turned off
     * by setType. It hands the picked date to mlistener as MM_DD_YYYY text. It relies only on its
     * arguments, so it works after the no-argument constructor and leaves mListener and
     * mDateListener unchanged.
     */
    public void setDateInMDY(final Context Mcontext, final DatePickerListener mlistener) {

        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 11, 1);


        TimePickerView.Builder timeBuilder = new TimePickerView.Builder(Mcontext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dob = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(date);
                try {
                    mlistener.getDataTime(dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        timeBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timeBuilder.setCancelText("Cancel");
        timeBuilder.setSubmitText("Done");
        timeBuilder.setContentSize(18);
        timeBuilder.setTitleSize(20);
        timeBuilder.setOutSideCancelable(true);
        timeBuilder.isCyclic(true);

        timeBuilder.setTitleColor(ContextCompat.getColor(Mcontext, R.color.red));
        timeBuilder.setTextColorOut(ContextCompat.getColor(Mcontext, R.color.name999));
        timeBuilder.setSubmitColor(ContextCompat.getColor(Mcontext, R.color.graph_spent_color));
        timeBuilder.setTextColorCenter(ContextCompat.getColor(Mcontext, R.color.name555));
        timeBuilder.setCancelColor(ContextCompat.getColor(Mcontext, R.color.name999));
        timeBuilder.setDividerColor(ContextCompat.getColor(Mcontext, R.color.shodow_color));
        timeBuilder.setTitleBgColor(ContextCompat.getColor(Mcontext, R.color.postBackgroundColor));
        timeBuilder.setBgColor(ContextCompat.getColor(Mcontext, R.color.postBackgroundColor));

        TimePickerView pvTime = timeBuilder.build();
        pvTime.show();
    }

    /**
     * The same picker for a DateTimePickerListener. Any exception thrown by the callback is caught
     * and printed here.
     */
    public void setDateInMDY(final Context Mcontext, final DateTimePickerListener mlistener) {

        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 11, 1);


        TimePickerView.Builder timeBuilder = new TimePickerView.Builder(Mcontext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String dob = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(date);
                try {
                    mlistener.getDataTime(dob);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timeBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timeBuilder.setCancelText("Cancel");
        timeBuilder.setSubmitText("Done");
        timeBuilder.setContentSize(18);
        timeBuilder.setTitleSize(20);
        timeBuilder.setOutSideCancelable(true);
        timeBuilder.isCyclic(true);

        timeBuilder.setTitleColor(ContextCompat.getColor(Mcontext, R.color.red));
        timeBuilder.setTextColorOut(ContextCompat.getColor(Mcontext, R.color.name999));
        timeBuilder.setSubmitColor(ContextCompat.getColor(Mcontext, R.color.graph_spent_color));
        timeBuilder.setTextColorCenter(ContextCompat.getColor(Mcontext, R.color.name555));
        timeBuilder.setCancelColor(ContextCompat.getColor(Mcontext, R.color.name999));
        timeBuilder.setDividerColor(ContextCompat.getColor(Mcontext, R.color.shodow_color));
        timeBuilder.setTitleBgColor(ContextCompat.getColor(Mcontext, R.color.postBackgroundColor));
        timeBuilder.setBgColor(ContextCompat.getColor(Mcontext, R.color.postBackgroundColor));

        TimePickerView pvTime = timeBuilder.build();
        pvTime.show();
    }

    /**
     * Like setDateInMDY, but setDate places the wheels on the given date first. A null date makes
     * calendar.setTime throw before the picker is built.
     */
    public void setDateInMDYFromDate(final Context Context, final DatePickerListener mListener, Date date) {

        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 11, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        TimePickerView.Builder timeBuilder = new TimePickerView.Builder(Context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String dob = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(date);
                try {
                    mListener.getDataTime(dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        timeBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timeBuilder.setCancelText("Cancel");
        timeBuilder.setSubmitText("Done");
        timeBuilder.setContentSize(18);
        timeBuilder.setTitleSize(20);
        timeBuilder.setOutSideCancelable(true);
        timeBuilder.isCyclic(true);

        timeBuilder.setTitleColor(ContextCompat.getColor(Context, R.color.red));
        timeBuilder.setTextColorOut(ContextCompat.getColor(Context, R.color.name999));
        timeBuilder.setSubmitColor(ContextCompat.getColor(Context, R.color.graph_spent_color));
        timeBuilder.setTextColorCenter(ContextCompat.getColor(Context, R.color.name555));
        timeBuilder.setCancelColor(ContextCompat.getColor(Context, R.color.name999));
        timeBuilder.setDividerColor(ContextCompat.getColor(Context, R.color.shodow_color));
        timeBuilder.setTitleBgColor(ContextCompat.getColor(Context, R.color.postBackgroundColor));
        timeBuilder.setBgColor(ContextCompat.getColor(Context, R.color.postBackgroundColor));
        timeBuilder.setDate(calendar);

        TimePickerView pvTime = timeBuilder.build();
        pvTime.show();
    }

    /**
     * The DateTimePickerListener form of the preselected date picker above. It catches any
     * exception from the callback.
     */
    public void setDateInMDYFromDate(final Context Context, final DateTimePickerListener mListener, Date date) {

        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 11, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        TimePickerView.Builder timeBuilder = new TimePickerView.Builder(Context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String dob = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(date);
                try {
                    mListener.getDataTime(dob);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timeBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timeBuilder.setCancelText("Cancel");
        timeBuilder.setSubmitText("Done");
        timeBuilder.setContentSize(18);
        timeBuilder.setTitleSize(20);
        timeBuilder.setOutSideCancelable(true);
        timeBuilder.isCyclic(true);

        timeBuilder.setTitleColor(ContextCompat.getColor(Context, R.color.red));
        timeBuilder.setTextColorOut(ContextCompat.getColor(Context, R.color.name999));
        timeBuilder.setSubmitColor(ContextCompat.getColor(Context, R.color.graph_spent_color));
        timeBuilder.setTextColorCenter(ContextCompat.getColor(Context, R.color.name555));
        timeBuilder.setCancelColor(ContextCompat.getColor(Context, R.color.name999));
        timeBuilder.setDividerColor(ContextCompat.getColor(Context, R.color.shodow_color));
        timeBuilder.setTitleBgColor(ContextCompat.getColor(Context, R.color.postBackgroundColor));
        timeBuilder.setBgColor(ContextCompat.getColor(Context, R.color.postBackgroundColor));
        timeBuilder.setDate(calendar);

        TimePickerView pvTime = timeBuilder.build();
        pvTime.show();
    }


    /**
     * Shows the shared option picker without changing its selected wheel positions. The result
     * goes to the listener stored here.
     */
    public void openTimePicker(DateTimePickerListener activity) {

        mListener = activity;

        pvNoLinkOptions.show();
    }

    public void showTimePickerDialogFromDate(final Context context, DateTimePickerListener activity, Date selectedDate) {
        mListener = activity;

        // Use the given time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);

        // HOUR_OF_DAY gives 0 to 23, which the code below maps onto the 1 to 12 wheel.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Convert to a 1-12 hour for the picker's hour column
        int set_hour;
        // Hours 13 to 23 use % 12 (15 gives 3), hour 0 becomes 12, and 1 to 12 pass through
        // unchanged. The wheel index is set_hour - 1, so hour 3 selects index 2, whose value is 3.
        if (hour > 12) {
            set_hour = hour % 12;
        } else if (hour == 0) {
            set_hour = 12;
        } else {
            set_hour = hour;
        }

        // AM_PM picks the period index: 0 for AM (hours 0 to 11) and 1 for PM (12 to 23). minute
        // is used directly as its own index because min holds value m at index m.
        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            pvNoLinkOptions.setSelectOptions(set_hour - 1, minute, 0);
        } else {
            pvNoLinkOptions.setSelectOptions(set_hour - 1, minute, 1);
        }

        pvNoLinkOptions.show();
    }


}
