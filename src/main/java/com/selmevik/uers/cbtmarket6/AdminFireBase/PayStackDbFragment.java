/*
 * Shows the records under "PayStack DB Agent6" as a live, numbered list with a running total of
 * activations. onCreateView sets up the view and reference. onStart attaches a FirebaseUI adapter,
 * and onStop stops it.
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
import com.selmevik.uers.cbtmarket6.model.PayStackRecord;
import com.selmevik.uers.cbtmarket6.viewholder.PayStackViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class PayStackDbFragment extends Fragment {
    private DatabaseReference Ref;
    private RecyclerView Rec;
    private RecyclerView.LayoutManager layoutmanager;
    private FirebaseRecyclerAdapter<PayStackRecord, PayStackViewHolder> adapter1;
    /**
     * Written from both onBindViewHolder and onDataChanged, so it stays current even when the list
     * empties.
     */
    private TextView Total;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root  = inflater.inflate(R.layout.activity_pay_stack_db, container,false);
        Total = root.findViewById(R.id.txtpaystackTotalPins);
        // This reference is the adapter's query in onStart, so onCreateView has to run first.
        Ref =  FirebaseDatabase.getInstance().getReference().child("PayStack DB Agent6");
        Rec = root.findViewById(R.id.paystackrecycleractivated);
        Rec.setHasFixedSize(true);
        layoutmanager = new LinearLayoutManager(getActivity().getApplicationContext());
        Rec.setLayoutManager(layoutmanager);

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();

        // Each child of the node is read into a PayStackRecord for one row.
        FirebaseRecyclerOptions<PayStackRecord> options = new FirebaseRecyclerOptions.Builder<PayStackRecord>()
                .setQuery(Ref, PayStackRecord.class).build();

        adapter1 = new FirebaseRecyclerAdapter<PayStackRecord, PayStackViewHolder>(options) {
            @Override
            public PayStackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.paystack_list_layout,viewGroup,false);
                return new PayStackViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(PayStackViewHolder viewholder, int pos, final PayStackRecord payStackRecord) {
                // pos + 1 is added as integers before string concatenation, so position 2 shows
                // "3.  " followed by the email.
                viewholder.email.setText(pos+1+".  "+payStackRecord.getPaystackEmail());
                viewholder.Date.setText("Activated: "+payStackRecord.getPurchaseDate()+"; "+payStackRecord.getPurchaseTime());
                viewholder.Reference.setText(payStackRecord.getPaymentReference());


                // The count stays 0 while no adapter is attached. Otherwise it is the adapter's
                // current number of records.
                int intcount = 0;
                if(Rec.getAdapter() != null){
                    intcount = Rec.getAdapter().getItemCount();
                }
                Total.setText(" Total Activations: "+ String.valueOf(intcount));
            }

            // Also rewritten after every change, so an emptied list shows its total too.
            @Override
            public void onDataChanged() {
                Total.setText(" Total Activations: "+ String.valueOf(getItemCount()));
            }
        };
        Rec.setAdapter(adapter1);
        adapter1.startListening();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Pairs with startListening in onStart. The next start builds a new adapter.
        adapter1.stopListening();
    }
}
