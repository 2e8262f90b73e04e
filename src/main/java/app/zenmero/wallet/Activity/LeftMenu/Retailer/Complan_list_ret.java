/*
 * Shows the signed-in user's complaints and lets them raise a new one. A single post method serves
 * both endpoints, and the endpoint id passed in decides how its reply is handled. onCreate shows
 * the loader and fetches ComplainList. Submit posts AddComplain with the typed text. On a Success
 * from AddComplain the text box is cleared and the list is fetched again. A Success from
 * ComplainList rebuilds the two-line list from the data array. Any other reply shows the server's
 * Message.
 */
package app.zenmero.wallet.Activity.LeftMenu.Retailer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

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
 * The user's complaints (ComplainList) and a field to raise one (AddComplain), after which the
 * list is fetched again. Complain_other is the same screen for distributors.
 */
public class Complan_list_ret extends AppCompatActivity {

    RelativeLayout back;
    LinearLayout rl;
    EditText complain;
    Button submit;
    ListView list;
    SharedPreferences preferences;
    /**
     * Read once from the Mypreference prefs and put into every request; a missing key stays null
     * and is left out of the body.
     */
    String userId, token, auth_key;
    CustomLoader loader;
    /**
     * Reused across fetches; it is cleared before each rebuild so repeated refreshes do not
     * duplicate rows.
     */
    ArrayList<HashMap<String, String>> complain_list = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complan_list_ret);

        back = findViewById(R.id.back);
        rl = findViewById(R.id.rl);
        complain = findViewById(R.id.complain);
        submit = findViewById(R.id.submit);
        list = findViewById(R.id.list);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is posted as typed, even when empty, and no connectivity check is made;
                // the server's Message reports the outcome.
                loader.show();
                post(R.string.AddComplain, complain.getText().toString());
            }
        });

        loader.show();
        // With a null message, Android's JSONObject.put drops the key, so the list request carries
        // only userId and tokenNumber.
        post(R.string.ComplainList, null);
    }

    /** Posts AddComplain (with the message) or ComplainList; a raised complaint refreshes the list. */
    private void post(final int endpoint, String message) {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("message", message);
            object.put("tokenNumber", token);
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same URL pattern as the other screens; only the last segment changes with endpoint.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(endpoint))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before parsing; the refresh below shows it again for its own
                        // request.
                        loader.cancel();
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                String code = jobj.getString("response");
                                // A Success counts as list data only when the request was
                                // ComplainList; a Success from AddComplain falls through to the
                                // else branch.
                                if (code.equals("Success") && endpoint == R.string.ComplainList) {
                                    complain_list.clear();
                                    JSONArray data = jobj.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject row = data.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("message", row.getString("message"));
                                        // Example: complainId 7, status Open and addDate
                                        // 1700000000 give "#7   Open   " followed by that moment
                                        // formatted as day-month-year and 12-hour time.
                                        map.put("detail", "#" + row.getString("complainId") + "   " + row.getString("status") + "   "
                                                + DateFormat.format("dd-MM-yyyy hh:mm a", Long.parseLong(row.getString("addDate")) * 1000));
                                        complain_list.add(map);
                                    }
                                    // A new adapter is set on every fetch, so the list always
                                    // shows the latest complain_list.
                                    list.setAdapter(new SimpleAdapter(Complan_list_ret.this, complain_list, android.R.layout.simple_list_item_2,
                                            new String[]{"message", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
                                } else {
                                    // Reached for any non-Success status from either endpoint, and
                                    // for AddComplain's Success, so the server's Message is shown
                                    // in all three cases.
                                    ShowSnackbar(jobj.getString("Message"));
                                    if (code.equals("Success")) {
                                        complain.setText("");
                                        // Chained from inside the callback, so the list is fetched
                                        // again only after the server confirms the new complaint.
                                        loader.show();
                                        post(R.string.ComplainList, null);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                        // Unlike the other screens, a failed call shows a message: the text of the
                        // ANError's toString.
                        ShowSnackbar(String.valueOf(anError));
                    }
                });
    }

    private void ShowSnackbar(String message) {
        Utils.showSnackbar(rl, message);
    }
}
