/*
 * Tests the date-time picker popup, whose three wheels hold a day offset, an hour and a minute.
 * Opened from the bus form's start-time field, cancel must close it and leave the field empty.
 * Confirming a turned choice must write a relative-day label and a time into the field. Built
 * directly in each mode, with every wheel turned past its end, confirming must report through the
 * listener the day label, hour, minute and millis of a Calendar set the same way.
 */
package com.syrador.app.widget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DateTimePickerPopupTest extends AppTest {

    @Test
    public void theChosenDayAndTimeShowInTheFormThatOpenedThePicker() {
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.bus).performClick();
        settle();
        TextView time = (TextView) main.findViewById(R.id.bus_start_time_tv);
        time.performClick();
        // The latest popup the application recorded is the picker that the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_myinfo_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("", time.getText().toString());

        time.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Day item 2 shows as 后天, hour item 9 as 09, and minute item 1 as :30 in this field's
        // picker.
        turn(popup, 2, 9, 1);
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertFalse(popup.isShowing());
        assertEquals("后天 09:30", time.getText().toString());
    }

    @Test
    public void theWeekModeOffersSevenDaysInFiveMinuteStepsTheOtherThirtyThreeDaysOnTheHalfHour() {
        MainActivity_ main = launch(MainActivity_.class);
        // Week mode offers days 0 to 6 and minutes in 5-minute steps, so minute item 11 is 11 × 5
        // = 55.
        assertArrayEquals(expected(6, 9, 55), choose(new DateTimePickerPopup(main, "WEEKTYPE"), 6, 11));
        // Month mode offers days 0 to 32 and minutes 00 and 30, so minute item 1 is 30.
        assertArrayEquals(expected(32, 9, 30), choose(new DateTimePickerPopup(main, "MONTHSTYPE"), 32, 1));
    }

    /** Turns the wheels to the last day and minute offered (then one further, which must not move them) and confirms. */
    private static Object[] choose(DateTimePickerPopup popup, int lastDay, int lastMinute) {
        final Object[] got = new Object[4];
        popup.setListener((day, hour, minute, millis) -> {
            got[0] = day;
            got[1] = hour;
            got[2] = minute;
            got[3] = millis;
        });
        turn(popup, lastDay, 9, lastMinute);
        // Turns one past the end of each wheel; the expected values show that the wheels keep
        // their last items.
        turn(popup, lastDay + 1, 9, lastMinute + 1);
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        return got;
    }

    private static void turn(PopupWindow popup, int day, int hour, int minute) {
        View v = popup.getContentView();
        ((WheelView) v.findViewById(R.id.wv_birth_year)).setCurrentItem(day);
        ((WheelView) v.findViewById(R.id.wv_birth_month)).setCurrentItem(hour);
        ((WheelView) v.findViewById(R.id.wv_birth_day)).setCurrentItem(minute);
    }

    private static Object[] expected(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Calendar months count from 0, hence the +1: month index 3 gives 4月.
        String label = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
        return new Object[]{label, "9", String.valueOf(minute), c.getTimeInMillis()};
    }
}
