/*
 * Lets a user add money through the Cashfree gateway. The submit handler checks the form, then
 * generateOrderID asks the app's server for an order id, a Cashfree token and a payable amount.
 * doPayment passes these to the Cashfree SDK, and the SDK's checkout result comes back through
 * onActivityResult. GatewayResponseSend reports that outcome to the server; on success the server
 * returns balances, which are saved to preferences before the dashboard opens. The fields userId,
 * token, auth_key, orderId, cfToken and amt carry state between these steps, so the order request
 * must succeed before checkout can start.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Paymentgateway extends AppCompatActivity

{
    /**
     * orderId and cfToken are set only by a successful order reply, and amt only by a validated
     * submit. GatewayResponseSend sends whatever values the last order left in them. ref_id and
     * txn_status are reset on every activity result.
     */
    String userId,cfToken,orderId,token,auth_key,amt,ref_id = "",txn_status,deviceId;
    EditText amountEt;
    Button submit;
    EditText mobileNo;
    EditText mail;
    CustomLoader loader;
    SharedPreferences preferences;
    RelativeLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentgateway);
        loader = new CustomLoader(Paymentgateway.this, android.R.style.Theme_Translucent_NoTitleBar);

        mobileNo = findViewById(R.id.mobile);
        mail = findViewById(R.id.mail);
        amountEt = findViewById(R.id.msg);
        submit = findViewById(R.id.submit);
        ll = findViewById(R.id.ll);

        // Session values come from the private "Mypreference" file, and any key that is absent
        // reads as null.
        preferences = getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId =preferences.getString("userId",null);
        token=preferences.getString("tokenNumber",null);
        auth_key=preferences.getString("authoKey",null);
        // The device id is read once here and is sent only with the gateway result report.
        deviceId =Utils.getDeviceID(Paymentgateway.this);



        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in the order amount, mail, mobile, and only the first
                // empty one is reported. Nothing else about their content is checked, so an amount
                // such as "0" passes.
                if (amountEt.getText().toString().isEmpty())
                {
                    ShowSnackbar("Enter some amount");
                }
                else if (mail.getText().toString().isEmpty())
                {
                    ShowSnackbar("Enter mail id");
                }
                else if (mobileNo.getText().toString().isEmpty())
                {
                    ShowSnackbar("Enter mobile number");
                }
                else {
                    // amt keeps the typed amount for the result report, while the checkout itself
                    // charges the newAmount the server returns.
                    amt = amountEt.getText().toString();
                    generateOrderID(amt, mail.getText().toString(), mobileNo.getText().toString());
                    // generateOrderID only queues the request, so its listener, which cancels this
                    // loader, runs after the loader is shown.
                    loader.show();
                }

            }
        });


    }
    /**
     * Posts {"Multi":{userId, amount, tokenNumber}} to the GenerateToken endpoint, whose URL is
     * built from string resources, with auth_key as the Authentication header. On "Success" it
     * stores orderId and cfToken and starts checkout with the server's newAmount. On "Fail" it
     * shows the server's Message. mail and number pass through unchanged to doPayment.
     */
    public void generateOrderID(String amount,String mail,String number)
    {
        JSONObject reqjson = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId",userId);
            multi.put("amount",amount);
            multi.put("tokenNumber",token);
            reqjson.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }   AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/"+getString(R.string.folder)+"/"+getString(R.string.GenerateToken))
                .addJSONObjectBody(reqjson)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String res, msg;
                        try {
                            // A reply with no "Multi" object and a malformed reply both end in the
                            // same generic snackbar.
                            if (response.has("Multi")) {
                                JSONObject jobj = new JSONObject(response.toString());
                                JSONObject multi = jobj.getJSONObject("Multi");
                                res = multi.getString("response");
                                if (res.equals("Success")) {
                                    // If OrderId, CfToken or newAmount is missing, a JSONException
                                    // is thrown before doPayment, so checkout never starts with a
                                    // partial set of values.
                                    orderId = multi.getString("OrderId");
                                    cfToken = multi.getString("CfToken");
                                    String newAmount = multi.getString("newAmount");
                                    loader.cancel();
                                    doPayment(newAmount,mail,number);
                                } else if (res.equals("Fail")) {
                                    loader.cancel();
                                    msg = multi.getString("Message");

                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                loader.cancel();
                                ShowSnackbar("Unable to read the server's reply.");
                            }
                        } catch (JSONException e) {
                            loader.cancel();
                            ShowSnackbar("Unable to read the server's reply.");
                        }

                    }

                    // Network and HTTP failures show the text of the ANError's toString.
                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                        try {
                            ShowSnackbar(String.valueOf(anError));
                        } catch (Exception e) {
                        }
                    }
                });

    }
    /**
     * Builds the order parameters for Cashfree and opens its checkout with the token from
     * generateOrderID, so orderId and cfToken must already be set. The amount passed in is the
     * server's newAmount, not amt.
     */
    private void doPayment(String amount,String mail,String number)      {


        Map<String, String> params = new HashMap<>();

        params.put("appId","YOUR_CASHFREE_APP_ID");
        params.put("orderId",orderId);
        params.put("orderAmount",amount);
        params.put("customerPhone",number);
        params.put("customerEmail",mail);


        // The SDK is used through a shared instance. Orientation 0, the "PROD" stage and the two
        // colour strings are passed straight to it.
        CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
        cfPaymentService.setOrientation(Paymentgateway.this, 0);
        cfPaymentService.doPayment(Paymentgateway.this,params, cfToken, "PROD","#1F8FCF","#FFFFFF");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without these extras (a cancelled checkout) must not reuse an earlier payment's.
        ref_id = "";
        txn_status = null;
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Bundle.getString returns null for a value that is not a String, so such keys are
                // skipped.
                for (String key : bundle.keySet()) {
                    if (bundle.getString(key) != null) {
                        if (key.contentEquals("referenceId")) {
                            ref_id = bundle.getString("referenceId");
                        }

                        if (key.contentEquals("txStatus")) {
                            txn_status = bundle.getString("txStatus");
                        }
                    }
                }
            }
        }
        if (txn_status != null && txn_status.contentEquals("SUCCESS")){
            loader.show();
            GatewayResponseSend("Success");

        }
        else {
            loader.show();
            GatewayResponseSend("Failure");
        }
    }
    /**
     * Posts the user id, reference id, order id, typed amount, Cashfree token, status, device id
     * and session token to the GatewayResponse endpoint. A "Success" reply must carry
     * currentBalance and utilityBalance. Both are saved with commit, which writes synchronously,
     * before the dashboard starts. A "Fail" reply shows its Message.
     */
    private void GatewayResponseSend(String PaymentStatus)
    {   JSONObject reqjson = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId",userId);
            // ref_id is the empty string when the checkout result carried no referenceId.
            multi.put("referenceNumber",ref_id);
            multi.put("orderId",orderId);
            multi.put("amount",amt);
            multi.put("CfToken",cfToken);
            multi.put("paymentStatus",PaymentStatus);
            multi.put("deviceId",deviceId);
            multi.put("tokenNumber",token);

            reqjson.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }   AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/"+getString(R.string.folder)+"/"+getString(R.string.GatewayResponse))
                .addJSONObjectBody(reqjson)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String res, msg;
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = new JSONObject(response.toString());
                                JSONObject multi = jobj.getJSONObject("Multi");
                                res = multi.getString("response");
                                if (res.equals("Success")) {

                                    // If either balance key is missing, the JSONException skips
                                    // both the save and the dashboard, and the generic message is
                                    // shown instead.
                                    preferences.edit().putString
                                            ("currentBalance",multi.getString("currentBalance"))
                                            .putString("utilityBalance",multi.getString("utilityBalance"))
                                            .commit();
                                    loader.cancel();
                                    // The dashboard starts without finishing this screen, so this
                                    // screen stays on the back stack.
                                    Intent intent=new Intent(Paymentgateway.this,Dashboard.class);
                                    startActivity(intent);


                                } else if (res.equals("Fail")) {
                                    loader.cancel();
                                    msg = multi.getString("Message");

                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                loader.cancel();
                                ShowSnackbar("Unable to read the server's reply.");
                            }
                        } catch (JSONException e) {
                            loader.cancel();
                            ShowSnackbar("Unable to read the server's reply.");
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                        try {
                            ShowSnackbar(String.valueOf(anError));
                        } catch (Exception e) {
                        }
                    }
                });

    }
    /**
     * Shows the message in a long snackbar anchored to ll. The view inflated from snackbar_custom
     * is inserted at index 0 of the snackbar's own layout, with the text white and centred. ll
     * must already be bound in onCreate.
     */
    private void ShowSnackbar(String message) {
        final Snackbar snack = Snackbar.make(ll, "", Snackbar.LENGTH_LONG);
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snack.getView();
        // Inflate our custom view
        View snackView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.snackbar_custom, null);
        // Configure the view
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(message);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        // Only the left edge gets padding, 10 pixels, and the other three edges are set to 0.
        layout.setPadding(10, 0, 0, 0);
        // Add the view to the Snackbar's layout
        layout.addView(snackView, 0);
        // Show the Snackbar
        snack.show();
    }

}
