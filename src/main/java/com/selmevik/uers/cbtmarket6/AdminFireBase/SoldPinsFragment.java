/*
 * Shows the records under "Sold Pins Agent6" as a live list with a running total of sold pins. It
 * reuses the available-pin layout and view holder, with the delete button hidden. onCreateView
 * sets up the view and reference, onStart attaches and starts a FirebaseUI adapter, and onStop
 * stops it.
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
import com.selmevik.uers.cbtmarket6.model.SoldPin;
import com.selmevik.uers.cbtmarket6.viewholder.AvailablePinViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SoldPinsFragment extends Fragment {
    private TextView Total;

    private DatabaseReference Ref;
    private RecyclerView Rec;
    private RecyclerView.LayoutManager layoutmanager;
    /**
     * A SoldPin adapter that binds into the view holder built for available pins.
     */
    private FirebaseRecyclerAdapter<SoldPin, AvailablePinViewHolder> adapter1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root  = inflater.inflate(R.layout.activity_all_pins_generated, container,false);
        Total = root.findViewById(R.id.txt_all_pins_total);

        // onStart builds its query from this reference, so it must be set before the fragment
        // starts.
        Ref =  FirebaseDatabase.getInstance().getReference().child("Sold Pins Agent6");
        Rec = root.findViewById(R.id.all_pins_recyclerview);
        Rec.setHasFixedSize(true);
        layoutmanager = new LinearLayoutManager(getActivity().getApplicationContext());
        Rec.setLayoutManager(layoutmanager);

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();
        FirebaseRecyclerOptions<SoldPin> options = new FirebaseRecyclerOptions.Builder<SoldPin>()
                .setQuery(Ref, SoldPin.class).build();

        adapter1 = new FirebaseRecyclerAdapter<SoldPin, AvailablePinViewHolder>(options) {
            @Override
            public AvailablePinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.available_pins_list_layout,viewGroup,false);
                return new AvailablePinViewHolder(view);
            }

            @Override
            protected void onBindViewHolder( AvailablePinViewHolder viewholder, final int pos, final SoldPin pin) {
                viewholder.pins.setText(pin.getSoldOutpins());
                // Sold rows have no action, so the button from the shared row layout is removed
                // from the row layout entirely, not just made invisible.
                viewholder.deletePins.setVisibility(View.GONE);
                // The stamp shows the sale date and time, e.g. "Sold: Jan 05, 2024; 02:05:09 PM".
                viewholder.Date.setText("Sold: "+pin.getSoldOutSoldDate()+"; "+pin.getSoldOutSoldTime());

                // Shows 0 until the adapter is attached, then the number of sold records loaded.
                int intcount = 0;
                if(Rec.getAdapter() != null){
                    intcount = Rec.getAdapter().getItemCount();
                }
                Total.setText("Total Pins Sold: "+ String.valueOf(intcount));

            }

            // Also rewritten after every change, so an emptied list shows its total too.
            @Override
            public void onDataChanged() {
                Total.setText("Total Pins Sold: "+ String.valueOf(getItemCount()));
            }
        };
        Rec.setAdapter(adapter1);
        adapter1.startListening();

    }

    @Override
    public void onStop(){
        super.onStop();
        // Pairs with startListening in onStart. Each restart uses a new adapter.
        adapter1.stopListening();
    }
}
