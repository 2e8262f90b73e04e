/*
 * Shows one row per operator with its name, recharge amount and commission, read from the maps in
 * a static list that each new instance replaces. Rows have no click handling.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class operators_comm_ extends RecyclerView.Adapter<operators_comm_.MyViewHolder> {

    Context context;
    public static ArrayList<HashMap<String, String>> report;

    public operators_comm_(Context context, ArrayList<HashMap<String, String>> report) {
        this.context = context;
        this.report = report;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView op_name, rec_amount, comm_amount;

        public MyViewHolder(View v) {
            super(v);
            op_name = v.findViewById(R.id.oname);
            rec_amount = v.findViewById(R.id.ramount);
            comm_amount = v.findViewById(R.id.camount);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.operators_commission_custom, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.op_name.setText(report.get(position).get("operatorName"));
        holder.rec_amount.setText(report.get(position).get("rechargeAmount"));
        // Only the commission gets a rupee prefix; the recharge amount is shown as the raw string.
        // A missing name or recharge key shows as empty text, while a missing commission shows the
        // rupee sign followed by "null".
        holder.comm_amount.setText("₹" + report.get(position).get("commissionAmount"));

    }

    @Override
    public int getItemCount() {
        return report.size();
    }

}
