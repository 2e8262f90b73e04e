/*
 * Shows one order per row, taking each row's product name, order date and status from a list of
 * string maps, and colours the status text by its exact value. Each row's edit area opens a dialog
 * held by the adapter, with the radio button that matches the row's status checked before the
 * dialog is shown. The dialog is built once in the constructor and reused for every row, so all
 * edit taps share its radio and button state. Order dates arrive as second-based timestamps and
 * getDate turns them into day-month-year text.
 */
package app.zenmero.wallet.Adapter.Others;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class order_adapter_dis extends RecyclerView.Adapter<order_adapter_dis.MyViewHolder> {

    Context context;

    private AlertDialog dialog;

    //create the arraylist for passing data to adapter
    public ArrayList<HashMap<String,String>> orders;


    public order_adapter_dis(Context context, ArrayList<HashMap<String, String>> orders) {

        this.context = context;
        this.orders = orders;
        // The platform's translucent no-title theme gives the dialog a see-through window with no
        // title bar around its layout.
        dialog = new AlertDialog(context, android.R.style.Theme_Translucent_NoTitleBar);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // this line inflate the orders card plans layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Keys are read exactly as written; a missing productName or Status key makes get return
        // null, and the toString or contentEquals call on it throws.
        holder.name.setText(orders.get(position).get("productName").toString());
        // OrderDate must hold whole seconds as plain digits, because getDate parses it with
        // Long.parseLong.
        holder.date.setText(getDate(orders.get(position).get("OrderDate")));
        holder.status.setText(orders.get(position).get("Status").toString());

        // Only these three exact, case-sensitive values recolour the text; any other status keeps
        // the colour that the recycled row view last had.
        if (orders.get(position).get("Status").contentEquals("Pending"))
        {

            holder.status.setTextColor(context.getResources().getColor(R.color.Receive_button));

        }
        else
        if (orders.get(position).get("Status").contentEquals("Delivered"))
        {

            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen));

        }
        else
        if (orders.get(position).get("Status").contentEquals("Cancel"))
        {

            holder.status.setTextColor(context.getResources().getColor(R.color.red));

        }

        //when user select edit field will check one of the radio button

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The radio buttons belong to this adapter's dialog.
                if (orders.get(position).get("Status").contentEquals("Pending"))
                {

                    dialog.pending.setChecked(true);

                }
                else
                if (orders.get(position).get("Status").contentEquals("Delivered"))
                {

                    dialog.delivered.setChecked(true);

                }
                else
                if (orders.get(position).get("Status").contentEquals("Cancel"))
                {

                    dialog.cancelled.setChecked(true);

                }
               // show the dialog and add clickListeners for its buttons
                dialog.show();

                // Both listeners are set again on every edit tap and replace those from earlier
                // taps; the close area and the ok button each just dismiss the dialog.
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
                dialog.ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    // this class is create for set layout card view items

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView status,date,name;
        RelativeLayout edit;

        public MyViewHolder(View itemView) {
            super(itemView);

            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            name= itemView.findViewById(R.id.p_name);
            edit = itemView.findViewById(R.id.edit);
            // The edit area is forced visible on every row when the holder is built, whatever the
            // layout declares.
            edit.setVisibility(View.VISIBLE);
        }
    }
    //get date from a timestamp in seconds
    public String getDate(CharSequence charSequence) {
        // Uses the device's default time zone; for example 86400 becomes 86400000 ms, which
        // formats as 02-01-1970 with a trailing space where the zone is UTC.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(charSequence.toString()) * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", calendar).toString();
        return date;
    }
    // this is extending class for dialog
    public static class AlertDialog extends Dialog {

        public RadioButton cancelled, delivered, pending;
        public RelativeLayout close;
        public Button ok;

        /**
         * Each construction looks up its own view fields below.
         */
        public AlertDialog(Context context, int theme) {
            super(context, theme);
            // setContentView must run before the findViewById calls below, since they search the
            // content it installs and would find nothing without it.
            setContentView(R.layout.dialog_edit_order);

            ok = findViewById(R.id.ok);
            close = findViewById(R.id.close_btn);

            pending= findViewById(R.id.pending);
            delivered= findViewById(R.id.deliver);
            cancelled= findViewById(R.id.cancel);
        }

    }
}
