/*
 * Feeds a ListView with one row per question, each row showing the correct answer, the user's
 * answer and a remark image. The three arrays are read in parallel by position, and the row count
 * comes from correctAnswers alone.
 */
package com.selmevik.uers.cbtmarket6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ResultListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Parallel arrays indexed by row; yourAnswers and remarkImages must be at least as long as
     * correctAnswers, or getView throws for the later rows.
     */
    private String[] correctAnswers;
    private String[] yourAnswers;
    private int[] remarkImages;
    private LayoutInflater inflater;

    public ResultListAdapter(Context context, String[] correctAnswers,
                      String[] yourAnswers, int[] remarkImages) {
        this.context = context;
        this.correctAnswers = correctAnswers;
        this.yourAnswers = yourAnswers;
        this.remarkImages = remarkImages;
    }

    @Override
    public int getCount() {
        return correctAnswers.length;
    }

    @Override
    public Object getItem(int i) {
        return correctAnswers[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when the list offers no recycled row; a recycled row keeps its old
        // contents, so every view is rebound below on each call.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_listview, null);
        }
        ImageView image = view.findViewById(R.id.remark);
        TextView correctText = view.findViewById(R.id.correctA);
        TextView yourText = view.findViewById(R.id.yourA);
        image.setImageResource(remarkImages[i]);
        correctText.setText(correctAnswers[i]);
        yourText.setText(yourAnswers[i]);

        return view;
    }
}
