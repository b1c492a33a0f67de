/*
 * StateListAdapter takes three parallel lists: number, name and school count. It shows one row per
 * entry, and each row's three text views are filled from the same index of each list.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StateListAdapterTest {

    @Test
    public void rowsShowNumberNameAndSchoolCount() {
        StateListAdapter adapter = new StateListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("1", "2")),
                new ArrayList<>(Arrays.asList("Abia", "Lagos")),
                new ArrayList<>(Arrays.asList("120", "340")));
        assertEquals(2, adapter.getCount());

        // Position 1 takes the second element of all three lists.
        View row = adapter.getView(1, null, null);
        assertEquals("2", ((TextView) row.findViewById(R.id.state_num)).getText().toString());
        assertEquals("Lagos", ((TextView) row.findViewById(R.id.state_name)).getText().toString());
        assertEquals("340", ((TextView) row.findViewById(R.id.sch_num)).getText().toString());

        // Passing the old row as convertView gets the same view back, refilled with the data for
        // position 0.
        View reused = adapter.getView(0, row, null);
        assertEquals(row, reused);
        assertEquals("Abia", ((TextView) reused.findViewById(R.id.state_name)).getText().toString());
    }
}
