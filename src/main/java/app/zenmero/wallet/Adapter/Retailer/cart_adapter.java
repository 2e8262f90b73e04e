/*
 * Binds each map in cart_list to a cart row. The adapter keeps the caller's list rather than a
 * copy, so the caller's changes appear after a notify call. Order dates arrive as epoch seconds,
 * and getDate turns them into day-month-year text.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/** Cart rows: product name, quantity, date added, status and image. */
public class cart_adapter extends RecyclerView.Adapter<cart_adapter.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> cart_list;

    public cart_adapter(Context context, ArrayList<HashMap<String, String>> cart_list) {
        this.context = context;
        this.cart_list = cart_list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, qty, date, status;
        ImageView img;

        public MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            qty = v.findViewById(R.id.qty);
            date = v.findViewById(R.id.date);
            status = v.findViewById(R.id.status);
            img = v.findViewById(R.id.img);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HashMap<String, String> row = cart_list.get(position);
        holder.name.setText(row.get("ProductName"));
        // The quantity is shown with a fixed "Quantity: " prefix.
        holder.qty.setText("Quantity: " + row.get("productQuantity"));
        holder.date.setText(getDate(row.get("orderDate")));
        holder.status.setText(row.get("orderStatus"));
        // The image is loaded only when image1 is present. The placeholder shows while it loads.
        if (row.get("image1") != null) {
            Picasso.with(context).load(row.get("image1")).placeholder(R.drawable.light).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return cart_list.size();
    }

    /**
     * orderDate must be a whole number of seconds, because parseLong throws on null or non-numeric
     * text. Multiplying by 1000 gives milliseconds; for example, "86400" becomes 86,400,000 ms.
     * The format uses the device's default time zone.
     */
    public String getDate(String seconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong(seconds) * 1000);
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }
}
