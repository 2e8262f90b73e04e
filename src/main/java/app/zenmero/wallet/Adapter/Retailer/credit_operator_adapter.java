/*
 * Uses the parent adapter to fill each row, then handles taps itself. A tap writes the row's name
 * to Credit_card's operator field, dismisses Credit_card's dialog, and saves the row's operatorId
 * and instantPayCode into Credit_card's static fields.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.View;

import app.zenmero.wallet.Activity.Retailer.Credit_card;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists card payment operators in the rows of electricity_operator_adapter; a tap fills Credit_card's operator and closes its dialog. */
public class credit_operator_adapter extends electricity_operator_adapter {

    public credit_operator_adapter(Context context, ArrayList<HashMap<String, String>> report) {
        super(context, report);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The parent binding has to run first. The listener set afterwards is the only one cv
        // keeps.
        super.onBindViewHolder(holder, position);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Credit_card.operator.setText(holder.name.getText());
                Credit_card.dialog.dismiss();
                Credit_card.get_operator_id = report.get(position).get("operatorId");
                Credit_card.get_plan_code = report.get(position).get("instantPayCode");
            }
        });
    }
}
