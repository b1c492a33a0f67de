/*
 * Shows every pin record stored under MyPinsAgent6 as a live list, with each pin's state and a
 * running total. onCreateView inflates the page and sets up the RecyclerView. onStart builds a
 * FirebaseRecyclerAdapter over that key and starts it listening, and onStop stops it, so the
 * listener lives only while the page is started. The total text is written both by each row bind
 * and by onDataChanged.
 */
package com.selmevik.uers.cbtmarket6.AdminFireBase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevik.uers.cbtmarket6.R;
import com.selmevik.uers.cbtmarket6.model.PinRecord;
import com.selmevik.uers.cbtmarket6.viewholder.AvailablePinViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

// Lists every pin made so far with its state
public class PinListFragment extends Fragment {
    /**
     * Holds the "Total Pins Generated: n" line; the adapter writes it from both its bind and its
     * data-change callbacks.
     */
    private TextView Total;

    /**
     * Set in onCreateView, which runs before onStart, where the query is built from it.
     */
    private DatabaseReference Ref;
    private RecyclerView Rec;
    private RecyclerView.LayoutManager layoutmanager;
    /**
     * Replaced by a new adapter on every onStart and stopped in onStop, so a restarted page never
     * keeps two listeners on the key.
     */
    private FirebaseRecyclerAdapter<PinRecord, AvailablePinViewHolder> adapter1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root  = inflater.inflate(R.layout.activity_all_pins_generated, container,false);
        Total = root.findViewById(R.id.txt_all_pins_total);

        // Rows come from the "MyPinsAgent6" key, where generated and printed pins are written.
        Ref =  FirebaseDatabase.getInstance().getReference().child("MyPinsAgent6");
        Rec = root.findViewById(R.id.all_pins_recyclerview);
        // Fixed size lets the list skip re-measuring itself as rows arrive and leave.
        Rec.setHasFixedSize(true);
        layoutmanager = new LinearLayoutManager(getActivity().getApplicationContext());
        Rec.setLayoutManager(layoutmanager);

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();
        FirebaseRecyclerOptions<PinRecord> options = new FirebaseRecyclerOptions.Builder<PinRecord>()
                .setQuery(Ref, PinRecord.class).build();

        adapter1 = new FirebaseRecyclerAdapter<PinRecord, AvailablePinViewHolder>(options) {
            @Override
            public AvailablePinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.available_pins_list_layout,viewGroup,false);
                return new AvailablePinViewHolder(view);
            }

            @Override
            protected void onBindViewHolder( AvailablePinViewHolder viewholder, final int pos, final PinRecord pin) {
                // Each record is mapped to PinRecord by field name, so a missing stored field
                // arrives here as null.
                viewholder.pins.setText(pin.getPins());
                // Hidden on every bind, because this list offers no sell action.
                viewholder.deletePins.setVisibility(View.GONE);
                // The constant goes first so a record with no pinstate takes the else branch
                // instead of throwing.
                if ("Activated".equals(pin.getPinstate())) {
                    // For example, pinstate "Activated", useddate "Jan 05, 2024" and usedtime
                    // "09:15:00 AM" give "Activated: Jan 05, 2024; 09:15:00 AM".
                    viewholder.Date.setText(pin.getPinstate()+": "+pin.getUseddate()+"; "+pin.getUsedtime());
                } else {
                    viewholder.Date.setText(pin.getPinstate());
                }

                // Rec's adapter is adapter1 here, so the count is the number of records in the
                // snapshot, not the number of rows on screen.
                int intcount = 0;
                if(Rec.getAdapter() != null){
                    intcount = Rec.getAdapter().getItemCount();
                }
                Total.setText("Total Pins Generated: "+ String.valueOf(intcount));
            }

            // Also rewritten after every change, so an emptied list shows its total too.
            @Override
            public void onDataChanged() {
                Total.setText("Total Pins Generated: "+ String.valueOf(getItemCount()));
            }
        };
        // Attached before listening starts, so the first snapshot already has a view to fill.
        Rec.setAdapter(adapter1);
        adapter1.startListening();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Without this the adapter would keep receiving database changes after the page is gone.
        adapter1.stopListening();
    }
}
