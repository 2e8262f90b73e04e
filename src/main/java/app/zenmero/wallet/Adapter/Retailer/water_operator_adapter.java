/*
 * Reuses electricity_operator_adapter's rows for water operators, but replaces each row's tap
 * handler so that the choice lands in Water's static fields instead.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.View;

import app.zenmero.wallet.Activity.Retailer.Water;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists water operators in the rows of electricity_operator_adapter; a tap fills Water's operator and closes its dialog. */
public class water_operator_adapter extends electricity_operator_adapter {

    public water_operator_adapter(Context context, ArrayList<HashMap<String, String>> report) {
        super(context, report);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The parent binds the row's text first. The listener set next replaces any click listener
        // the parent put on cv, because a view keeps only one click listener.
        super.onBindViewHolder(holder, position);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Water.operator.setText(holder.name.getText());
                Water.dialog.dismiss();
                // Both ids come from the report row at the bound position, so the stored
                // operatorId and instantPayCode belong to the same row as the name just copied
                // into Water.operator.
                Water.get_operator_id = report.get(position).get("operatorId");
                Water.get_plan_code = report.get(position).get("instantPayCode");
            }
        });
    }
}
