package com.selmevik.uers.cbtmarket6.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmevik.uers.cbtmarket6.R;

// A row of paystack_list_layout: the payer's email, the date and the payment reference.
public class PayStackViewHolder extends RecyclerView.ViewHolder {
    public TextView email;
    public TextView Date;
    public TextView Reference;

    public PayStackViewHolder(View itemView) {
        super(itemView);
        email = itemView.findViewById(R.id.email);
        Date = itemView.findViewById(R.id.Date);
        Reference = itemView.findViewById(R.id.Reference);
    }
}
