/*
 * Lists orders with product name, order date and a status whose text color follows the status.
 * Rows come from the static orders list, which each new instance replaces. Dates arrive as epoch
 * seconds and go through getDate.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class order_adapter extends RecyclerView.Adapter<order_adapter.MyViewHolder> {

    Context context;
    public static ArrayList<HashMap<String, String>> orders;


    public order_adapter(Context context, ArrayList<HashMap<String, String>> orders) {
        this.context = context;
        this.orders = orders;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, status, date;


        public MyViewHolder(View v) {
            super(v);
            status = v.findViewById(R.id.status);
            date = v.findViewById(R.id.date);
            name = v.findViewById(R.id.p_name);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_list_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // productName, OrderDate and Status must all be present, since each is converted with
        // toString. OrderDate must be a String of digits for getDate to parse.
        holder.name.setText(orders.get(position).get("productName").toString());
        holder.date.setText(getDate(orders.get(position).get("OrderDate").toString()));
        holder.status.setText(orders.get(position).get("Status").toString());
        // Pending, Delivered and Cancel map to the Receive_button, darkgreen and red colors by
        // exact, case-sensitive match; any other status leaves the color unchanged.
        if (orders.get(position).get("Status").contentEquals("Pending")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.Receive_button));

        } else if (orders.get(position).get("Status").contentEquals("Delivered")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen));

        } else if (orders.get(position).get("Status").contentEquals("Cancel")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Seconds times 1000 gives the milliseconds Calendar needs. The result is dd-MM-yyyy plus a
     * trailing space in the device time zone, so "1000000000" gives "09-09-2001 " under UTC.
     */
    public String getDate(CharSequence millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) millis)  * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", cal).toString();
        return date;
    }

}
