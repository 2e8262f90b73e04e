/*
 * Edits the company name, e-mail and address, starting from the values stored in the Mypreference
 * prefs. The submit handler requires a company name and a connection, then update_profile posts
 * the three fields with the user id and token under a Multi key to the UpdateProfile endpoint. On
 * Success the values echoed back by the server are written back into the same prefs keys. Those
 * keys are the ones this screen reads when it opens, so the next visit shows the saved values.
 */
package app.zenmero.wallet.Activity.LeftMenu.Common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Edits the company name, e-mail and address, each prefilled from the prefs. */
public class Update_profile extends AppCompatActivity {

    RelativeLayout back;
    EditText company_name, email, address;
    Button submit;
    LinearLayout rl;
    SharedPreferences preferences;
    CustomLoader loader;
    /**
     * Read once in onCreate; a missing key stays null and is left out of the JSON body.
     */
    String userId, token, auth_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        back = findViewById(R.id.back);
        company_name = findViewById(R.id.company_name);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        submit = findViewById(R.id.submit);
        rl = findViewById(R.id.rl);
        loader = new CustomLoader(Update_profile.this, android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        // Prefilled from the prefs; a missing key passes null to setText, which leaves the field
        // empty.
        company_name.setText(preferences.getString("companyName", null));
        email.setText(preferences.getString("emailId", null));
        address.setText(preferences.getString("address", null));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(Update_profile.this);
                // Only the company name is required; e-mail and address may be sent empty, and
                // e-mail format is not checked.
                if (company_name.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter company name.");
                } else if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                    // Shown before the request and cancelled in both callbacks below.
                    loader.show();
                    update_profile();
                } else {
                    ShowSnackbar("No Internet Connection.");
                }
            }
        });
    }

    private void update_profile() {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("companyName", company_name.getText().toString());
            object.put("emailId", email.getText().toString());
            object.put("address", address.getText().toString());
            object.put("tokenNumber", token);
            // The fields sit inside a Multi object, e.g.
            // {"Multi":{"userId":…,"companyName":…,"emailId":…,"address":…,"tokenNumber":…}}.
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is http + server + "/" + folder + "/" + UpdateProfile, with the stored auth key
        // as the Authentication header.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.UpdateProfile))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before parsing, so an unparsable reply still removes the
                        // loader.
                        loader.cancel();
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                if (jobj.getString("response").equals("Success")) {
                                    // The prefs take the server's returned values, not the field
                                    // contents. commit writes the prefs synchronously before the
                                    // message is shown. The fields themselves are left as typed.
                                    preferences.edit().putString("companyName", jobj.getString("companyName"))
                                            .putString("emailId", jobj.getString("emailId"))
                                            .putString("address", jobj.getString("address")).commit();
                                }
                                // Shown for every status, so a refusal reports the server's
                                // reason.
                                ShowSnackbar(jobj.getString("Message"));
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed call only hides the loader, and the prefs stay unchanged.
                        loader.cancel();
                    }
                });
    }

    /**
     * All messages on this screen are snackbars anchored on rl.
     */
    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(rl, msg);
    }
}
