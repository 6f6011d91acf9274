package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.content.DialogInterface;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Stand-in for the cn.qqtheme date picker (not served), handing on to the served
 * materialdatetimepicker dialog: a year-month-day picker within a range, whose pick listener hears
 * the date as zero-filled strings. Its members are the names its callers use; the
 * wheel's looks (line, divider, label and text colours, loop, weight, padding, reset) have no
 * counterpart in the served dialog and are taken without effect.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private Integer accentColor;
    private Integer submitColor;
    private Integer cancelColor;
    private String title;
    private OnYearMonthDayPickListener pickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DatePickerDialog dialog;

    public DatePicker(Activity activity) {
        this.activity = activity;
        start.set(1900, 0, 1);
    }

    /** Top line colour: the dialog's accent. */
    public void setTopLineColor(int color) {
        accentColor = color;
    }

    public void u(int color) {
    }

    public void v(int color) {
    }

    public void n(int color) {
    }

    /** Submit text colour. */
    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    /** Cancel text colour. */
    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int topPadding) {
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    /** Range end. */
    public void setRangeEnd(int year, int month, int day) {
        end.set(year, month - 1, day);
    }

    /** Range start. */
    public void setRangeStart(int year, int month, int day) {
        start.set(year, month - 1, day);
    }

    /** The date selected when the picker opens. */
    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    /** Sets the pick listener; a later one replaces it. */
    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /** Whether the picker shows. */
    public boolean isShowing() {
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** Dismisses the picker. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Shows the picker. */
    public void show() {
        dialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            selected.set(year, monthOfYear, dayOfMonth);
            if (pickListener != null) {
                pickListener.onDatePicked(String.valueOf(year), fill(monthOfYear + 1), fill(dayOfMonth));
            }
        }, selected);
        dialog.setMinDate(start);
        dialog.setMaxDate(end);
        if (accentColor != null) {
            dialog.setAccentColor(accentColor);
        }
        if (submitColor != null) {
            dialog.setOkColor(submitColor);
        }
        if (cancelColor != null) {
            dialog.setCancelColor(cancelColor);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setOnDismissListener(dismissListener);
        dialog.show(activity.getFragmentManager(), "DatePicker");
    }

    private static String fill(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
