/*
 * Binds each row through the parent adapter, then replaces the row's click. A tap copies the shown
 * name into Broadband's operator field and dismisses Broadband's dialog. It then stores the row's
 * operatorId and instantPayCode in Broadband's static fields.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.View;

import app.zenmero.wallet.Activity.Retailer.Broadband;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists broadband operators in the rows of electricity_operator_adapter; a tap fills Broadband's operator and closes its dialog. */
public class broadband_operator_adapter extends electricity_operator_adapter {

    public broadband_operator_adapter(Context context, ArrayList<HashMap<String, String>> report) {
        super(context, report);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The parent binds the row first. A view holds a single click listener, so the one set
        // below replaces whatever the parent put on cv.
        super.onBindViewHolder(holder, position);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Broadband.operator.setText(holder.name.getText());
                Broadband.dialog.dismiss();
                Broadband.get_operator_id = report.get(position).get("operatorId");
                Broadband.get_plan_code = report.get(position).get("instantPayCode");
            }
        });
    }
}
