/*
 * Shows the pins stored under "Available Pins Agent6" as a live list, with a running total above
 * it. onCreateView builds the view and the database reference. onStart builds a FirebaseUI adapter
 * over that reference, and onStop stops it. Each row has two ways to sell its pin. The delete
 * button asks for confirmation, then moves the pin. Tapping the row asks for a phone number, moves
 * the pin and opens an SMS draft. Moving a pin removes it from the available node and merges a
 * "Sold" record under "MyPinsAgent6", keyed by the same pin string.
 */
package com.selmevik.uers.cbtmarket6.AdminFireBase;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevik.uers.cbtmarket6.R;
import com.selmevik.uers.cbtmarket6.model.AvailablePin;
import com.selmevik.uers.cbtmarket6.viewholder.AvailablePinViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

// Lists the available pins and lets the admin mark a pin sold or send it by SMS
public class AvailablePinsFragment extends Fragment {
    /**
     * Rewritten by both onBindViewHolder and onDataChanged, so the total tracks binds as well as
     * data changes.
     */
    private TextView Total;

    /**
     * Set in onCreateView and used as the adapter query in onStart, so the view must be created
     * before the fragment starts.
     */
    private DatabaseReference Ref;
    private RecyclerView Rec;
    private RecyclerView.LayoutManager layoutmanager;
    /**
     * Rebuilt in every onStart and stopped in every onStop, so its listening matches the
     * fragment's started state.
     */
    private FirebaseRecyclerAdapter<AvailablePin, AvailablePinViewHolder> adapter1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root  = inflater.inflate(R.layout.activity_all_pins_generated, container,false);
        Total = root.findViewById(R.id.txt_all_pins_total);

        Ref =  FirebaseDatabase.getInstance().getReference().child("Available Pins Agent6");
        Rec = root.findViewById(R.id.all_pins_recyclerview);
        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout when rows are added or removed.
        Rec.setHasFixedSize(true);
        layoutmanager = new LinearLayoutManager(getActivity().getApplicationContext());
        Rec.setLayoutManager(layoutmanager);

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();
        // A sale is stamped with the date and time at which it is recorded. "hh:mm:ss a" is a
        // 12-hour clock with an AM/PM marker, e.g. "02:05:09 PM".
        // Declared final so the anonymous listeners below can capture them.
        final SimpleDateFormat currentdate = new SimpleDateFormat("MMM dd, yyyy");
        final SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm:ss a");
        // Each child of "Available Pins Agent6" is read into an AvailablePin, in the order the
        // query returns them.
        FirebaseRecyclerOptions<AvailablePin> options = new FirebaseRecyclerOptions.Builder<AvailablePin>()
                .setQuery(Ref, AvailablePin.class).build();

        adapter1 = new FirebaseRecyclerAdapter<AvailablePin, AvailablePinViewHolder>(options) {
            @Override
            public AvailablePinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.available_pins_list_layout,viewGroup,false);
                return new AvailablePinViewHolder(view);
            }

            @Override
            protected void onBindViewHolder( AvailablePinViewHolder viewholder, final int pos, final AvailablePin pin) {
                // The pin text is also the child key used below for removal and for the sold
                // record.
                viewholder.pins.setText(pin.getaVailpins());
                viewholder.Date.setText("Generated: "+pin.getaVailproductionDate()+"; "+pin.getaVailproductionTime());

                // The confirm path does not read the snapshot, so it records the sale even if the
                // pin has already left the available node.
                viewholder.deletePins.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(AvailablePinsFragment.this.getContext());
                        dialog.setTitle("Sold Pin?");
                        dialog.setMessage("Are you sure you want to delete the pin");
                        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final DatabaseReference admindb = FirebaseDatabase.getInstance()
                                        .getReference();
                                // The one-time read of the database root only schedules the
                                // writes. The snapshot itself is not inspected on this path.
                                admindb.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Removing the child makes the live query drop this row.
                                        // That fires onDataChanged and lowers the total.
                                        admindb.child("Available Pins Agent6").child(pin.getaVailpins()).removeValue();

                                        // The sold record keeps "pins" equal to its key and stamps
                                        // it with the date and time of the sale.
                                        Calendar calendar = Calendar.getInstance();
                                        HashMap<String, Object> userdata = new HashMap<>();
                                        userdata.put("pins", pin.getaVailpins());
                                        userdata.put("pinMode", "Sold");
                                        userdata.put("soldDate", currentdate.format(calendar.getTime()));
                                        userdata.put("soldTime", currentTime.format(calendar.getTime()));

                                        // updateChildren replaces only the four keys given. Fields
                                        // already stored for this pin, such as productionDate,
                                        // stay in place.
                                        admindb.child("MyPinsAgent6").child(pin.getaVailpins()).updateChildren(userdata);

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        });

                        // Declining closes the dialog and changes nothing.
                        dialog.setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        dialog.show();
                    }
                });

                // Tapping the row body, as opposed to the delete button, starts the sell-by-SMS
                // flow.
                viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder  ad = new AlertDialog.Builder(AvailablePinsFragment.this.getContext());
                        ad.setTitle("Enter Phone Number");

                        final EditText phone = new EditText(AvailablePinsFragment.this.getContext());
                        // A number-class input brings up a numeric keypad, so the field takes
                        // digits only.
                        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                        phone.setHint("Enter phone number...");
                        ad.setView(phone);

                        ad.setPositiveButton("Send Pin", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only an empty field is rejected. Any non-empty digit string is
                                // accepted as the phone number.
                                if(!phone.getText().toString().equals("")){
                                    final DatabaseReference admindb = FirebaseDatabase.getInstance()
                                            .getReference();
                                    admindb.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // Checking the fresh snapshot first means a pin
                                            // already removed, for instance through the delete
                                            // button, shows "pin does not exist" instead of being
                                            // sold twice.
                                            if(dataSnapshot.child("Available Pins Agent6").child(pin.getaVailpins()).exists()){
                                                admindb.child("Available Pins Agent6").child(pin.getaVailpins()).removeValue();

                                                Calendar calendar = Calendar.getInstance();
                                                HashMap<String, Object> userdata = new HashMap<>();
                                                userdata.put("pins", pin.getaVailpins());
                                                userdata.put("pinMode", "Sold");
                                                userdata.put("soldDate", currentdate.format(calendar.getTime()));
                                                userdata.put("soldTime", currentTime.format(calendar.getTime()));

                                                admindb.child("MyPinsAgent6").child(pin.getaVailpins()).updateChildren(userdata);

                                                // The number is read inside the async callback. That
                                                // works because the EditText was captured as final.
                                                String number= phone.getText().toString();
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // An "smsto:" URI with the encoded number opens a
                                                // messaging app with the recipient filled in. The
                                                // pin comes first in the body, e.g. "123456789.
                                                // Thanks…". The user still has to press send.
                                                intent.setData(Uri.parse("smsto:"+ Uri.encode(number)));
                                                intent.putExtra("sms_body", pin.getaVailpins()+". "
                                                        + "Thanks for your patronage. Wishing you the best in your exams. Endeavour to share the app for your friends to benefit. Best wishes from Sample Team"
                                                );
                                                AvailablePinsFragment.this.startActivity(intent);
                                            }
                                            else {
                                                Toast.makeText(AvailablePinsFragment.this.getActivity().getApplicationContext(), "pin does not exist", Toast.LENGTH_LONG).show();
                                            }


                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }
                                else {
                                    Toast.makeText(AvailablePinsFragment.this.getActivity().getApplicationContext(), "please enter a  phone number", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        ad.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                        ad.show();
                    }
                });

                // The count stays 0 if the RecyclerView has no adapter yet. With five pins listed
                // it reads "Total Pins Available: 5".
                int intcount = 0;
                if(Rec.getAdapter() != null){
                    intcount = Rec.getAdapter().getItemCount();
                }
                Total.setText("Total Pins Available: "+ String.valueOf(intcount));
            }

            // Also rewritten after every change, so an emptied list shows its total too.
            @Override
            public void onDataChanged() {
                Total.setText("Total Pins Available: "+ String.valueOf(getItemCount()));
            }
        };
        Rec.setAdapter(adapter1);
        // Rows appear only after startListening, as data arrives from the database.
        adapter1.startListening();

    }

    @Override
    public void onStop(){
        super.onStop();
        // Detaches the adapter's database listener. The next onStart builds a fresh adapter and
        // listens again.
        adapter1.stopListening();
    }
}
