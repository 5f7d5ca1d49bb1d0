package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's settings holder (not served): what TimePickerBuilder collects
 * for TimePickerView.
 */
public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public String textContentTitle = "";
    public int textColorTitle = Color.BLACK;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
}
