/*
 * Lets the signed-in user change their password. The submit handler checks the three fields and
 * connectivity, shows the loader, and change_password posts the user id, both passwords and the
 * stored token under a Multi key to the ChangePassword endpoint. The reply's Multi object carries
 * a response status and a Message. The message is shown whenever Multi is present, and the fields
 * are cleared only on Success. The user id, token and auth key are read from the Mypreference
 * prefs.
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

/** Changes the password: the old one, the new one twice. */
public class Change_password extends AppCompatActivity {

    RelativeLayout back;
    EditText old_password, new_password, confirm_password;
    Button submit;
    LinearLayout rl;
    SharedPreferences preferences;
    CustomLoader loader;
    /**
     * Read once in onCreate; a key not yet stored leaves its field null, and Android's
     * JSONObject.put with a null value drops that key from the body.
     */
    String userId, token, auth_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        back = findViewById(R.id.back);
        old_password = findViewById(R.id.old_password);
        new_password = findViewById(R.id.new_password);
        confirm_password = findViewById(R.id.confirm_password);
        submit = findViewById(R.id.submit);
        rl = findViewById(R.id.rl);
        loader = new CustomLoader(Change_password.this, android.R.style.Theme_Translucent_NoTitleBar);

        // Same prefs file and keys as the other screens here: userId and tokenNumber go into the
        // body, authoKey into the header.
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

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before any check, so the keyboard closes whichever branch runs below.
                Utils.hideSoftKeyboard(Change_password.this);
                // Checks stop at the first failure, in this order: old empty, new empty, mismatch,
                // then network. The comparison is exact, so "abc" and "abc " count as different,
                // and no length rule is applied.
                if (old_password.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter old password.");
                } else if (new_password.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter new password.");
                } else if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
                    ShowSnackbar("New password and confirm password do not match.");
                } else if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                    // Shown before the request and cancelled in both callbacks, so it stays up
                    // until the server answers or the call fails.
                    loader.show();
                    change_password();
                } else {
                    ShowSnackbar("No Internet Connection.");
                }
            }
        });
    }

    private void change_password() {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("oldPassword", old_password.getText().toString());
            object.put("newPassword", new_password.getText().toString());
            object.put("tokenNumber", token);
            // The server reads the fields nested in one object, e.g.
            // {"Multi":{"userId":…,"oldPassword":…,"newPassword":…,"tokenNumber":…}}.
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL joins four string resources: http and server, then folder and ChangePassword,
        // separated by slashes; the Authentication header carries the stored auth key.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.ChangePassword))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before parsing, so a reply that fails to parse still removes
                        // the loader.
                        loader.cancel();
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                // Only an exact, case-sensitive Success clears the fields; any
                                // other status keeps the input so it can be corrected.
                                if (jobj.getString("response").equals("Success")) {
                                    old_password.setText("");
                                    new_password.setText("");
                                    confirm_password.setText("");
                                }
                                // Shown for every status, so the server's own text reports both
                                // success and refusal.
                                ShowSnackbar(jobj.getString("Message"));
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A network or HTTP failure only hides the loader; no message is shown.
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
