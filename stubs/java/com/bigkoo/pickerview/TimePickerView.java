// Stand-in for the Android-PickerView time picker (com.bigkoo.pickerview.TimePickerView), written
// for this project. A dialog at the bottom of the screen with one NumberPicker for each of hour,
// minute and second that setType turns on, a cancel and a confirm button. Confirm hands the
// listener the date from setDate (its day kept inside setRangDate) with the chosen time of day.
// Year, month and day columns are not offered.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the library, which by default adds its picker to the activity's decor view, this picker
 * is always a separate Dialog whose views are built once in the constructor; at confirm time it
 * reads the date and the range from the Builder again.
 */
public class TimePickerView {
    /** Calendar fields of the six columns setType and setLabel list; only the last three are offered. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MAX = {0, 0, 0, 23, 59, 59};

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        float dp = context.getResources().getDisplayMetrics().density;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout mask = new FrameLayout(context);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        mask.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.listener.onTimeSelect(chosenDate(), v);
                dialog.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int pad = (int) (8 * dp);
        wheels.setPadding(pad, pad, pad, pad);
        // Only indexes 3 to 5 get a wheel, whereas the library also offers year, month and day
        // wheels; true entries for those three in setType have no effect here, and the day always
        // comes from setDate.
        for (int i = 3; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(MAX[i]);
            String[] shown = new String[MAX[i] + 1];
            for (int v = 0; v <= MAX[i]; v++) {
                shown[v] = String.format("%02d", v) + (b.centerLabel ? "" : b.labels[i]);
            }
            picker.setDisplayedValues(shown);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                    context.getResources().getDisplayMetrics()));
            picker.setValue(b.date.get(FIELDS[i]));
            pickers[i] = picker;
            wheels.addView(picker);
            if (b.centerLabel) {
                TextView label = new TextView(context);
                label.setText(b.labels[i]);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
                label.setPadding(pad, 0, pad, 0);
                wheels.addView(label);
            }
        }
        panel.addView(wheels);

        dialog.setContentView(mask);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The day from setDate, kept within setRangDate, at the time of day on the wheels. */
    private Date chosenDate() {
        Calendar c = (Calendar) builder.date.clone();
        // The range from setRangDate only moves the returned day into bounds when confirm is
        // pressed, whereas the library limits which values its wheels let the user pick; for
        // example, a setDate of 5 March with a range starting 10 March returns 10 March at the
        // chosen time.
        if (builder.startDate != null && dayOf(c) < dayOf(builder.startDate)) {
            setDay(c, builder.startDate);
        }
        if (builder.endDate != null && dayOf(c) > dayOf(builder.endDate)) {
            setDay(c, builder.endDate);
        }
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], pickers[i] != null ? pickers[i].getValue() : 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static int dayOf(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static void setDay(Calendar c, Calendar from) {
        c.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date = Calendar.getInstance();
        private Calendar startDate;
        private Calendar endDate;
        private int backgroundColor = 0x60000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second to show. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true: one label beside each column; false: the label follows every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Text size of the values, in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Colour of the mask over the screen around the picker. */
        public Builder setBackgroundId(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * The picker always shows in its own dialog window over the activity, so it needs no
         * parent view; the argument is not used.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
