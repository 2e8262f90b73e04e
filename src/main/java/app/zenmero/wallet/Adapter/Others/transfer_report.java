/*
 * Lists transfer records, one per row, showing the company name, mobile number and amount, plus a
 * date and a time both derived from one second-based timestamp. The record list lives in a static
 * field that each constructor call replaces, so every instance reads whichever list was passed
 * last.
 */
package app.zenmero.wallet.Adapter.Others;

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

public class transfer_report extends RecyclerView.Adapter<transfer_report.MyViewHolder> {

    Context context;

    //create the arraylist for replace data to adapter
    public static ArrayList<HashMap<String,String>> transfer;

    public transfer_report(Context context, ArrayList<HashMap<String, String>> transfers) {

        this.context = context;
        transfer=transfers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // this line inflate the transfer card layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.name.setText(transfer.get(position).get("companyName"));
        // Date and time both parse the same addDate value, which must be digits counting seconds;
        // a non-numeric value throws NumberFormatException during binding.
        holder.date.setText(getDate(transfer.get(position).get("addDate")));
        holder.time.setText(getTime(transfer.get(position).get("addDate")));
        holder.mobile.setText(transfer.get(position).get("mobileNumber"));
        // The amount text follows the rupee sign exactly as the map holds it, with no rounding or
        // digit grouping.
        holder.amount.setText("₹ "+transfer.get(position).get("transferAmount"));

    }

    @Override
    public int getItemCount() {
        return transfer.size();
    }

    // this class is create for set layout card view items

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name,date,mobile,time,amount;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            mobile= itemView.findViewById(R.id.mob_no);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);

        }
    }

    //get date from a timestamp in seconds
    public String getDate(CharSequence charSequence) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(charSequence.toString()) * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", calendar).toString();
        return date;
    }

    //get time of day from a timestamp in seconds
    public String getTime(CharSequence charSequence) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(charSequence.toString()) * 1000);
        // The hh pattern with a gives a 12-hour clock; for example 3600 seconds becomes 3600000
        // ms, shown as 01:00 AM where the default zone is UTC.
        String time = DateFormat.format("hh:mm a", calendar).toString();
        return time;
    }

}
