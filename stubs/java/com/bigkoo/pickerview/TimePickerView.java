/*
 * Stand-in for Android-PickerView 3.2's TimePickerView (com.bigkoo.pickerview, not served by the
 * registries here): the Builder API the app calls, shown as a dialog with Android's own
 * DatePicker and TimePicker. The colour and size setters only style the wheel library and are
 * accepted without effect.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private AlertDialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    /** Shows the pickers for the parts setType switched on (year, month, day, hours, minutes, seconds). */
    public void show() {
        Context context = builder.context;
        final Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        boolean[] type = builder.type;
        if (type[0] || type[1] || type[2]) content.addView(datePicker);
        // Unlike the library, which shows one wheel per flag, any of the first three flags shows a
        // whole DatePicker. type[5], the seconds flag, is never read, so no seconds field appears.
        if (type[3] || type[4]) content.addView(timePicker);
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(builder.outSideCancelable)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, (d, which) -> {
                    if (type[0] || type[1] || type[2]) {
                        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    if (type[3] || type[4]) {
                        date.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        date.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    builder.listener.onTimeSelect(date.getTime(), content);
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private boolean outSideCancelable = true;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setContentSize(int size) { return this; }
        public Builder setTitleSize(int size) { return this; }
        /**
         * Ignored here. In the library it makes the wheels wrap from last value to first.
         */
        public Builder isCyclic(boolean cyclic) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setTextColorOut(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder setDividerColor(int color) { return this; }
        public Builder setTitleBgColor(int color) { return this; }
        public Builder setBgColor(int color) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
