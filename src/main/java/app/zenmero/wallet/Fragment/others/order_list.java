/*
 * Loads the stored user's orders from the server one page at a time and lists them in a
 * RecyclerView. onCreateView reads the user id, token and auth key from SharedPreferences, resets
 * the page counter, installs the scroll listener and fetches page 0. Scrolling down to the last
 * row makes the listener clear loading and call getOrderList for the next page. The reply's rows
 * are appended to orders, the adapter is rebuilt over the whole list and the saved scroll position
 * is restored. The loading flag, the static index and orders are the state these steps share.
 */
package app.zenmero.wallet.Fragment.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Others.order_adapter_dis;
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

public class order_list extends Fragment {
    View view;
    RelativeLayout rl;
    /**
     * Next page number sent to the server. Being static, it is one counter for every order_list;
     * onCreateView sets it back to 0 so each new view starts from the first page, and only a
     * Success reply moves it on.
     */
    static int index = 0;
    RecyclerView rv;
    /**
     * Every row fetched so far, across all pages, each a map of six string fields named as in the
     * reply; later pages are appended and earlier rows are kept.
     */
    ArrayList<HashMap<String, String>> orders = new ArrayList<>();
    String userId, token, auth_key;
    SharedPreferences preferences;
    /**
     * Layout manager state saved on each scroll and restored after the adapter is replaced, so
     * appending a page does not send the list back to the top.
     */
    Parcelable recyclerViewState;
    CustomLoader loader;
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    LinearLayoutManager linearLayoutManager;
    /**
     * True means no page request is in flight. The scroll listener clears it before asking for the
     * next page, and onResponse or onError sets it again.
     */
    private boolean loading = true;
    RelativeLayout bottom_layout;
    Dashboard dashboard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_order_list, container, false);
        index = 0;
        rv = view.findViewById(R.id.rv);
        loader = new CustomLoader(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        rl = view.findViewById(R.id.ll);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);
        dashboard = (Dashboard) getActivity();
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        recyclerview_scroller();
        // Only the first page uses the full-screen loader; later pages show bottom_layout instead.
        // Without a connection nothing is requested and loading stays true, so a later scroll can
        // still fetch.
        if (Utils.isNetworkConnectedAvail(getContext())) {
            loader.show();
            getOrderList(loading);
        } else {
            ShowSnackbar("No Internet Connection");
        }
        return view;
    }

    private void recyclerview_scroller() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Saved on every scroll, whether or not a page is requested, so the state restored
                // after a reply is the one from the latest scroll.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                if (Utils.isNetworkConnectedAvail(getContext())) {
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // Example: 4 rows attached, first visible at position 6, 10 rows in
                            // total gives 4 + 6 = 10 >= 10, so the end is reached and the page in
                            // index is requested. The loading check above stops a second request
                            // while one is in flight.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                bottom_layout.setVisibility(View.VISIBLE);
                                getOrderList(loading);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a body of the form Multi: {userId, index as a string, tokenNumber} and handles the
     * reply in the listener below.
     */
    private void getOrderList(boolean check) {
        String page_index = Integer.toString(index);
        JSONObject json = new JSONObject();
        JSONObject data_req = new JSONObject();
        try {
            data_req.put("userId", userId);
            data_req.put("index", page_index);
            data_req.put("tokenNumber", token);
            json.put("Multi", data_req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is joined from four string resources, and auth_key goes in the Authentication
        // header rather than in the body.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.GetOrderList)).addJSONObjectBody(json).addHeaders("Authentication", auth_key).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Multi")) {
                        JSONObject json = new JSONObject(response.toString());
                        JSONObject dataObj = json.getJSONObject("Multi");
                        String responseType = dataObj.getString("response");
                        // getString throws when "Message" is absent, so a reply without it is
                        // reported as unreadable even on success. A missing field in any data
                        // item likewise ends parsing for the whole page.
                        String Message = dataObj.getString("Message");
                        if (responseType.equals("Success")) {
                            JSONArray jsonArray = dataObj.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject c = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();

                                map.put("RecordId", c.getString("RecordId"));
                                map.put("UserId", c.getString("UserId"));
                                map.put("ProductId", c.getString("ProductId"));
                                map.put("OrderDate", c.getString("OrderDate"));
                                map.put("Status", c.getString("Status"));
                                map.put("productName", c.getString("productName"));

                                orders.add(map);
                            }
                            // orders.size() counts rows from all pages, so the empty message
                            // appears only when no page so far has returned a row; an empty later
                            // page just rebuilds the adapter over the same list.
                            if (orders.size() > 0) {
                                order_adapter_dis adapter = new order_adapter_dis(getContext(), orders);
                                rv.setAdapter(adapter);
                                loader.cancel();
                                bottom_layout.setVisibility(View.INVISIBLE);
                                // Setting a new adapter puts the list back at the top, so the
                                // state saved in onScrolled is restored right after it.
                                rv.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                runLayoutAnimation(rv);
                            } else {
                                ShowSnackbar("No products found");
                                loader.cancel();
                            }
                            // Incremented on every Success reply, even one with no rows, so the
                            // next request asks for the following page.
                            index++;
                        } else if (responseType.equals("Fail")) {
                            try {
                                ShowSnackbar(Message);
                                loader.cancel();
                                bottom_layout.setVisibility(View.INVISIBLE);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (JSONException e) {
                    loader.cancel();
                    bottom_layout.setVisibility(View.INVISIBLE);
                    ShowSnackbar("Unable to read the server's reply.");
                }
                // Reached after Success, Fail, a reply without Multi or a parse error, so paging
                // is enabled again in each case.
                loading = true;
            }

            @Override
            public void onError(ANError anError) {
                loader.cancel();
                bottom_layout.setVisibility(View.INVISIBLE);
                ShowSnackbar(anError.toString());
                loading = true;
            }
        });
    }

    private void ShowSnackbar(String msg) {
        // Made with empty text on the Dashboard's cl; the message itself sits in an inflated
        // snackbar_custom view added first inside the snackbar's layout.
        Snackbar snack = Snackbar.make(dashboard.cl, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snack.getView();
        LayoutInflater inflater = LayoutInflater.from(dashboard);
        View snackView = inflater.inflate(R.layout.snackbar_custom, null);
        // Add the text
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        // Add the view to the Snackbar's layout
        layout.setPadding(10, 0, 0, 0);
        layout.addView(snackView, 0);

        snack.show();
    }

    /**
     * Sets the fall-down layout animation, then notifies the adapter so the rows are laid out
     * again and the scheduled animation plays on that pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
