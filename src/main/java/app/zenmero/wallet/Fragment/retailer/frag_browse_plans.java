/*
 * Shows one tab of plans: the entries of Browse_plan.Plans whose recharge_short_description equals
 * the "type" argument. The inner adapter shows each plan's description, validity and price.
 * Tapping the price writes recharge_value into the static amount field of frag_prepaid or DTH,
 * chosen by the host intent's "searchbar" extra, and then finishes Browse_plan. Browse_plan.Plans
 * must be filled before this tab creates its view.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.Browse_plan;
import app.zenmero.wallet.Activity.Retailer.DTH;
import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab of Browse_plan: the plans of the argument "type". Tapping a plan's amount writes it into
 * the screen named by Browse_plan's "searchbar" extra and closes Browse_plan.
 */
public class frag_browse_plans extends Fragment {

    View view;
    RecyclerView rv;
    /**
     * This tab's subset. It holds the same map objects as Browse_plan.Plans, not new ones.
     */
    ArrayList<HashMap<String, String>> plans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_browse_plans, container, false);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment must be created with arguments holding "type". A missing bundle or a
        // missing key throws on this line or in the filter below.
        String type = getArguments().getString("type");
        // Cleared because plans is a field and onCreateView can run again on the same instance.
        // Without this, a rebuilt view would show every plan twice.
        plans.clear();
        for (HashMap<String, String> plan : Browse_plan.Plans) {
            // Called on type, so a plan without the key simply does not match. The match is exact
            // and case-sensitive.
            if (type.equals(plan.get("recharge_short_description"))) {
                plans.add(plan);
            }
        }
        rv.setAdapter(new PlanAdapter());
        return view;
    }

    class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView details;
            Button amount;

            MyViewHolder(View v) {
                super(v);
                details = v.findViewById(R.id.details);
                amount = v.findViewById(R.id.amount);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_offer_custom, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Concatenation turns a missing key into the text "null" rather than throwing.
            holder.details.setText(plans.get(position).get("recharge_description") + "\nValidity: " + plans.get(position).get("recharge_validity"));
            holder.amount.setText("₹ " + plans.get(position).get("recharge_value"));
            holder.amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, using the position captured when the row was bound.
                    String value = plans.get(position).get("recharge_value");
                    String searchbar = getActivity().getIntent().getStringExtra("searchbar");
                    // "prepaid_new_" is the value frag_prepaid puts in its Browse_plan intent. Any
                    // value other than the two handled here writes nothing and leaves Browse_plan
                    // open.
                    if (searchbar.contentEquals("prepaid_new_")) {
                        frag_prepaid.amount.setText(value);
                        // Moves the cursor to the end of the new text. For example, a value of
                        // "199" puts the cursor at 3.
                        frag_prepaid.amount.setSelection(value.length());
                        getActivity().finish();
                    } else if (searchbar.contentEquals("dth")) {
                        DTH.amount.setText(value);
                        DTH.amount.setSelection(value.length());
                        getActivity().finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }
    }
}
