/*
 * Requests and shows the main balance's transaction history for a date range held in two Calendar
 * fields. onCreateView registers the fragment with ViewController and sends the request through
 * historyCall. drawMainHistoryList then reads the stored list from DataController and fills the
 * ListView with one text row per entry. setFrom and setTo replace the range before the next
 * historyCall. register and drawList are protected, so a subclass can register elsewhere and draw
 * another list in the same layout.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Transaction history of the main balance (rid 9) for a date range, by default the last month.
 */
public class MainHistoryFragment extends Fragment {

    private Calendar from;
    private Calendar to;
    private ListView historyListView;
    private View emptyView;

    public static Fragment newInstance() {
        return new MainHistoryFragment();
    }

    public MainHistoryFragment() {
        to = Calendar.getInstance();
        // To the end of today, as the calendar gives it, so that later transactions of the day (a
        // transfer) show when the list reloads.
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        from = Calendar.getInstance();
        // from keeps the current time of day, one month back. Opened at 14:30, the range starts at
        // 14:30 on the same day of the previous month. Calendar clamps a day the earlier month
        // lacks, so from the 31st it lands on that month's last day.
        from.add(Calendar.MONTH, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        historyListView = (ListView) view.findViewById(R.id.history_list);
        emptyView = view.findViewById(R.id.history_empty);
        register();
        historyCall();
        return view;
    }

    protected void register() {
        ViewController.getViewController().setMainHistoryFragment(this);
    }

    /**
     * The where clause of balance_history: the range in seconds.
     */
    protected String getRange() {
        // Dividing the millisecond times by 1000 truncates them to whole seconds. For example,
        // 1700000000999 ms becomes 1700000000. The string is bare JSON pairs with no braces.
        return "\"from_date\":" + from.getTimeInMillis() / 1000 + ",\"to_date\":" + to.getTimeInMillis() / 1000;
    }

    public void historyCall() {
        NetworkController.getNetworkController().getTransactionHistoryCall(getRange());
    }

    public void drawMainHistoryList() {
        drawList(DataController.getInstance().getMainHistoryList());
    }

    /**
     * One row a transaction: date, type and amount.
     */
    protected void drawList(List<History> histories) {
        // Nothing is drawn before onCreateView or while the fragment is detached.
        if (historyListView == null || getActivity() == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        // A null list is treated like an empty one, so it shows the empty view.
        if (histories != null) {
            for (History history : histories) {
                // Each row is three columns separated by three spaces. The date time is passed to
                // DateUtils.getDate as its String form.
                rows.add(DateUtils.getDate(String.valueOf(history.getDateTime())) + "   " + history.getOperationName() + "   " + history.getAmount());
            }
        }
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh adapter on each draw replaces the old rows rather than adding to them.
        historyListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.history_row, rows));
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        // A new range takes effect only on the next historyCall; the shown rows stay as they are
        // until then.
        this.from = from;
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }
}
