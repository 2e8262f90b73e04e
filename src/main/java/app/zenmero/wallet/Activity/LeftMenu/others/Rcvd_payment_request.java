/*
 * Fetches the members' pending payment requests once, when the screen is created, and shows each
 * as a two-line row. The reply handler turns every request into a map that holds the raw fields
 * Dashboard needs plus two display strings. The click handler reads the same shared requests list,
 * so a row's position is its index there. The user id, token and auth key come from the
 * "Mypreference" values that Login writes; a missing value reads as null.
 */
package app.zenmero.wallet.Activity.LeftMenu.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending payment requests of the distributor's members (ReceivedPaymentRequest). Tapping one
 * opens Dashboard on send_balance, filled with the request, so paying it settles the request.
 */
public class Rcvd_payment_request extends AppCompatActivity {
    RelativeLayout back;
    LinearLayout ll;
    ListView lv;
    CustomLoader loader;
    SharedPreferences preferences;
    String userId, token, auth_key;
    /**
     * One map per request. It is cleared and refilled on each successful reply, and the adapter is
     * built on this same list, so list positions and row positions always agree.
     */
    ArrayList<HashMap<String, String>> requests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcvd_payment_request);
        back = findViewById(R.id.back);
        ll = findViewById(R.id.ll);
        lv = findViewById(R.id.lv);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        preferences = getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        // Sent as the Authentication header. The user id and token travel in the body.
        auth_key = preferences.getString("authoKey", null);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into requests because the adapter was built on
                // that list.
                HashMap<String, String> request = requests.get(position);
                // The static flag is set before Dashboard starts, so it is already in place when
                // Dashboard is created.
                Dashboard.send_sidemenu = "yes";
                Intent intent = new Intent(Rcvd_payment_request.this, Dashboard.class);
                intent.putExtra("mob_no", request.get("mobileNumber"));
                intent.putExtra("user_id", request.get("userId"));
                intent.putExtra("req_id", request.get("requestId"));
                intent.putExtra("amt", request.get("amount"));
                // CLEAR_TASK with NEW_TASK ends every activity in the task, this one included, so
                // Back from Dashboard does not come back to this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // The loader is shown only when a request actually goes out; both the success and the
        // error callbacks cancel it.
        if (Utils.isNetworkConnectedAvail(this)) {
            loader.show();
            getRequests();
        } else {
            ShowSnackbar("No Internet Connection");
        }
    }

    private void getRequests() {
        JSONObject json = new JSONObject();
        JSONObject data_req = new JSONObject();
        try {
            data_req.put("userId", userId);
            data_req.put("tokenNumber", token);
            // The body is wrapped under "Multi", and the reply is read from the same key.
            json.put("Multi", data_req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is http + server + "/" + folder + "/" + endpoint, all taken from string
        // resources.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.ReceivedPaymentRequest)).addJSONObjectBody(json).addHeaders("Authentication", auth_key).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                loader.cancel();
                try {
                    JSONObject dataObj = response.getJSONObject("Multi");
                    // Any response value other than exactly "Success" shows the server's Message
                    // instead, and the current list is left as it is.
                    if (dataObj.getString("response").equals("Success")) {
                        requests.clear();
                        JSONArray jsonArray = dataObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // These four raw values are what the click handler passes on to
                            // Dashboard.
                            for (String key : new String[]{"requestId", "userId", "mobileNumber", "amount"})
                                map.put(key, c.getString(key));
                            // For example, an amount of "500" gives a title of the company name,
                            // three spaces, then "₹ 500".
                            map.put("title", c.getString("companyName") + "   ₹ " + c.getString("amount"));
                            // addDate holds seconds, so it is multiplied by 1000 to get the
                            // milliseconds that DateFormat expects. It is shown as day-month-year.
                            map.put("detail", c.getString("mobileNumber") + "   " + c.getString("paymentMode") + " " + c.getString("referenceNumber")
                                    + "   " + DateFormat.format("dd-MM-yyyy", Long.parseLong(c.getString("addDate")) * 1000));
                            requests.add(map);
                        }
                        // A new adapter is set after each reply. Its title and detail keys map
                        // onto text1 and text2 of the two-line row layout.
                        lv.setAdapter(new SimpleAdapter(Rcvd_payment_request.this, requests, android.R.layout.simple_list_item_2,
                                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
                        // An empty data array still replaces the list, leaving it blank, and the
                        // message tells the user why.
                        if (requests.isEmpty()) ShowSnackbar("No payment request found");
                    } else {
                        ShowSnackbar(dataObj.getString("Message"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                loader.cancel();
                // The error's own toString text is shown to the user unchanged.
                ShowSnackbar(anError.toString());
            }
        });
    }

    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(ll, msg);
    }
}
