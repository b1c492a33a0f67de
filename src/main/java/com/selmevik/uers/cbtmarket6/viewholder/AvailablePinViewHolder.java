/*
 * Holds the three views of one pin row, looked up once from the row layout so that binds only set
 * their text or visibility.
 */
package com.selmevik.uers.cbtmarket6.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmevik.uers.cbtmarket6.R;

// A row of available_pins_list_layout: the pin, its dates and the sell button.
public class AvailablePinViewHolder extends RecyclerView.ViewHolder {
    public TextView pins;
    public TextView Date;
    /**
     * PinListFragment hides this on every bind of its rows.
     */
    public Button deletePins;

    public AvailablePinViewHolder(View itemView) {
        super(itemView);
        pins = itemView.findViewById(R.id.pins);
        Date = itemView.findViewById(R.id.Date);
        deletePins = itemView.findViewById(R.id.deletePins);
    }
}
