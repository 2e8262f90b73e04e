/*
 * Lets a retailer pay a traffic challan: the form collects a loan number, customer name, mobile
 * number and amount, and the operator comes from a picker dialog. onCreate builds that dialog
 * first, then getOperator fills it from the local "operator" table rows whose service is
 * 'TRAFFIC'. Submitting runs the field checks, then submit_loan posts the form with the stored
 * user id, token and device id, and shows the server's message. The operator TextView, the dialog,
 * the list and the chosen operator id are public static, so other classes can reach them and a new
 * instance replaces them.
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

import app.zenmero.wallet.Adapter.Retailer.challan_operator_adapter;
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

public class Traffic_challan extends AppCompatActivity {
    /**
     * Cleared and refilled by getOperator on each onCreate. Each entry maps "operatorId",
     * "operatorName", "imgUrl" and "instantPayCode" to the cursor's column values, and the picker
     * adapter receives it.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<>();
    RelativeLayout back, sel_operator;
    public static TextView operator;
    public static AlertDialog dialog;
    EditText loan_no, mobile, amt, name;
    String loan, mob, amount, getname;
    Button submit;
    LinearLayout rl;
    CustomLoader loader;
    SharedPreferences preferences;
    String userId, token, auth_key, dev_id;
    /**
     * get_operator_id is sent as "operator" in submit_loan, but nothing in this class assigns it.
     */
    public static String get_operator_id, get_plan_code;
    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_challan);
        // The dialog has to exist before getOperator runs, because getOperator sets its adapter on
        // dialog.rv.
        dialog = new AlertDialog(Traffic_challan.this, android.R.style.Theme_Translucent_NoTitleBar);
        back = findViewById(R.id.back);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        loan_no = findViewById(R.id.loan_no);
        submit = findViewById(R.id.submit);
        rl = findViewById(R.id.rl);
        mobile = findViewById(R.id.mobile_no);
        name = findViewById(R.id.name);
        amt = findViewById(R.id.amount);

        loader = new CustomLoader(Traffic_challan.this, android.R.style.Theme_Translucent_NoTitleBar);

        // Each read gives null if the key was never stored. Android's JSONObject.put drops a key
        // whose value is null, so the request then lacks that field.
        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        db = new DB(getApplicationContext());
        dev_id = Utils.getDeviceID(getApplicationContext());
        getOperator();
        sel_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the soft keyboard hidden while the picker is open.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();
                // The close listener is set again on every open, but setOnClickListener replaces
                // the earlier one, so only one is active.
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loan = loan_no.getText().toString();
                mob = mobile.getText().toString();
                amount = amt.getText().toString();
                getname = name.getText().toString();
                // Checks stop at the first failure, so only one message shows at a time. The
                // mobile check rejects fewer than 10 characters and does not look at digits or an
                // upper length. No network check is made before sending.
                if (loan.length() == 0) {
                    ShowSnackbar("Please enter loan number.");
                } else if (getname.length() == 0) {
                    ShowSnackbar("Please enter customer,s name.");
                } else if (mob.length() == 0) {
                    ShowSnackbar("Please enter your mobile number.");
                } else if (mob.length() < 10) {
                    ShowSnackbar("Mobile no. should be of 10 digits.");
                } else if (amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else if (operator.getText().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    // The loader stays up until one of the two request callbacks cancels it.
                    loader.show();
                    submit_loan();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the 'TRAFFIC' operators from the local table into operator_list. The method fills the
     * dialog's list if any are found and otherwise shows "Data not found.".
     */
    private void getOperator() {
        operator_list.clear();
        String sql = " SELECT * FROM operator WHERE " + DB.Table.Name.serviceName.toString() + " = 'TRAFFIC'";
        Cursor c = db.findCursor(sql, null);
        if (c != null) {
            // The first moveToNext puts the cursor on row 0, and then the loop reads getCount
            // rows, stepping after each. With 3 rows it reads rows 0, 1 and 2; the last step runs
            // past the end but nothing is read there.
            if (c.moveToNext()) {
                for (int j = 0; j < c.getCount(); j++) {
                    HashMap<String, String> detail = new HashMap<>();
                    detail.put("operatorId", c.getString(c.getColumnIndex(DB.Table.Name.operatorId.toString())));
                    detail.put("operatorName", c.getString(c.getColumnIndex(DB.Table.Name.operatorName.toString())));
                    detail.put("imgUrl", c.getString(c.getColumnIndex(DB.Table.Name.imgUrl.toString())));
                    detail.put("instantPayCode", c.getString(c.getColumnIndex(DB.Table.Name.instantPayCode.toString())));
                    operator_list.add(detail);
                    c.moveToNext();
                }
            }
            c.close();
        }
        // An empty or null cursor leaves the list empty, so the dialog gets no adapter and opens
        // with nothing to pick.
        if (operator_list.size() > 0) {
            challan_operator_adapter adapter = new challan_operator_adapter(getApplicationContext(), operator_list);
            dialog.rv.setAdapter(adapter);
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    /**
     * rv and close are static, so each construction overwrites them for every AlertDialog.
     * dialog.rv and dialog.close therefore point at the views of the dialog built most recently.
     */
    public static class AlertDialog extends Dialog {
        public static RecyclerView rv;
        LinearLayoutManager linearLayoutManager;
        public static RelativeLayout close;

        public AlertDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.setContentView(R.layout.dialog_operator);
            close = findViewById(R.id.close_btn);
            rv = findViewById(R.id.rv);
            linearLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Builds a body of the form {"Multi": {userId, operator, mobileNumber, amount, deviceId,
     * loanNumber, customerName, tokenNumber}}, with all values sent as strings. It posts that body
     * and shows the result message.
     */
    private void submit_loan() {
        JSONObject request = new JSONObject();
        JSONObject Multi = new JSONObject();
        try {
            Multi.put("userId", userId);
            Multi.put("operator", get_operator_id);
            Multi.put("mobileNumber", mob);
            Multi.put("amount", amount);
            Multi.put("deviceId", dev_id);
            Multi.put("loanNumber", loan);
            Multi.put("customerName", getname);
            Multi.put("tokenNumber", token);
            request.put("Multi", Multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL joins four string resources as http + server + "/" + folder + "/" +
        // TrafficChallan. The stored auth key travels in the "Authentication" header.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.TrafficChallan))
                .addJSONObjectBody(request)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.cancel();
                        try {
                            // Multi must carry both "response" and "Message". If either is
                            // missing, getString throws and the catch below says the reply could
                            // not be read. A result other than "Success" or "Fail" shows nothing.
                            if (response.has("Multi")) {
                                // Reads "Multi" from a freshly parsed copy of the response.
                                JSONObject Multi = new JSONObject(response.toString()).getJSONObject("Multi");
                                String result = Multi.getString("response");
                                String msg = Multi.getString("Message");
                                // Success and Fail are handled the same way: only the message is
                                // shown. The form keeps its values and the screen stays open.
                                if (result.equals("Success")) {
                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {
                                    }
                                } else if (result.equals("Fail")) {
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
                        // A network or HTTP failure hides the loader and says the server was not
                        // reached.
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }

    /**
     * Shows msg in a long snackbar anchored to rl. The snackbar's own text is empty, and a custom
     * view carries centred white text.
     */
    private void ShowSnackbar(String msg) {
        final Snackbar snackbar = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        View snackView = mInflater.inflate(R.layout.snackbar_custom, null);
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        layout.setPadding(10, 0, 0, 0);
        // Index 0 puts the custom view ahead of the snackbar's built-in (empty) text view.
        layout.addView(snackView, 0);
        snackbar.show();
    }
}
