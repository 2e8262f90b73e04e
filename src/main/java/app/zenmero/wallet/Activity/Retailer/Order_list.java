/*
 * Shows the user's orders a page at a time and loads the next page when the list is scrolled to
 * its end. onCreate resets the static page index, reads the stored credentials and asks for page 0
 * under a full-screen loader. Later pages are requested from the scroll listener, with a footer
 * layout shown and touch input blocked. Each successful reply appends its rows to orders, rebuilds
 * the adapter over the whole list, restores the saved scroll position and advances the index. The
 * loading field prevents overlapping requests: the listener clears it before a request and both
 * callbacks set it back.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Adapter.Retailer.order_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_list extends AppCompatActivity {
    RecyclerView rv;
    LinearLayoutManager linearLayoutManager;
    /**
     * This list grows across pages and is never cleared, so each new adapter shows every order
     * fetched so far.
     */
    ArrayList<HashMap<String, String>> orders = new ArrayList<>();
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    /**
     * True means another page may be requested. It is set false before a request and back to true
     * when a response or an error arrives.
     */
    private boolean loading = true;
    RelativeLayout bottom_layout;
    CustomLoader loader;
    /**
     * Static, so it would otherwise keep its value from an earlier instance. It counts successful
     * pages and is sent to the server as a string.
     */
    static int index;
    String token, auth_key;
    SharedPreferences preferences;
    String userId;
    RelativeLayout ll;
    /**
     * Layout manager state, saved on every scroll and restored after each new adapter is set, so
     * the list does not jump back to the top when a page arrives.
     */
    Parcelable recyclerViewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        // Must come before getOrderList so the first request asks for page 0.
        index = 0;
        rv = findViewById(R.id.rv);
        ll = findViewById(R.id.ll);
        bottom_layout = findViewById(R.id.loadItemsLayout_recyclerView);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(linearLayoutManager);
        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        // The first page loads before the scroll listener is added. Touch stays enabled for it,
        // and the centred loader rather than the footer shows progress.
        getOrderList(loading);
        recyclerview_scroller();
    }

    private void recyclerview_scroller() {

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Save state
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();

                // With no connection nothing is requested, and loading keeps its value.
                if (Utils.isNetworkConnectedAvail(getApplicationContext())) {

                    if (dy > 0) //check for scroll down
                    {
                        // End-of-list test: the first visible position plus the number of laid-out
                        // children reaching the item count means the last row is on screen. For
                        // example, 4 children from position 6 of 10 items gives 10 >= 10.
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // The flag is cleared before the call so further scroll events
                                // during the request are ignored. Touch stays blocked until a
                                // callback clears the window flag.
                                loading = false;
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                bottom_layout.setVisibility(View.VISIBLE);

                                getOrderList(loading);

                            }
                        }

                    }
                }

            }
        });
    }


    private void getOrderList(boolean loading) {
        JSONObject jsonObj = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            // The page number is sent as a string inside "Multi", along with the user id and
            // token.
            multi.put("index", Integer.toString(index));
            multi.put("tokenNumber", token);
            jsonObj.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.OrderList))
                .addJSONObjectBody(jsonObj)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("Multi")) {
                                JSONObject object = new JSONObject(response.toString());
                                JSONObject multi = object.getJSONObject("Multi");
                                String status = multi.getString("response");
                                String msg = multi.getString("Message");

                                if (status.equals("Success")) {
                                    JSONArray array = multi.getJSONArray("data");
                                    // Rows are appended, not replaced, so page 2 adds after the
                                    // rows of pages 0 and 1.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("RecordId", json.getString("RecordId"));
                                        map.put("UserId", json.getString("UserId"));
                                        map.put("ProductId", json.getString("ProductId"));
                                        map.put("OrderDate", json.getString("OrderDate"));
                                        map.put("Status", json.getString("Status"));
                                        map.put("productName", json.getString("productName"));

                                        orders.add(map);
                                    }
                                    // With no orders at all a snackbar shows instead of an
                                    // adapter. The index still advances below.
                                    if (orders.size() > 0) {
                                        // A new adapter is built over the full list each time. The
                                        // scroll state saved by the listener is restored right
                                        // after, so the view stays on the rows the user was
                                        // reading.
                                        order_adapter adapter = new order_adapter(getApplicationContext(), orders);
                                        rv.setAdapter(adapter);
                                        loader.cancel();
                                        bottom_layout.setVisibility(View.INVISIBLE);
                                        rv.getLayoutManager().onRestoreInstanceState(recyclerViewState);

                                    } else {
                                        ShowSnackbar("No products found");
                                        loader.cancel();
                                    }


                                    // The index advances only on Success, including a page with no
                                    // rows. On Fail, an unreadable reply or an error it stays put,
                                    // so the next scroll asks for the same page again.
                                    index++;
                                } else if (status.equals("Fail")) {

                                    try {
                                        ShowSnackbar(msg);
                                        loader.cancel();
                                        bottom_layout.setVisibility(View.INVISIBLE);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                // A reply without "Multi" is handled like a parse failure: footer
                                // hidden and a message shown.
                                loader.cancel();
                                bottom_layout.setVisibility(View.INVISIBLE);
                                ShowSnackbar("Unable to read the server's reply.");
                            }

                        } catch (JSONException e) {
                            loader.cancel();
                            bottom_layout.setVisibility(View.INVISIBLE);
                            ShowSnackbar("Unable to read the server's reply.");
                        }
                        // This runs after every outcome of onResponse so the listener may request
                        // again and touch is restored. Order_list.this is needed because a bare
                        // loading would name getOrderList's parameter, which this anonymous class
                        // cannot assign.
                        Order_list.this.loading = true;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                        bottom_layout.setVisibility(View.INVISIBLE);
                        ShowSnackbar(anError.toString());
                        // The same page is asked for again on the next scroll.
                        Order_list.this.loading = true;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    }
                });


    }


    private void ShowSnackbar(String msg) {
        // The snackbar is created with empty text, and the inflated snackbar_custom view is
        // inserted as its first child. The message therefore shows in that view as centred white
        // text with 10 px of left padding.
        final Snackbar snackbar = Snackbar.make(ll, "", Snackbar.LENGTH_LONG);
        final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View sbView = inflater.inflate(R.layout.snackbar_custom, null);
        TextView textViewTop = sbView.findViewById(R.id.tv);
        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        snackbarLayout.setPadding(10, 0, 0, 0);
        snackbarLayout.addView(sbView, 0);
        snackbar.show();
    }
}
