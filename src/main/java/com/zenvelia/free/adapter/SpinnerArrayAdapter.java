/*
 * An ArrayAdapter whose drop-down rows get 8 dp of padding on every side and may wrap onto several
 * lines, so long option labels in a spinner stay readable. The static factories turn a
 * string-array resource, or a list of names, into a CharSequence array and build the adapter
 * through the private array constructor.
 */
package com.zenvelia.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Private, so it can be reached only through the createFromResource factories.
     */
    private SpinnerArrayAdapter(Context context, int textViewResourceId, T[] objects) {
        super(context, textViewResourceId, objects);
    }

    public SpinnerArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Expects the row layout to contain a TextView with id android.R.id.text1; without one,
        // the lookup returns null.
        final TextView textView = (TextView)super.getDropDownView(position, convertView, parent).findViewById(android.R.id.text1);
        // Converts dp to pixels with rounding. At density 2.0 the result is 8*2+0.5 = 16.5, cut to
        // 16 px; at density 1.5 it is 12.5, cut to 12 px.
        int padding = (int)(8 * getContext().getResources().getDisplayMetrics().density + 0.5f); // 8 dp
        textView.setPadding(padding, padding, padding, padding);
        textView.post(new Runnable() { // Post in the parent's message queue to make sure the parent lays out its children before we call this
            @Override
            public void run() {
                textView.setSingleLine(false); // Allow multiline here
            }
        });
        return textView;
    }

    public static ArrayAdapter<CharSequence> createFromResource(Context context, int textArrayResId, int textViewResId)
    {
        CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
        return new SpinnerArrayAdapter<>(context, textViewResId, strings);
    }

    public static ArrayAdapter<CharSequence> createFromResource(Context context, List<String> nameList, int textViewResId)
    {
        // Makes an array of the same size as the list, so an empty list gives an empty adapter.
        CharSequence[] charSequences = nameList.toArray(new CharSequence[nameList.size()]);
        return new SpinnerArrayAdapter<>(context, textViewResId, charSequences);
    }
}
