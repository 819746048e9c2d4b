/*
 * Shows an AlertDialog that holds a DatePicker, with its time picker hidden, and keeps displayText
 * and resultValue in step with the date that is picked. The constructor reads optional start and
 * end texts in "yyyy年MM月dd日 HH:mm" form: the start goes into the shared calendar and the end into
 * maxDateMillis. createDialog inflates the layout and calls initDatePicker, which sets the picker
 * bounds and registers this object as the date listener. It then shows the dialog and calls
 * onDateChanged once. From then on, every date change rebuilds the title and the result. Callers
 * read resultValue from inside their positive-button listener.
 */
package common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements

        DatePicker.OnDateChangedListener, NumberPicker.OnValueChangeListener, TimePicker.OnTimeChangedListener {
    /**
     * Set in createDialog; onDateChanged reads it directly, so createDialog must run before any
     * change callback.
     */
    private DatePicker datePicker;
    private AlertDialog dialog;
    private Activity activity;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    // 日期时间
    private String dateTimeText;
    /**
     * Text shown as the dialog title, in "yyyy年MM月dd日 EE" form, or "yyyy年MM月" in month-only mode.
     */
    public String displayText;
    /**
     * Value handed back to callers: "yyyy-MM-dd" in date-only mode, or "yyyy-MM-dd HH:mm:ss" when
     * an hour picker is present.
     */
    public String resultValue;
    // 是否允许选择过去的日期
    boolean allowPastDates = false;
    // 只允许选择月份
    boolean monthOnly = false;
    /**
     * Minute choices in five-minute steps. The minute picker's value is an index into this array,
     * so index 3 gives "15", which is 15 minutes.
     */
    private String[] values = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * Starts as now, or as the parsed startText. initDatePicker moves it to midnight, and
     * onDateChanged compares the picked day against it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Zero means no upper bound is applied to the picker.
     */
    long maxDateMillis;

    public DateTimePickDialogUtil(Activity activity, String dateTimeText, String startText, String endText, boolean allowPastDates) {
        this.activity = activity;
        this.dateTimeText = dateTimeText;
        this.allowPastDates = allowPastDates;
        // If parsing fails, the exception is printed: calendar stays at the current time and
        // maxDateMillis stays 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        if (!TextUtils.isEmpty(startText)) {
            try {
                calendar.setTime(sdf.parse(startText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(endText)) {
            try {
                // This local variable shadows the field, so the end time never overwrites the
                // start kept in the field calendar.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(endText));
                maxDateMillis = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Texts of length 10 or 11 get the current "H:m" appended. SimpleDateFormat.parse reads only
     * the prefix that matches the pattern, so with "yyyy-MM-dd" the appended time is ignored. On a
     * parse failure the calendar keeps the current time.
     */
    private Calendar parseCalendar(String dateTimeText, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (dateTimeText.length() == 10 || dateTimeText.length() == 11) {
            dateTimeText = dateTimeText + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        }
        // 根据传入的时间格式进行解析
        String formatStyle = pattern;
        SimpleDateFormat sdf = new SimpleDateFormat(formatStyle);
        try {
            calendar.setTime(sdf.parse(dateTimeText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyUtil.logInfo("时间转换:" + dateTimeText);
        return calendar;
    }

    /**
     * monthOnly is stored so that onDateChanged can pick its display pattern.
     */
    public AlertDialog createDialog(boolean monthOnly, DialogInterface.OnClickListener onPositiveButtonClickListener) {
        // 将自定义的日期控件填充到dialog
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_dailog_datetime_pick, null);
        datePicker = (DatePicker) layout.findViewById(R.id.datepicker);

        this.monthOnly = monthOnly;
        if (monthOnly && datePicker != null) {
            // 隐藏 DatePicker 中的天数选择器
            ViewGroup parentLayout0 = (ViewGroup) datePicker.getChildAt(0);
            ViewGroup parentLayout1 = (ViewGroup) parentLayout0.getChildAt(0);
            parentLayout1.getChildAt(2).setVisibility(View.GONE);
        }

        // Only the date is chosen here, so the time picker is always hidden.
        layout.findViewById(R.id.timepicker).setVisibility(View.GONE);

        initDatePicker(datePicker);

        // The initial title is dateTimeText; the call at the end of this method replaces it
        // straight away.
        dialog = new AlertDialog.Builder(activity).setTitle(dateTimeText).setView(layout)
                .setPositiveButton("设置", onPositiveButtonClickListener).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        DateTimePickDialogUtil.this.dialog.dismiss();
                    }
                }).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.theme_color));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.theme_color));


        // The arguments are ignored because onDateChanged reads datePicker itself. This call fills
        // the title and resultValue before the user changes anything.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }


    /**
     * Picks the date to show from dateTimeText, falling back to now, then applies the min and max
     * bounds and registers the listener.
     */
    public void initDatePicker(DatePicker datePicker) {
        Calendar cal = Calendar.getInstance();
        try {
            MyUtil.logInfo("时间：" + dateTimeText);
            // Null or short text is replaced by a text built from the current time, and cal stays
            // at now.
            if (dateTimeText == null || dateTimeText.length() < 10) {
                dateTimeText = cal.get(Calendar.YEAR) + "年"
                        + cal.get(Calendar.MONTH) + "月" + cal.get(Calendar.DATE) + "日 " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
            } else {
                cal = parseCalendar(dateTimeText, "yyyy-MM-dd");
            }
        } catch (Exception e) {
            dateTimeText = cal.get(Calendar.YEAR) + "年"
                    + cal.get(Calendar.MONTH) + "月" + cal.get(Calendar.DATE) + "日 " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
            e.printStackTrace();
        }
        // This aliases the field, so the changes below also alter this.calendar.
        Calendar todayCal = this.calendar;
        // At 23:00 or later, the earliest selectable date moves on to the next day.
        if (this.calendar.get(Calendar.HOUR_OF_DAY) >= 23) {
            todayCal.add(Calendar.DATE, 1);
        }
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        if (!allowPastDates) {
            datePicker.setMinDate(todayCal.getTimeInMillis());
        }

        if(maxDateMillis>0){
            datePicker.setMaxDate(maxDateMillis);
        }

        // Passing this makes onDateChanged run on every date the user picks.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), this);
    }

    /**
     * Ignores its parameters and rebuilds everything from the pickers.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar mCalendar = Calendar.getInstance();
        if (hourPicker == null) {
            // Time is set to 00:00 in date-only mode.
            mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0);
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EE");
            SimpleDateFormat mDateFormatHour = new SimpleDateFormat("yyyy-MM-dd");
            // Month-only changes just the title; resultValue still carries the day.
            if (monthOnly) {
                mDateFormat = new SimpleDateFormat("yyyy年MM月");
            }
            displayText = mDateFormat.format(mCalendar.getTime());
            dialog.setTitle(displayText);
            resultValue = mDateFormatHour.format(mCalendar.getTime());
        } else {
            mCalendar.set(datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth(), hourPicker.getValue(), Integer.parseInt(values[minutePicker.getValue()]));

            // When the picked day equals the day in calendar, the hour picker starts one hour
            // after that calendar hour.
            if (mCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                    && mCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && mCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                hourPicker.setMinValue(calendar.get(Calendar.HOUR_OF_DAY) + 1);

            } else {
                hourPicker.setMinValue(0);
            }
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm EE");
            displayText = mDateFormat.format(mCalendar.getTime());
            dialog.setTitle(displayText);
            SimpleDateFormat mDateFormatHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            resultValue = mDateFormatHour.format(mCalendar.getTime());
        }
    }

    /**
     * Routed through onDateChanged so that every picker shares one refresh path.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        onDateChanged(null, 0, 0, 0);
    }
}
