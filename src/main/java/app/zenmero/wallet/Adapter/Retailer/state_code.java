/*
 * Lists zones by zone_name in operator-style rows, with the row image hidden. A tap requires the
 * adapter's context to be Browse_plan. It shows the shared loader, makes Browse_plan's toolbar and
 * tab strip visible, and calls get_request with the row's zone_code.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.Browse_plan;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the zones of State_code_list. Tapping one shows the loader, brings back Browse_plan's
 * toolbar and tabs, and asks for that zone's plans.
 */
public class state_code extends RecyclerView.Adapter<state_code.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> zones;
    /**
     * Public and static, so code outside the adapter can dismiss it. Each new adapter replaces it.
     */
    public static CustomLoader loader;

    public state_code(Context context, ArrayList<HashMap<String, String>> zones) {
        this.context = context;
        this.zones = zones;
        loader = new CustomLoader(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CardView cv;

        public MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.opname);
            cv = v.findViewById(R.id.cv);
            // Zones have no logo, so the row layout's image is hidden.
            v.findViewById(R.id.imageView).setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.operator_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(zones.get(position).get("zone_name"));
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException on a tap if this adapter was built with any
                // context other than a Browse_plan.
                Browse_plan browse_plan = (Browse_plan) context;
                loader.show();
                browse_plan.toolbar.setVisibility(View.VISIBLE);
                browse_plan.linear_scroll.setVisibility(View.VISIBLE);
                browse_plan.get_request(zones.get(position).get("zone_code"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }
}
