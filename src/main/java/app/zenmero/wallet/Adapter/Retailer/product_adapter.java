/*
 * Shows a list of products, each row as a map of string fields, in a RecyclerView, and lets the
 * user pick a quantity and add the product to a cart on a server. onBindViewHolder fills one row
 * and wires its listeners: minus and plus change the shown quantity within the row's limits, add
 * posts the product to the server through addToCart, and tapping the row opens the detail screen.
 * Login values, the auth key and the layout that hosts snackbars are read from static fields of
 * Product_, so that screen must have set them before any add. Messages, including the server's
 * reply text, go through ShowSnackbar.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.Product_;
import app.zenmero.wallet.Activity.Retailer.product_detail;
import app.zenmero.wallet.R;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class product_adapter extends RecyclerView.Adapter<product_adapter.MyViewHolder> {

    /**
     * Static, so every adapter instance shares the list passed to the most recent constructor, and
     * getItemCount reads this same list.
     */
    public static ArrayList<HashMap<String, String>> products;
    Context context;

    /**
     * Overwritten on every bind, so these two fields hold the limits of whichever row was bound
     * last.
     */
    String MinQuantity;
    String Product_quantity;

    public product_adapter(Context context, ArrayList<HashMap<String, String>> products) {

        this.context = context;
        this.products = products;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_custom, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each row map must hold MinQuantity and ProductQuantity; a missing key gives null here
        // and toString throws.
        MinQuantity = products.get(position).get("MinQuantity").toString();
        Product_quantity = products.get(position).get("ProductQuantity").toString();
        // Limits of this row, so the listeners do not use the last bound row's values
        final String minQuantity = MinQuantity;
        final String productQuantity = Product_quantity;

        holder.name.setText(products.get(position).get("ProductName"));
        holder.cost.setText("₹ " + products.get(position).get("ProductCost"));
        holder.brand.setText(products.get(position).get("BrandName"));
        // The quantity starts at the row's minimum, which is the value minus and plus then step
        // from.
        holder.qty.setText(products.get(position).get("MinQuantity"));
        // The small spinner is hidden only when the image loads; on error it stays visible.
        Picasso.with(context).load(products.get(position).get("image1").toString()).into(holder.p_img, new Callback() {
            @Override
            public void onSuccess() {
                holder.smallLoader.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the count back from the TextView, so it must always hold an integer. For
                // example, with a minimum of 5 and 5 shown, 4 is below 5, so the snackbar appears
                // and the text stays 5.
                Integer number = Integer.parseInt(holder.qty.getText().toString());
                number = number - 1;

                if (number < Integer.parseInt(minQuantity)) {

                    ShowSnackbar("Minimum order quantity is " + minQuantity);

                } else {
                    holder.qty.setText(String.valueOf(number));
                }
            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same check against the stock limit: with a ProductQuantity of 8 and 8 shown, 9
                // exceeds 8, so the count stays 8.
                Integer number = Integer.parseInt(holder.qty.getText().toString());
                number = number + 1;
                if (number > Integer.parseInt(productQuantity)) {

                    ShowSnackbar("Maximum order quantity is " + productQuantity);

                } else {
                    holder.qty.setText(String.valueOf(number));
                }

            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays hidden while the request runs, which blocks a second add. It
                // comes back with any reply, or in onError.
                holder.add.setVisibility(View.GONE);
                holder.smallLoader2.setVisibility(View.VISIBLE);

                // The quantity sent is whatever the row shows at click time, not the minimum.
                String productId = products.get(position).get("ProductId").toString();
                String qty = holder.qty.getText().toString();

                addToCart(productId, qty, holder.smallLoader2, holder.add);

            }
        });

        holder.product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen gets its data only from these extras, so each of the nine keys
                // must be present in the row map, or toString throws.
                Intent intent = new Intent(context, product_detail.class);
                intent.putExtra("image1", products.get(position).get("image1").toString());
                intent.putExtra("image2", products.get(position).get("image2").toString());
                intent.putExtra("image3", products.get(position).get("image3").toString());
                intent.putExtra("image4", products.get(position).get("image4").toString());
                intent.putExtra("ProductName", products.get(position).get("ProductName").toString());
                intent.putExtra("ProductCost", products.get(position).get("ProductCost").toString());
                intent.putExtra("ProductId", products.get(position).get("ProductId").toString());
                intent.putExtra("Description", products.get(position).get("Description").toString());
                intent.putExtra("BrandName", products.get(position).get("BrandName").toString());

                // The flag lets startActivity work when the adapter was given a context that is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

    }

    /**
     * Posts one product to the cart endpoint. The loader and button of the clicked row are passed
     * in so the callback can restore that row's views and no other.
     */
    private void addToCart(String productId, String quantity, ProgressBar smallLoader2, Button add) {

        JSONObject body = new JSONObject();
        JSONObject multi = new JSONObject();

        try {

            // The request body has the shape {"Multi": {userId, tokenNumber, productId,
            // productQuantity}}, with the login values taken from static fields on Product_.
            multi.put("userId", Product_.userId);
            multi.put("tokenNumber", Product_.token);
            multi.put("productId", productId);
            multi.put("productQuantity", quantity);

            body.put("Multi", multi);

        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // put before it.
            e.printStackTrace();
        }

        // The URL joins four string resources as http + server + "/" + folder + "/" + ProductCart.
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.ProductCart))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", Product_.auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The button is restored before parsing, so a malformed reply still leaves
                        // the product addable.
                        smallLoader2.setVisibility(View.GONE);
                        add.setVisibility(View.VISIBLE);
                        try {
                            // A reply without a "Multi" object shows nothing to the user.
                            if (response.has("Multi")) {
                                JSONObject reply = new JSONObject(response.toString());
                                JSONObject obj;
                                // A JSONException from any of these lookups lands in the empty
                                // catch below, so a bad reply fails silently.
                                obj = reply.getJSONObject("Multi");
                                // The value is unused, but a missing "response" key throws here,
                                // so no message is shown.
                                obj.getString("response");
                                String Message = obj.getString("Message");

                                // Any exception from building or showing the snackbar is ignored,
                                // so the callback never throws from here.
                                try {
                                    ShowSnackbar(Message);

                                } catch (Exception e) {

                                }
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network or HTTP error, the row is only restored and no message is
                        // shown.
                        smallLoader2.setVisibility(View.GONE);
                        add.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up each view once when a row is inflated, so binds and clicks reuse the references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, cost, brand, qty;
        ImageView p_img;
        RelativeLayout minus, plus;
        ProgressBar smallLoader, smallLoader2;
        Button add;
        LinearLayout product;

        public MyViewHolder(View view) {
            super(view);

            product = view.findViewById(R.id.ll1);
            name = view.findViewById(R.id.name);
            cost = view.findViewById(R.id.cost);
            brand = view.findViewById(R.id.b_name);
            qty = view.findViewById(R.id.qty);
            p_img = view.findViewById(R.id.p_img);
            minus = view.findViewById(R.id.minus);
            plus = view.findViewById(R.id.plus);
            smallLoader = view.findViewById(R.id.loaderSmall);
            add = view.findViewById(R.id.add);
            smallLoader2 = view.findViewById(R.id.loaderSmall2);


        }
    }

    /**
     * Takes a count of seconds as a string and formats it as day-month-year in the default time
     * zone, for example "60" becomes 60000 ms. The cast throws if s is not a String, and the
     * pattern leaves a trailing space.
     */
    public String getDate(CharSequence s) {

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) s) * 1000L);
        String date = DateFormat.format("dd-MM-yyyy ", cal).toString();
        return date;
    }

    private void ShowSnackbar(String message) {

        // The snackbar is anchored to Product_.ll with empty text; the visible message comes from
        // the custom layout added below.
        Snackbar snackbar = Snackbar.make(Product_.ll, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = LayoutInflater.from(context).inflate(R.layout.snackbar_custom, null);

        TextView tv_message = snackView.findViewById(R.id.tv);

        tv_message.setText(message);
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setTextColor(Color.WHITE);
        layout.setPadding(10, 0, 0, 0);
        // Index 0 puts the custom view ahead of the snackbar's own children inside its layout.
        layout.addView(snackView, 0);
        snackbar.show();

    }

}
