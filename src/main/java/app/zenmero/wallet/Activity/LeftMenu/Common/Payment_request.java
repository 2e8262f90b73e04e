/*
 * Sends a request for balance with an amount, payment mode, reference number and optional remark.
 * The submit handler checks the required fields and connectivity in order, shows the loader, and
 * send_request posts all four values with the user id and stored token under a Multi key to the
 * PaymentRequest endpoint. When the reply holds a Multi object its Message is shown. All four
 * fields are cleared only when the status is Success.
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

/** Asks the parent for balance: amount, payment mode, reference number and remark. */
public class Payment_request extends AppCompatActivity {

    RelativeLayout back;
    EditText amount, mode, reference, remark;
    Button submit;
    LinearLayout rl;
    SharedPreferences preferences;
    CustomLoader loader;
    /**
     * Read once in onCreate from the Mypreference prefs; any missing key stays null and is then
     * left out of the JSON body.
     */
    String userId, token, auth_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        back = findViewById(R.id.back);
        amount = findViewById(R.id.amount);
        mode = findViewById(R.id.mode);
        reference = findViewById(R.id.reference);
        remark = findViewById(R.id.remark);
        submit = findViewById(R.id.submit);
        rl = findViewById(R.id.rl);
        loader = new CustomLoader(Payment_request.this, android.R.style.Theme_Translucent_NoTitleBar);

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
                Utils.hideSoftKeyboard(Payment_request.this);
                // Checks stop at the first failure: amount, mode, reference, then network. Remark
                // is never checked, so it may be empty. Only emptiness is tested, so an amount
                // such as "abc" passes.
                if (amount.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else if (mode.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter payment mode.");
                } else if (reference.getText().toString().length() == 0) {
                    ShowSnackbar("Please enter reference number.");
                } else if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                    // Shown before the request and cancelled in both callbacks, so it covers the
                    // whole round trip.
                    loader.show();
                    send_request();
                } else {
                    ShowSnackbar("No Internet Connection.");
                }
            }
        });
    }

    private void send_request() {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            // Sent as the typed string, e.g. "500.00", with no conversion to a number.
            object.put("amount", amount.getText().toString());
            object.put("paymentMode", mode.getText().toString());
            object.put("referenceNumber", reference.getText().toString());
            object.put("remark", remark.getText().toString());
            object.put("tokenNumber", token);
            // Every field goes inside the Multi object, e.g.
            // {"Multi":{"userId":…,"amount":"500","paymentMode":…,"referenceNumber":…,"remark":"","tokenNumber":…}}.
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is http + server + "/" + folder + "/" + PaymentRequest, all from string
        // resources, with the stored auth key in the Authentication header.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.PaymentRequest))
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
                                // Only an exact Success clears the form, so a refused request
                                // keeps every value for correction.
                                if (jobj.getString("response").equals("Success")) {
                                    amount.setText("");
                                    mode.setText("");
                                    reference.setText("");
                                    remark.setText("");
                                }
                                // The server's Message is shown whatever the status.
                                ShowSnackbar(jobj.getString("Message"));
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed call only hides the loader; the form keeps its values.
                        loader.cancel();
                    }
                });
    }

    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(rl, msg);
    }
}
