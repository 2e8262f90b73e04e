/*
 * Collects a card-payment request on one screen and posts it to a server. On create, it reads the
 * user's id, token and auth key from shared preferences. It then fills a static operator list from
 * local database rows whose service name is CARD-PAYMENT, and binds that list to a recycler view
 * inside a full-screen picker dialog. The submit button checks the fields in a fixed order, shows
 * a loader, and sends a JSON body wrapped in a "Multi" object. The reply's message, or an error,
 * appears in a custom snackbar. The dialog, its views, the operator label and the operator id are
 * static, so code outside this activity can reach them.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Adapter.Retailer.credit_operator_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.DB;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Credit_card extends AppCompatActivity {

    /**
     * Static so the picker can be reached from outside the activity; each onCreate replaces it
     * with a new dialog bound to the new activity.
     */
    public static AlertDialog dialog;
    /**
     * Static label for the chosen operator; submit treats an empty label as no operator picked.
     */
    public static TextView operator;

    RelativeLayout back, sel_operator;
    /**
     * Shared static list; getOperator clears it before refilling, so recreating the screen does
     * not duplicate rows.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<>();
    String card, acc, mob, amount;
    EditText card_no, acc_no, mobile_no, amt;
    Button submit;
    String auth_key, userId, token, dev_id;
    CustomLoader loader;
    /**
     * get_operator_id is read by submit_payment as the "operator" value at send time;
     * get_plan_code is not read in this class.
     */
    public static String get_operator_id, get_plan_code;
    LinearLayout rl;
    DB db;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        // Must be built before getOperator runs, because getOperator sets an adapter on the
        // dialog's static recycler view, which is assigned only in the dialog constructor.
        dialog = new AlertDialog(Credit_card.this, android.R.style.Theme_Translucent_NoTitleBar);

        back = findViewById(R.id.back);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        card_no = findViewById(R.id.card_no);
        acc_no = findViewById(R.id.acc_no);
        submit = findViewById(R.id.submit);

        rl = findViewById(R.id.rl);
        mobile_no = findViewById(R.id.mobile_no);
        amt = findViewById(R.id.amount);
        loader = new CustomLoader(Credit_card.this, android.R.style.Theme_Translucent_NoTitleBar);

        // Each of the three keys below falls back to null when it is absent.
        preferences = getApplicationContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);

        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        db = new DB(getApplicationContext());
        dev_id = Utils.getDeviceID(getApplicationContext());

        // Runs once per create and reads operators from the local table, not the network.
        getOperator();

        sel_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the soft keyboard hidden when the picker opens.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();

                // The listener is set again on every open and targets the static close button of
                // the current dialog.
                AlertDialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card = card_no.getText().toString();
                acc = acc_no.getText().toString();
                mob = mobile_no.getText().toString();
                amount = amt.getText().toString();

                // Checks run in order and stop at the first failure, so only one message shows.
                // For example, a 9-digit mobile number with every other field filled fails the
                // 10-digit check. An 11-digit number passes, because that test is a minimum
                // length.
                if (card.length() == 0) {
                    ShowSnackbar("Please enter card number.");
                } else if (acc.length() == 0) {
                    ShowSnackbar("Please enter your account number.");
                } else if (mob.length() == 0) {
                    ShowSnackbar("Please enter your mobile number.");
                } else if (mob.length() < 10) {
                    ShowSnackbar("Mobile no. should be of 10 digits.");
                } else if (amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else if (operator.getText().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    // The loader shown here is cancelled in both network callbacks.
                    loader.show();
                    submit_payment();
                }
            }
        });
    }

    private void getOperator() {
        operator_list.clear();
        // The service name is a fixed literal, so no user input enters the query.
        String query = " SELECT * FROM operator WHERE " + DB.Table.Name.serviceName.toString() + " = 'CARD-PAYMENT'";
        Cursor res = db.findCursor(query, null);

        if (res != null) {
            // moveToNext moves to the first row. The loop then runs getCount times, reading the
            // current row and advancing at the end of each pass. For example, 3 rows give passes
            // on rows 0, 1 and 2, and the last advance moves past the end.
            if (res.moveToNext()) {
                for (int i = 0; i < res.getCount(); i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("operatorId", res.getString(res
                            .getColumnIndex(DB.Table.Name.operatorId
                                    .toString())));
                    item.put("operatorName", res.getString(res
                            .getColumnIndex(DB.Table.Name.operatorName
                                    .toString())));
                    item.put("imgUrl", res.getString(res
                            .getColumnIndex(DB.Table.Name.imgUrl
                                    .toString())));
                    item.put("instantPayCode", res.getString(res
                            .getColumnIndex(DB.Table.Name.instantPayCode
                                    .toString())));

                    operator_list.add(item);
                    res.moveToNext();
                }
            }
        }
        res.close();

        // With no rows, no adapter is set and a snackbar reports it.
        if (operator_list.size() > 0) {
            credit_operator_adapter operator_adapter = new credit_operator_adapter(getApplicationContext(), operator_list);
            AlertDialog.rv.setAdapter(operator_adapter);
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    /**
     * Full-screen operator picker using a translucent, title-less theme. Its recycler view and
     * close button are static, so they always hold the views of the most recently built instance.
     */
    public static class AlertDialog extends Dialog {
        public static RecyclerView rv;
        public static RelativeLayout close;
        LinearLayoutManager linearLayoutManager;

        public AlertDialog(Context context, int themeResId) {
            super(context, themeResId);

            setContentView(R.layout.dialog_operator);

            close = findViewById(R.id.close_btn);
            rv = findViewById(R.id.rv);

            // The default LinearLayoutManager gives a vertical list.
            linearLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(linearLayoutManager);
        }
    }

    private void submit_payment() {
        // The outer object holds only "Multi", which carries the user, operator, mobile, amount,
        // device, card and token fields.
        JSONObject request = new JSONObject();

        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("operator", get_operator_id);
            multi.put("mobileNumber", mob);
            multi.put("amount", amount);
            multi.put("deviceId", dev_id);
            multi.put("cardNumber", card);
            multi.put("tokenNumber", token);
            request.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL joins the scheme, server, folder and endpoint string resources, with slashes
        // between the last three.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.CardPayment))
                .addJSONObjectBody(request)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is cancelled first, so it closes whatever the reply contains.
                        loader.cancel();
                        try {
                            // The body is read only when it has a "Multi" object. Only the
                            // statuses "Success" and "Fail" show the message.
                            if (response.has("Multi")) {
                                // The response text is parsed again into a fresh object before
                                // "Multi" is read.
                                JSONObject obj = new JSONObject(response.toString());
                                JSONObject multi = obj.getJSONObject("Multi");
                                // Both "response" and "Message" are required; if either is
                                // missing, a JSONException is thrown and the catch below handles
                                // it.
                                String status = multi.getString("response");
                                String msg = multi.getString("Message");

                                if (status.equals("Success")) {
                                    // Any exception from showing the snackbar is swallowed here,
                                    // so it never reaches the outer JSON catch.
                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {
                                    }
                                } else if (status.equals("Fail")) {
                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            ShowSnackbar("Unable to read the server's reply.");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error hides the loader and says the server was not reached.
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });


    }

    /**
     * Creates a long-duration snackbar on the rl layout with empty text. The inflated custom view
     * is inserted at index 0 of the snackbar's layout, so the caller's text shows centred and
     * white.
     */
    private void ShowSnackbar(String text) {
        Snackbar snackbar = Snackbar
                .make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

// Inflate our custom view
        View snackView = mInflater.inflate(R.layout.snackbar_custom, null);
// Configure the view
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(text);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
//If the view is not covering the whole snackbar layout, add this line
        snackbarLayout.setPadding(10, 0, 0, 0);
// Add the view to the Snackbar's layout
        snackbarLayout.addView(snackView, 0);
// Show the Snackbar
        snackbar.show();
    }
}
