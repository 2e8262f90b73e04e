/*
 * Holds numbers and names side by side at the same indexes, plus shown, a list of indexes into
 * them. Count, item lookup and row binding all go through shown, so a filtered row still finds its
 * matching name. Each filter pass builds a fresh index list, and publishResults swaps it in.
 */
package app.zenmero.wallet.Adapter.Common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.zenmero.wallet.R;

/**
 * Suggestion rows of an AutoCompleteTextView: a member's mobile number with its company name.
 * The filter keeps the numbers that start with the typed text; picking a row puts its number in
 * the field.
 */
public class suggestion_adapter extends ArrayAdapter<String> {
    int resource;
    List<String> numbers, names;
    /**
     * At first this holds every index. For example, with numbers ["98x", "97y"] and the typed text
     * "98", it becomes [0].
     */
    List<Integer> shown = new ArrayList<>();

    public suggestion_adapter(Context context, int resource, List<String> numbers, List<String> names) {
        super(context, resource, numbers);
        this.resource = resource;
        // Copies, because the caller clears and refills its lists on every reply.
        this.numbers = new ArrayList<>(numbers);
        this.names = new ArrayList<>(names);
        for (int i = 0; i < numbers.size(); i++) shown.add(i);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        // Translates the visible position into an index in the full lists.
        return numbers.get(shown.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in and inflates a new row only otherwise.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) view.findViewById(R.id.mobile)).setText(getItem(position));
        ((TextView) view.findViewById(R.id.name)).setText(names.get(shown.get(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Integer> matches = new ArrayList<>();
                for (int i = 0; i < numbers.size(); i++)
                    if (constraint == null || numbers.get(i).startsWith(constraint.toString())) matches.add(i);
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced rather than changed in place, because performFiltering runs
                // on a worker thread.
                shown = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
