/*
 * Fetches the offers for one mobile number and operator and lists them. onCreate reads the user
 * id, token and authentication key from the "Mypreference" store, and the operator, number and
 * request source from the launching intent. It then shows the loader and sends a single request.
 * Each record in the reply becomes an rs/desc map in the static Plans list, which runAdapter hands
 * to offer_adapter together with the request source. A Fail status or a network error closes the
 * screen with a toast.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Adapter.Retailer.offer_adapter;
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

public class Offers extends AppCompatActivity {
    RecyclerView rv;
    LinearLayoutManager linearLayoutManager;
    /**
     * Static, so one list is shared by every instance of this screen and by the adapter that
     * receives it. It is cleared at the start of each reply so rows from an earlier lookup do not
     * carry over.
     */
    public static ArrayList<HashMap<String, String>> Plans = new ArrayList<HashMap<String, String>>();
    public static ArrayList<String> rec_type = new ArrayList();
    public LinearLayout linear_scroll;
    CustomLoader loader;
    RelativeLayout back;
    String auth_key;
    String userId, token;
    String opId, mobileNo, req_from;
    public RelativeLayout toolbar;
    TextView Special_Recharge;
    SharedPreferences preferences;
    TextView rc, frc, roaming, ftt, data, sms, combo;
    public LinearLayout plans_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        rv = findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(linearLayoutManager);
        back = findViewById(R.id.back);
        plans_layout = findViewById(R.id.ll);
        toolbar = findViewById(R.id.toolbar);
        linear_scroll = findViewById(R.id.linear_scrollbar);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        // These values are read before the request is built because check_prepaid_offer puts them
        // in the body and the header; a missing key yields null.
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        opId = getIntent().getStringExtra("operator_id");
        mobileNo = getIntent().getStringExtra("mobile_no");
        req_from = getIntent().getStringExtra("requestFrom");
        // The loader shown here is dismissed first thing in either callback, whatever the reply
        // holds.
        loader.show();
        check_prepaid_offer();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void check_prepaid_offer() {
        // All fields are nested under a "Multi" object, e.g.
        // {"Multi":{"userId","operator","mobileNumber","tokenNumber"}}, and the reply is read back
        // from the same key.
        JSONObject jsonObj = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("operator", opId);
            multi.put("mobileNumber", mobileNo);
            multi.put("tokenNumber", token);
            jsonObj.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is joined from string resources as http + server + "/" + folder + "/" +
        // endpoint, and the stored key goes in the Authentication header.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.RofferApi))
                .addJSONObjectBody(jsonObj)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        loader.cancel();

                        if (Plans != null) {
                            Plans.clear();
                        }

                        try {
                            // A reply without "Multi", or with a status other than Success or
                            // Fail, leaves the list empty and the screen open with no rows. A
                            // missing response or Message field throws JSONException, which is
                            // only printed.
                            if (response.has("Multi")) {
                                JSONObject object = new JSONObject(response.toString());
                                JSONObject multi = object.getJSONObject("Multi");
                                String status = multi.getString("response");
                                String msg = multi.getString("Message");
                                if (status.equals("Success")) {

                                    JSONArray array = multi.getJSONArray("records");

                                    // Each record adds one map with the keys rs and desc, so three
                                    // records give three rows in reply order.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);

                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("rs", json.getString("rs"));
                                        map.put("desc", json.getString("desc"));

                                        Plans.add(map);

                                    }

                                    // The adapter is set only after the whole array is read, so it
                                    // sees the complete list.
                                    runAdapter();

                                } else if (status.equals("Fail")) {

                                    Utils.showToast(getApplicationContext(), msg, 1000);
                                    Offers.this.finish();
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {

                        // On a network error the loader is dismissed and, as for a failed
                        // lookup, a toast is shown and the screen closes.
                        loader.cancel();
                        Utils.showToast(getApplicationContext(), "Unable to reach the server.", 1000);
                        Offers.this.finish();
                    }
                });
    }

    private void runAdapter() {

                // The new adapter wraps the shared Plans list itself, and req_from is passed
                // through to it.
                offer_adapter adapter = new offer_adapter(Offers.this, Plans, req_from);
                rv.setAdapter(adapter);



    }

}
