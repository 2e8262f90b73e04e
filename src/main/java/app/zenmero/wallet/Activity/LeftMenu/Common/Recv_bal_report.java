/*
 * Fetches a per-user report once on creation and shows its rows in a RecyclerView. The report and
 * screen fields select the endpoint and layout, and adapter picks the row adapter. Margin_rate
 * reuses the whole flow by setting both fields before super.onCreate and overriding adapter.
 * get_list posts the user id and token under a Multi key. On Success each row of the data array is
 * copied key by key into a string map. The maps are then handed to the adapter, or "No record
 * found." is shown when the array is empty.
 */
package app.zenmero.wallet.Activity.LeftMenu.Common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Adapter.Others.transfer_report;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A report list: the balance transfers this user received (or, as `report` says, made). */
public class Recv_bal_report extends AppCompatActivity {

    RelativeLayout back;
    RecyclerView rv;
    LinearLayout rl;
    /**
     * Filled once per fetch and never cleared; it is passed to the adapter as is.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Both fields are read in onCreate, by setContentView(screen) and getString(report), so a
     * subclass must assign them before calling super.onCreate.
     */
    protected int report = R.string.ReceiveReport, screen = R.layout.activity_recv_bal_report;
    SharedPreferences preferences;
    CustomLoader loader;
    String userId, token, auth_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(screen);

        back = findViewById(R.id.back);
        rv = findViewById(R.id.rv);
        rl = findViewById(R.id.rl);
        // Set before any adapter arrives, because a RecyclerView with no layout manager shows no
        // rows.
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loader = new CustomLoader(Recv_bal_report.this, android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fetch starts as soon as the screen is created, with no user action; the loader
        // covers it until a callback cancels it.
        loader.show();
        get_list();
    }

    private void get_list() {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("tokenNumber", token);
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(report))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.cancel();
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                if (jobj.getString("response").equals("Success")) {
                                    // Reading this array when it is absent throws JSONException,
                                    // which the catch below swallows, so nothing further is shown.
                                    JSONArray array = jobj.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<>();
                                        // Copies every key of each row, so the adapter receives
                                        // whatever fields the server sends. getString turns other
                                        // values into text, e.g. 50.5 becomes "50.5".
                                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                                            String key = keys.next();
                                            map.put(key, json.getString(key));
                                        }
                                        list.add(map);
                                    }
                                    // An adapter is set only when there are rows; an empty array
                                    // gives the snackbar instead and leaves the list blank.
                                    if (list.size() > 0) {
                                        rv.setAdapter(adapter(list));
                                    } else {
                                        ShowSnackbar("No record found.");
                                    }
                                } else {
                                    // A non-Success status shows the server's Message and sets no
                                    // adapter.
                                    ShowSnackbar(jobj.getString("Message"));
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed call only hides the loader, leaving an empty list and no
                        // message.
                        loader.cancel();
                    }
                });
    }

    /** The rows' adapter: transfer_report for the balance reports. */
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new transfer_report(getApplicationContext(), rows);
    }

    /**
     * All messages are snackbars anchored on rl, which each layout set as screen must therefore
     * contain.
     */
    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(rl, msg);
    }
}
