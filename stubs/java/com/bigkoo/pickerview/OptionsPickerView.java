/*
 * Stand-in for Android-PickerView 3.2's OptionsPickerView (com.bigkoo.pickerview, not served by
 * the registries here): the Builder API the app calls, shown as a dialog of Android's own
 * NumberPickers, one per list given to setNPicker. The colour and size setters only style the
 * wheel library and are accepted without effect.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final List<List<T>> columns = new ArrayList<>();
    private final int[] selected = new int[3];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /** Three independent columns; a null list leaves its column out. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        columns.clear();
        columns.add(options1);
        columns.add(options2);
        columns.add(options3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[3];
        for (int i = 0; i < columns.size(); i++) {
            List<T> items = columns.get(i);
            if (items == null || items.isEmpty()) continue;
            String[] labels = new String[items.size()];
            for (int j = 0; j < labels.length; j++) labels[j] = String.valueOf(items.get(j));
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(Math.max(0, Math.min(selected[i], labels.length - 1)));
            picker.setWrapSelectorWheel(builder.cyclic[i]);
            pickers[i] = picker;
            content.addView(picker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(builder.outSideCancelable)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, (d, which) -> {
                    for (int i = 0; i < 3; i++) if (pickers[i] != null) selected[i] = pickers[i].getValue();
                    builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], content);
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private boolean[] cyclic = {false, false, false};
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setTextColorOut(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder setDividerColor(int color) { return this; }
        public Builder setTitleBgColor(int color) { return this; }
        public Builder setBgColor(int color) { return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
