/*
 * Starts an activity with the CLEAR_TOP and NEW_TASK flags, so any Context can launch it and
 * activities stacked above an existing instance close.
 */
package com.selmevik.uers.cbtmarket6;

import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void startActivityFresh(Context c, Class<?> activity) {
        Intent i = new Intent(c, activity);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }
}
