/*
 * Lists recharge plans, each with a description and a price button. Tapping the price writes that
 * amount into the screen named by req_from and closes the Offers activity. Plan maps carry desc
 * and rs, and the constructor's list replaces the static plans shared by all instances.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.DTH;
import app.zenmero.wallet.Activity.Retailer.Offers;
import app.zenmero.wallet.Fragment.retailer.frag_prepaid;
import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class offer_adapter extends RecyclerView.Adapter<offer_adapter.MyViewHolder> {

    Context context;
    /**
     * Only "prepaid_new_" and "dth" lead anywhere on a tap; any other value makes the price button
     * do nothing.
     */
    String req_from;
    public static ArrayList<HashMap<String, String>> plans;


    public offer_adapter(Context context, ArrayList<HashMap<String, String>> plans,String req_from) {
        this.context = context;
        this.plans = plans;
        this.req_from=req_from;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView details, talktime, validity;
        Button amount;


        public MyViewHolder(View v) {
            super(v);
            details = v.findViewById(R.id.details);
            amount = v.findViewById(R.id.amount);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_offer_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.details.setText(plans.get(position).get("desc"));
        // The rs value is shown with a rupee sign and a space, while the tap handler writes the
        // bare value into the target field.
        holder.amount.setText("₹ " + plans.get(position).get("rs"));

        holder.amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelection with the text's length puts the cursor after the amount. The cast
                // to Offers means context must be that activity, and frag_prepaid.amount or
                // DTH.amount must already exist.
                if (req_from.contentEquals("prepaid_new_")) {
                    frag_prepaid.amount.setText(plans.get(position).get("rs"));
                    frag_prepaid.amount.setSelection(plans.get(position).get("rs").length());
                    ((Offers)context).finish();
                }else if (req_from.contentEquals("dth")) {
                    DTH.amount.setText(plans.get(position).get("rs"));
                    DTH.amount.setSelection(plans.get(position).get("rs").length());
                    ((Offers)context).finish();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Turns a String of epoch seconds into dd-MM-yyyy text with a trailing space, multiplying by
     * 1000 first. "0" gives "01-01-1970 " under UTC.
     */
    public String getDate(CharSequence millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) millis)  * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", cal).toString();
        return date;
    }

}
