/*
 * Feeds a ListView with one row per state, each row showing a state number, its name and a school
 * count taken from three parallel lists. The row count comes from stateNames, and rows the list
 * offers for reuse are rebound rather than inflated again.
 */
package com.selmevik.uers.cbtmarket6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StateListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Parallel lists read by the same index; stateNumbers and schoolCounts must hold at least as
     * many entries as stateNames. The constructor takes numbers first, then names, then counts.
     */
    private ArrayList<String> stateNames, schoolCounts, stateNumbers;
    private LayoutInflater inflater;

    public StateListAdapter(Context context, ArrayList<String> stateNumbers, ArrayList<String> stateNames, ArrayList<String> schoolCounts) {
        this.context = context;
        this.stateNames = stateNames;
        this.schoolCounts = schoolCounts;
        this.stateNumbers = stateNumbers;
    }

    @Override
    public int getCount() {
        return stateNames.size();
    }

    @Override
    public Object getItem(int i) {
        return stateNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row skips inflation but still has all three texts reset below.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_layout_state, null);
        }
        TextView stateNum = view.findViewById(R.id.state_num);
        TextView stateName = view.findViewById(R.id.state_name);
        TextView stateSch = view.findViewById(R.id.sch_num);

        stateNum.setText(stateNumbers.get(i));
        stateName.setText(stateNames.get(i));
        stateSch.setText(schoolCounts.get(i));

        return view;
    }
}
