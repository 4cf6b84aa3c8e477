/*
 * Shows a full-screen popup with three linked wheels that pick a day, an hour and a minute, and
 * reports the choice as label strings plus a millisecond timestamp. The constructor fills the
 * lists in one of two modes chosen by pickerType: seven days with five-minute steps for
 * "WEEKTYPE", or 33 days with only the half hours otherwise. The three item lists are shared
 * state. A day change rebuilds the hour list, and an hour change rebuilds the minute list; each
 * rebuild wraps the list in a fresh WheelTextAdapter, so today's hours start at the current one.
 * Confirming turns the wheel positions into a date-time string, parses it to a timestamp and
 * passes it to the listener set with setListener before the popup closes.
 */
package com.syrador.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.wheelview.OnWheelChangedListener;
import com.syrador.app.wheelview.OnWheelScrollListener;
import com.syrador.app.wheelview.WheelView;
import com.syrador.app.wheelview.adapter.AbstractWheelTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间选择器
 */
public class DateTimePickerPopup extends PopupWindow implements View.OnClickListener {
    private TextView cancelButton, confirmButton;
    /**
     * Assigned in the constructor from the inflated layout; in order they hold the day, the hour
     * and the minute.
     */
    private WheelView dayWheel, hourWheel, minuteWheel;
    private Context context;
    private String pickerType;//区分星期 type="WEEKTYPE"

    /**
     * Receives the confirmed choice: the day label without its weekday, the hour and minute
     * numbers as strings without their unit characters, and the parsed time in epoch milliseconds.
     */
    public interface OnDateTimeSelectListener {
        void onDateTimeSelect(String day, String hour, String minute, long timeStamp);
    }

    private OnDateTimeSelectListener listener;
    /**
     * Backing lists for the three wheels, each referenced by one adapter. dayItems is only
     * appended to, once in the constructor; the hour and minute lists are cleared and refilled in
     * place as the selection changes.
     */
    private ArrayList<String> dayItems = new ArrayList<>();
    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();
    private WheelTextAdapter dayAdapter, hourAdapter, minuteAdapter;
    /**
     * Used twice: as the adapters' maximum and minimum text sizes, and by highlightSelected for
     * the selected item and for the others.
     */
    private int selectedTextSize = 18, normalTextSize = 15;

    public DateTimePickerPopup(final Context context, final String pickerType) {
        super(context);
        this.context = context;
        this.pickerType = pickerType;

        View popView = View.inflate(context, R.layout.pop_changebirth, null);
        dayWheel = (WheelView) popView.findViewById(R.id.wv_birth_year);
        hourWheel = (WheelView) popView.findViewById(R.id.wv_birth_month);
        minuteWheel = (WheelView) popView.findViewById(R.id.wv_birth_day);
        confirmButton = (TextView) popView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) popView.findViewById(R.id.btn_myinfo_cancel);

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x70000000);
        setBackgroundDrawable(dw);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_rise_anim);
        // Keeps the rise animation's end state applied to the content after it finishes.
        animation.setFillAfter(true);
        popView.startAnimation(animation);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The day list is filled first, then the hours and minutes are built for the wheels'
        // starting positions.
        if (TextUtils.equals(pickerType, "WEEKTYPE")) {
            populateWeekDays();
            populateHours();
            populateMinutes();
        } else {
            populateDays();
            populateHours();
            populateFixedMinutes();
        }

        // Each wheel shows five rows and starts at index 0, which for the day wheel is today.
        dayAdapter = new WheelTextAdapter(context, dayItems, 0, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);

        hourAdapter = new WheelTextAdapter(context, hourItems, 0, selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(0);

        minuteAdapter = new WheelTextAdapter(context, minuteItems, 0, selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(0);

        // The hour list must follow the day, because today's hours start at the current one while
        // other days list 0 to 23.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dayAdapter);

                // Today's hour list is empty from 23:50 on; the hour then counts as 0.
                String currentHourText = hourItems.isEmpty() ? "0点" : (String) hourAdapter.getItemText(hourWheel.getCurrentItem());
                // Reads the hour number, with its trailing 点 removed, before populateHours
                // replaces the items the current index points into.
                int hour = Integer.parseInt(currentHourText.substring(0, currentHourText.length() - 1));
                populateHours();
                hourAdapter = new WheelTextAdapter(context, hourItems, 0, selectedTextSize, normalTextSize);
                hourWheel.setVisibleItems(5);
                hourWheel.setViewAdapter(hourAdapter);
                // For any day but today the index equals the hour, so the hour carries over. Today
                // at 14:55 the list runs from 15点 to 23点 and index 2 is 17点; on tomorrow,
                // setCurrentItem(17) selects 17点 again. Moving to today resets to its first hour.
                if (dayWheel.getCurrentItem() == 0) {
                    hourWheel.setCurrentItem(0);
                } else {
                    hourWheel.setCurrentItem(hour);
                }
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the size highlight once scrolling stops, so the item the wheel rests
                // on is the enlarged one.
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dayAdapter);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);

                // Repeats the constructor's mode check, so the minute steps stay the same after
                // every hour change.
                if (TextUtils.equals(pickerType, "WEEKTYPE")) {
                    populateMinutes();
                } else {
                    populateFixedMinutes();
                }

                // A new adapter and a reset to index 0, because the minute list may have gained or
                // lost leading entries.
                minuteAdapter = new WheelTextAdapter(context, minuteItems, 0, selectedTextSize, normalTextSize);
                minuteWheel.setVisibleItems(5);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(0);
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
            }
        });
    }

    /**
     * 星期时间选择
     * 显示 今天、明天、后天 及其后四天（月、日、星期）
     */
    public void populateWeekDays() {
        // Seven entries in all: three named days, then offsets 3 to 6 as labels shaped M月D日
        // followed by a space and the weekday.
        dayItems.add("今天");
        dayItems.add("明天");
        dayItems.add("后天");

        int threeDaysLater = 3;
        int fourDaysLater = 4;
        int fiveDaysLater = 5;
        int sixDaysLater = 6;
        dayItems.add(formatDatePart("MONTH", threeDaysLater) + "月"
                + formatDatePart("DATE", threeDaysLater) + "日 "
                + formatDatePart("WEEK", threeDaysLater));
        dayItems.add(formatDatePart("MONTH", fourDaysLater) + "月"
                + formatDatePart("DATE", fourDaysLater) + "日 "
                + formatDatePart("WEEK", fourDaysLater));
        dayItems.add(formatDatePart("MONTH", fiveDaysLater) + "月"
                + formatDatePart("DATE", fiveDaysLater) + "日 "
                + formatDatePart("WEEK", fiveDaysLater));
        dayItems.add(formatDatePart("MONTH", sixDaysLater) + "月"
                + formatDatePart("DATE", sixDaysLater) + "日 "
                + formatDatePart("WEEK", sixDaysLater));

    }

    /**
     * 时间选择
     * 显示 今天、明天、后天 及从第三天起的30天
     */
    public void populateDays() {
        // Appends 33 entries. Indexes 0 to 2 are named, and i from 3 to 32 adds 30 dated labels,
        // so each index equals its day offset from today.
        dayItems.add("今天");
        dayItems.add("明天");
        dayItems.add("后天");
        for (int i = 3; i < 33; i++) {
            dayItems.add(formatDatePart("MONTH", i) + "月"
                    + formatDatePart("DATE", i) + "日 "
                    + formatDatePart("WEEK", i));
        }
    }

    /**
     * Today starts at the current hour, or at the next one from minute 50 on. At 9:52 the list
     * runs from 10点 to 23点, 14 entries. Other days get all 24 hours.
     */
    public void populateHours() {
        hourItems.clear();
        if (dayWheel.getCurrentItem() == 0) {
            Calendar c = Calendar.getInstance();
            int startHour = c.get(Calendar.HOUR_OF_DAY);
            if (c.get(Calendar.MINUTE) >= 50) {
                startHour = c.get(Calendar.HOUR_OF_DAY) + 1;
            }
            for (int i = startHour; i <= 23; i++) {
                hourItems.add(i + "点");
            }
        } else {
            for (int i = 0; i <= 23; i++) {
                hourItems.add(i + "点");
            }
        }
    }

    public void populateMinutes() {
        minuteItems.clear();
        // On today, index 0 is the first listed hour. For that hour only minutes after the
        // current one are offered: at minute 12 the list is 25分 to 55分. From minute 50 on the
        // first listed hour is already the next one, so start stays 0 and the full list is shown.
        if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
            // 当前时间
            Calendar c = Calendar.getInstance();
            int currentMinute = c.get(Calendar.MINUTE);
            int start = 0;
            // Minutes up to 10 start at 15; after that, each ten-minute band starts five minutes
            // past its end. Minute 10 gives 15分 to 55分, minute 40 gives 45分, 50分 and 55分, and
            // minute 45 gives only 55分.
            if (currentMinute <= 10) {
                start = 15;
            } else if (10 < currentMinute && currentMinute <= 20) {
                start = 25;
            } else if (20 < currentMinute && currentMinute <= 30) {
                start = 35;
            } else if (30 < currentMinute && currentMinute <= 40) {
                start = 45;
            } else if (40 < currentMinute && currentMinute < 50) {
                start = 55;
            }
            for (int i = start; i <= 55; i += 5) {
                minuteItems.add(i + "分");
            }
        } else {
            // Any other day or hour gets all twelve steps, from 0分 to 55分.
            for (int i = 0; i <= 55; i += 5) {
                minuteItems.add(i + "分");
            }
        }
    }

    /**
     * Half hours only, whatever day or hour is selected; used outside week mode.
     */
    public void populateFixedMinutes() {
        minuteItems.clear();
        minuteItems.add("0分");
        minuteItems.add("30分");
    }

    public void setListener(OnDateTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel both close the popup. The listener is called only on confirm, and
        // only when one is set and the day lists hours (today lists none from 23:50 on).
        if (v == confirmButton) {
            if (listener != null && !hourItems.isEmpty()) {
                // week
                String day = (String) dayAdapter.getItemText(dayWheel.getCurrentItem());
                // Dated labels end in a space and a two-character weekday, so cutting three
                // characters leaves the M月D日 part; 今天, 明天 and 后天 pass unchanged.
                if (day.indexOf("周") != -1) {
                    day = day.substring(0, day.length() - 3);
                }
                // hour
                String hour = (String) hourAdapter.getItemText(hourWheel.getCurrentItem());
                // Drops the unit character 点 to leave the bare number; the minute below drops 分
                // the same way.
                hour = hour.substring(0, hour.length() - 1);
                // minute
                String minute = (String) minuteAdapter.getItemText(minuteWheel.getCurrentItem());
                minute = minute.substring(0, minute.length() - 1);

                // 时间戳
                String timeStr = "";
                Calendar ca = Calendar.getInstance();
                // 所选日期所在的年份
                Calendar selectedDay = Calendar.getInstance();
                // The day index equals the offset from today, and Calendar rolls DATE past a
                // month's end, so the year is right for days past the end of the year.
                selectedDay.set(Calendar.DATE, selectedDay.get(Calendar.DATE) + dayWheel.getCurrentItem());
                String yearStr = selectedDay.get(Calendar.YEAR) + "-";
                // Month and day come from formatDatePart with the same offset. They are
                // zero-padded to two digits, as are hour and minute, to match the pattern parsed
                // below; hour 9 and minute 5 become 09:05:00.
                if (this.formatDatePart("MONTH", dayWheel.getCurrentItem()).length() == 1) {
                    yearStr += ("0" + this.formatDatePart("MONTH", dayWheel.getCurrentItem()) + "-");
                } else {
                    yearStr += (this.formatDatePart("MONTH", dayWheel.getCurrentItem()) + "-");
                }
                if (this.formatDatePart("DATE", dayWheel.getCurrentItem()).length() == 1) {
                    yearStr += ("0" + this.formatDatePart("DATE", dayWheel.getCurrentItem()) + " ");
                } else {
                    yearStr += (this.formatDatePart("DATE", dayWheel.getCurrentItem()) + " ");

                }
                if (hour.length() == 1) {
                    yearStr += ("0" + hour + ":");
                } else {
                    yearStr += (hour + ":");
                }
                if (minute.length() == 1) {
                    timeStr += (yearStr + "0" + minute + ":00");
                } else {
                    timeStr += (yearStr + minute + ":00");
                }
                Log.i("时间", timeStr);
                long currentTime = ca.getTimeInMillis();
                Log.i("时间戳", "" + currentTime);
                try {
                    // Parsed in the default time zone; the result always has zero seconds.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ca.setTime(dateFormat.parse(timeStr));
                    currentTime = ca.getTimeInMillis();
                } catch (ParseException e) {
                    // If parsing fails, currentTime keeps the moment ca was created, so the
                    // listener gets the current time instead of the chosen one.
                    e.printStackTrace();
                }
                Log.i("时间戳", currentTime + "s");
                listener.onDateTimeSelect(day, hour, minute, currentTime);
            }
        } else {
            dismiss();
        }
        dismiss();
    }

    /**
     * Text adapter over a list of labels. It keeps the caller's list by reference, not a copy, so
     * later changes to that list show through its count and texts.
     */
    private class WheelTextAdapter extends AbstractWheelTextAdapter {

        ArrayList<String> items;

        protected WheelTextAdapter(Context context, ArrayList<String> items, int currentItem, int maxTextSize, int
                minTextSize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxTextSize, minTextSize);
            this.items = items;
            // Labels are written into the tempValue TextView of each inflated item row.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + "";
        }
    }

    /**
     * Gives every view the adapter has created the larger size if its text equals selected, and
     * the normal size otherwise; views are matched by text, not by position.
     */
    public void highlightSelected(String selected, WheelTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();
            if (selected.equals(currentText)) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    // 当前日期 加 offset 天
    public String formatDatePart(String type, int offset) {
        String value = "";
        Calendar ca = Calendar.getInstance();
        // Calendar rolls an overflowing day of month into the next month, so an offset past the
        // month's end yields the next month's number and date.
        ca.set(Calendar.DATE, ca.get(Calendar.DATE) + offset);
        // "MONTH" gives the 1-based month and "DATE" the day of month, both without padding; any
        // other type gives the weekday label.
        if (type == "MONTH") {
            value = (ca.get(Calendar.MONTH) + 1) + "";
        } else if (type == "DATE") {
            value = ca.get(Calendar.DATE) + "";
        } else {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday
            // to case 0 and 周日.
            switch (ca.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0:
                    value = "周日";
                    break;
                case 1:
                    value = "周一";
                    break;
                case 2:
                    value = "周二";
                    break;
                case 3:
                    value = "周三";
                    break;
                case 4:
                    value = "周四";
                    break;
                case 5:
                    value = "周五";
                    break;
                case 6:
                    value = "周六";
                    break;
            }
        }
        return value;
    }
}
