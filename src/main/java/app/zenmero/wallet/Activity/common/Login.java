/*
 * Signs in through one request. The fields are checked in order (mobile, password, network), and
 * only the first failure is shown. The credentials and device ID are posted under "Multi". On
 * "Success", the reply's session values are committed to "Mypreference" and its operatorList is
 * saved to the local database. Then Dashboard starts and this activity finishes. Other screens
 * read userId, tokenNumber and authoKey from these preferences, so the keys written here must
 * match theirs.
 */
package app.zenmero.wallet.Activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.DB;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: signs in with mobile number and password, stores the session that Dashboard reads
 * and the operators that the payment screens read, then opens Dashboard.
 */
public class Login extends AppCompatActivity {

    EditText mobile, password;
    Button login;
    LinearLayout rl;
    SharedPreferences preferences;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        rl = findViewById(R.id.rl);
        loader = new CustomLoader(Login.this, android.R.style.Theme_Translucent_NoTitleBar);
        // The file name must match the one other screens read the session from.
        preferences = getSharedPreferences("Mypreference", MODE_PRIVATE);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(Login.this);
                if (mobile.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter mobile number.");
                } else if (password.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter password.");
                } else if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                    // The loader appears only once a request is actually sent, and both callbacks
                    // cancel it.
                    loader.show();
                    login();
                } else {
                    ShowSnackbar("No Internet Connection.");
                }
            }
        });
    }

    private void login() {
        JSONObject loginJson = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("mobileNumber", mobile.getText().toString());
            object.put("password", password.getText().toString());
            // The device ID is sent along with the credentials.
            object.put("deviceId", Utils.getDeviceID(getApplicationContext()));
            loginJson.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No Authentication header is sent here; the authoKey that later requests use arrives in
        // this reply.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.Login))
                .addJSONObjectBody(loginJson)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.cancel();
                        try {
                            // A reply without "Multi" shows nothing; the loader has already been
                            // cancelled.
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                if (jobj.getString("response").equals("Success")) {
                                    // Each getString runs before commit, so one missing field
                                    // throws and nothing is saved or shown. commit writes
                                    // synchronously, so the values are stored before Dashboard
                                    // starts.
                                    preferences.edit()
                                            .putString("companyName", jobj.getString("companyName"))
                                            .putString("currentBalance", jobj.getString("currentBalance"))
                                            .putString("utilityBalance", jobj.getString("utilityBalance"))
                                            .putString("userType", jobj.getString("userType"))
                                            .putString("authoKey", jobj.getString("authoKey"))
                                            .putString("userId", jobj.getString("userId"))
                                            .putString("tokenNumber", jobj.getString("tokenNumber"))
                                            .putString("parentId", jobj.getString("parentId"))
                                            .putString("emailId", jobj.getString("emailId"))
                                            .putString("address", jobj.getString("address"))
                                            .commit();
                                    DB db = new DB(getApplicationContext());
                                    // These operators are what the payment screens load, for
                                    // example DTH reading the "DTH" type.
                                    db.saveOperators(jobj.getJSONArray("operatorList"));
                                    db.close();
                                    startActivity(new Intent(Login.this, Dashboard.class));
                                    // Finishing means Back from Dashboard does not return to the
                                    // login form.
                                    finish();
                                } else {
                                    ShowSnackbar(jobj.getString("Message"));
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        loader.cancel();
                        // A fixed message is shown instead of the error's detail.
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }

    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(rl, msg);
    }
}
