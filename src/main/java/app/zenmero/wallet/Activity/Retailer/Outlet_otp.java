/*
 * Lets the user confirm an outlet registration with a one-time code. onCreate reads the stored
 * user id, token and authentication key and immediately asks the server to issue a code; the
 * resend button repeats that request. Submitting an entered code posts it with the user id to the
 * registration endpoint. On success the returned outletId is saved under "outletId" in the same
 * preferences and the screen closes. Pressing back opens the Dashboard before this screen
 * finishes.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class Outlet_otp extends AppCompatActivity {
    EditText otp;
    Button submit;
    RelativeLayout rl;
    /**
     * getotp holds the entered code. It is copied from the field on each submit tap and read by
     * submit() when it builds the body.
     */
    String token, auth_key, getotp;
    String userId;
    SharedPreferences preferences;
    CustomLoader loader;
    ImageView resend;
    String request_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_otp);

        otp = findViewById(R.id.otp);
        submit = findViewById(R.id.submit_login);
        resend = findViewById(R.id.resend);
        rl = findViewById(R.id.rl);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);

        // Credentials are read before getotp() below because its request body and header use them.
        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        // The first code is requested as soon as the screen opens, without showing the loader;
        // only resend shows it before requesting.
        getotp();
        request_from = getIntent().getStringExtra("_from");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getotp = otp.getText().toString();
                // An empty field is caught before the network check, so no request goes out; any
                // non-empty text is sent as typed.
                if (getotp.length() == 0) {
                    ShowSnackbar("Please enter otp.");
                } else if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                    // Touch is blocked before the request so the button cannot be tapped again
                    // while the request is in flight. submit()'s callbacks clear the flag.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loader.show();
                    submit();
                } else {
                    ShowSnackbar("No Internet Connection.");
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend shows the loader but does not block touch.
                loader.show();
                getotp();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Dashboard is started before super.onBackPressed() finishes this activity, so pressing
        // back lands on the Dashboard.
        Intent in = new Intent(this, Dashboard.class);
        startActivity(in);
        super.onBackPressed();
    }

    private void submit() {

        // The body is {"Multi":{"userId","otp","tokenNumber"}}, posted with the stored key in the
        // Authentication header; the reply is read back from "Multi".
        JSONObject jsonObj = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);

            multi.put("otp", getotp);
            multi.put("tokenNumber", token);
            jsonObj.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.OutletRegister))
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


                                    try {
                                        ShowSnackbar(msg);
                                        String outletid = multi.getString("outletId");
                                        // commit() writes synchronously, so the outletId is stored
                                        // before finish() closes the screen.
                                        preferences.edit().putString("outletId", outletid).commit();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        loader.cancel();
                                        finish();
                                    } catch (Exception ignored) {

                                    }

                                } else if (status.equals("Fail")) {
                                    // On Fail, touch and the loader are released before the
                                    // message so the user can correct the code and submit again.
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    loader.cancel();
                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                        } catch (JSONException ignored) {
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error only releases touch and dismisses the loader; no message
                        // is shown.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        loader.cancel();

                    }
                });
    }


    /**
     * Posts only the user id and token. The server's Message is shown for both Success and Fail,
     * so the user sees the outcome of the request.
     */
    private void getotp() {

        JSONObject jsonObj = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("tokenNumber", token);
            jsonObj.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.OutletOtp))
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

                                    try {
                                        loader.cancel();
                                        ShowSnackbar(msg);

                                    } catch (Exception ignored) {

                                    }

                                } else if (status.equals("Fail")) {
                                    loader.cancel();
                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                        } catch (JSONException ignored) {
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // As in submit(), an error just dismisses the loader and shows no message.
                        loader.cancel();
                    }
                });

    }


    private void ShowSnackbar(String msg) {
        // The snackbar is made with empty text, and the inflated snackbar_custom view is added as
        // its first child. The message shows there as centred white text, anchored to rl.
        final Snackbar snackbar = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);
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
