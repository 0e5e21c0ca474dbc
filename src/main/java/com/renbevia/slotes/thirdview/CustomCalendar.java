/*
 * A dialog with two date pickers that start at copies of the given from and to Calendars. The
 * caller must set the done and cancel listeners before the view is built, because onCreateView
 * attaches them only then. getFrom and getTo read the pickers, so they need the view to exist.
 * Each getter writes into the dialog's own copy and returns that copy.
 */
package com.renbevia.slotes.thirdview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.renbevia.slotes.R;

import java.util.Calendar;

/**
 * Dialog with a from and a to date for the transaction history; the caller reads the chosen range
 * with getFrom and getTo in its done listener.
 */
public class CustomCalendar extends DialogFragment {

    private Calendar from;
    private Calendar to;
    private DatePicker fromPicker;
    private DatePicker toPicker;
    private View.OnClickListener doneOnClickListener;
    private View.OnClickListener cancelOnClickListener;

    /**
     * Both dates default to the current moment.
     */
    public CustomCalendar() {
        this(Calendar.getInstance(), Calendar.getInstance());
    }

    public CustomCalendar(Calendar from, Calendar to) {
        // Cloned, so picking dates never changes the Calendars the caller passed in.
        this.from = (Calendar) from.clone();
        this.to = (Calendar) to.clone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_calendar, container, false);
        fromPicker = (DatePicker) view.findViewById(R.id.calendar_from);
        toPicker = (DatePicker) view.findViewById(R.id.calendar_to);
        // Only year, month and day go to the pickers; the getters set the time of day later.
        fromPicker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        toPicker.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        // A listener set after this point is never attached; a null listener leaves the button
        // without a click action.
        view.findViewById(R.id.calendar_done).setOnClickListener(doneOnClickListener);
        view.findViewById(R.id.calendar_cancel).setOnClickListener(cancelOnClickListener);
        return view;
    }

    public void setDoneOnClickListener(View.OnClickListener doneOnClickListener) {
        this.doneOnClickListener = doneOnClickListener;
    }

    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }

    /**
     * The start of the chosen from day.
     */
    public Calendar getFrom() {
        // Calendar.set leaves the milliseconds field alone. The result is 00:00:00 plus whatever
        // milliseconds the clone carried, which vanish once divided into whole seconds.
        from.set(fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth(), 0, 0, 0);
        return from;
    }

    /**
     * The end of the chosen to day.
     */
    public Calendar getTo() {
        // 23:59:59 takes in the whole chosen day, so that day's later transactions fall inside the
        // range.
        to.set(toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth(), 23, 59, 59);
        return to;
    }
}
