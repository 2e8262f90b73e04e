/*
 * Lists DTH operators by name and logo and, on a tap, hands the chosen operator to the DTH
 * activity through its static fields. onCreateViewHolder inflates operator_custom, MyViewHolder
 * caches its three views, and onBindViewHolder fills them from one map per row and wires the tap.
 * getDate and getTime turn epoch seconds into display text.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.DTH;
import app.zenmero.wallet.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class dth_operator_adapter extends RecyclerView.Adapter<dth_operator_adapter.MyViewHolder> {

    Context context;
    /**
     * Static, so all instances share one list and the newest constructor call replaces it for
     * every adapter of this type. Each row map needs an imgUrl key, since bind calls toString on
     * its value.
     */
    public static ArrayList<HashMap<String, String>> report;


    public dth_operator_adapter(Context context, ArrayList<HashMap<String, String>> report) {
        this.context = context;
        this.report = report;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;
        CardView cv;


        public MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.opname);
            cv = v.findViewById(R.id.cv);
            img = v.findViewById(R.id.imageView);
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

        holder.name.setText(report.get(position).get("operatorName"));


        // fit() scales the logo to the ImageView's measured size, and the light drawable shows
        // until loading ends. Both callbacks do nothing.
        Picasso.with(context).load(report.get(position).get("imgUrl").toString()).
                placeholder(R.drawable.light).fit().

                into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
        // Copies the shown name into DTH.operator, closes DTH.dialog, then stores the row's
        // operatorId and instantPayCode for the DTH screen. DTH's static view and dialog must
        // exist before any tap.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DTH.operator.setText(holder.name.getText());
                DTH.dialog.dismiss();
                DTH.get_operator_id = report.get(position).get("operatorId");
                DTH.get_plan_code = report.get(position).get("instantPayCode");
            }
        });


    }

    @Override
    public int getItemCount() {
        return report.size();
    }

    /**
     * Expects whole epoch seconds as a String, since another CharSequence type fails the cast.
     * Multiplying by 1000 gives milliseconds, formatted in the device time zone, so "86400" yields
     * "02-01-1970 " under UTC.
     */
    public String getDate(CharSequence millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) millis)  * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", cal).toString();
        return date;
    }
    /**
     * Same seconds-to-milliseconds step as getDate, shown on a 12-hour clock, so "3600" gives
     * 01:00 with an AM marker under UTC.
     */
    public String getTime(CharSequence millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) millis) * 1000);
        String date = DateFormat.format("hh:mm a", cal).toString();
        return date;
    }

}
