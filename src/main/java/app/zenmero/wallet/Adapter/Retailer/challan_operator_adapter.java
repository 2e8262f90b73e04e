/*
 * Reuses the parent adapter's row binding and swaps in its own tap action. A tap puts the row's
 * name in Traffic_challan's operator field, closes that screen's dialog, and keeps the row's
 * operatorId and instantPayCode in Traffic_challan's static fields.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.View;

import app.zenmero.wallet.Activity.Retailer.Traffic_challan;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists traffic challan operators in the rows of electricity_operator_adapter; a tap fills Traffic_challan's operator and closes its dialog. */
public class challan_operator_adapter extends electricity_operator_adapter {

    public challan_operator_adapter(Context context, ArrayList<HashMap<String, String>> report) {
        super(context, report);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The parent binds first. The listener set next replaces any click listener the parent put
        // on cv.
        super.onBindViewHolder(holder, position);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Traffic_challan.operator.setText(holder.name.getText());
                Traffic_challan.dialog.dismiss();
                // The position is fixed when the row is bound, and report is the parent adapter's
                // list.
                Traffic_challan.get_operator_id = report.get(position).get("operatorId");
                Traffic_challan.get_plan_code = report.get(position).get("instantPayCode");
            }
        });
    }
}
