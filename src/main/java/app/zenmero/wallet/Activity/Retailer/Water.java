/*
 * Lets a retailer pay a water bill: the form collects a can number, customer name, mobile number
 * and amount, and the operator comes from a picker dialog. The dialog is filled by getOperator
 * from the local "operator" table rows whose service is 'WATER'. A submit that passes the checks
 * and the network check calls submit, which posts the form. On "Success" it saves the returned
 * balances, updates the Dashboard balance text and closes the screen. The dialog, the operator and
 * amount views, the list and the chosen operator id are public static and so are shared with other
 * classes.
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

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Retailer.water_operator_adapter;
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

public class Water extends AppCompatActivity {
    /**
     * Refilled by getOperator on each onCreate. Entries hold "operatorId", "operatorName" and
     * "imgUrl" only, with no "instantPayCode" key.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<>();
    RelativeLayout back, sel_operator;
    Button browse, offer, submit;
    public static TextView operator;
    /**
     * Public static, so code outside this activity can set the amount field directly.
     */
    public static EditText amount;
    public static AlertDialog dialog;
    EditText can_no, mobile, name;
    String get_can_no, get_amount, getOp, getname, get_mob, requestFrom;
    LinearLayout rl;
    CustomLoader loader;
    SharedPreferences preferences;
    String userId, token, auth_key;
    long mobno = 0;
    /**
     * get_operator_id is sent as "operator" in submit; nothing in this class assigns it.
     */
    public static String get_operator_id, get_plan_code;
    DB db;
    String dev_id;
    Dashboard dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        // Built before getOperator, which puts its adapter on dialog.rv.
        dialog = new AlertDialog(Water.this, android.R.style.Theme_Translucent_NoTitleBar);
        back = findViewById(R.id.back);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        browse = findViewById(R.id.browse);
        offer = findViewById(R.id.offer);
        can_no = findViewById(R.id.mobile_no);
        mobile = findViewById(R.id.mobile);
        name = findViewById(R.id.name);
        amount = findViewById(R.id.amount);
        rl = findViewById(R.id.rl);
        submit = findViewById(R.id.submit);
        db = new DB(getApplicationContext());
        dev_id = Utils.getDeviceID(getApplicationContext());
        loader = new CustomLoader(Water.this, android.R.style.Theme_Translucent_NoTitleBar);
        // Missing keys read as null, and Android's JSONObject.put then leaves that field out of
        // the request.
        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        getOperator();
        sel_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();
                // The listener is replaced on each open rather than stacked.
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                get_can_no = can_no.getText().toString();
                get_amount = amount.getText().toString();
                getname = name.getText().toString();
                get_mob = mobile.getText().toString();
                getOp = operator.getText().toString();
                // The keyboard is hidden on every tap, whether or not the checks pass.
                Utils.hideSoftKeyboard(Water.this);
                if (get_can_no.length() == 0) {
                    ShowSnackbar("Please enter can number.");
                } else if (getname.length() == 0) {
                    ShowSnackbar("Please enter customer name.");
                } else if (get_mob.length() == 0) {
                    ShowSnackbar("Please enter mobile number.");
                } else if (get_mob.length() < 10) {
                    ShowSnackbar("Mobile no. should be of 10 digits.");
                } else if (get_amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else if (getOp.length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                    loader.show();
                    submit();
                } else {
                    ShowSnackbar("No Internet Connection.");
                }
            }
        });

    }


    /**
     * Posts {"Multi": {userId, operator, mobileNumber, amount, deviceId, canNumber, customerName,
     * tokenNumber}} with string values, then handles the reply.
     */
    private void submit() {
        JSONObject request = new JSONObject();
        JSONObject Multi = new JSONObject();
        try {
            Multi.put("userId", userId);
            Multi.put("operator", get_operator_id);
            Multi.put("mobileNumber", get_mob);
            Multi.put("amount", get_amount);
            Multi.put("deviceId", dev_id);
            Multi.put("canNumber", get_can_no);
            Multi.put("customerName", getname);
            Multi.put("tokenNumber", token);
            request.put("Multi", Multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The target is http + server + "/" + folder + "/" + OperatorRecharge from string
        // resources, with the auth key in the "Authentication" header.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.OperatorRecharge))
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
                            if (response.has("Multi")) {
                                // "response" and "Message" must both be present. Otherwise the
                                // JSONException catch below says the reply could not be read.
                                JSONObject Multi = new JSONObject(response.toString()).getJSONObject("Multi");
                                String result = Multi.getString("response");
                                String msg = Multi.getString("Message");
                                if (result.equals("Success")) {
                                    // Both balance keys are read before commit runs. If either is
                                    // missing, the JSONException skips the save, the balance
                                    // update and finish, and the unreadable-reply message shows
                                    // instead. commit writes synchronously on this thread.
                                    preferences.edit()
                                            .putString("currentBalance", Multi.getString("currentBalance"))
                                            .putString("utilityBalance", Multi.getString("utilityBalance"))
                                            .commit();
                                    // Shows the new balance with two decimals; for example,
                                    // "125.5" is parsed to 125.5 and displayed as "125.50".
                                    Dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(Multi.getString("currentBalance"))));

                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {

                                    }

                                        // The screen closes only on "Success". "Fail" shows the
                                        // message and leaves the form as it was.
                                        finish();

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
                        // A failure hides the loader and says the server was not reached.
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }

    /**
     * Loads the 'WATER' operators into operator_list and gives them to the picker. The method
     * shows "Data not found." when none exist.
     */
    private void getOperator() {
        operator_list.clear();
        String sql = " SELECT * FROM operator WHERE " + DB.Table.Name.serviceName.toString() + " = 'WATER'";
        Cursor c = db.findCursor(sql, null);
        if (c != null) {
            // moveToNext first places the cursor on row 0, and the loop then reads getCount rows.
            // For example, 2 rows are read at positions 0 and 1.
            if (c.moveToNext()) {
                for (int j = 0; j < c.getCount(); j++) {
                    HashMap<String, String> detail = new HashMap<>();
                    detail.put("operatorId", c.getString(c.getColumnIndex(DB.Table.Name.operatorId.toString())));
                    detail.put("operatorName", c.getString(c.getColumnIndex(DB.Table.Name.operatorName.toString())));
                    detail.put("imgUrl", c.getString(c.getColumnIndex(DB.Table.Name.imgUrl.toString())));
                    operator_list.add(detail);
                    c.moveToNext();
                }
            }
            c.close();
        }
        // With no rows the dialog's list gets no adapter, so the picker opens empty.
        if (operator_list.size() > 0) {
            water_operator_adapter adapter = new water_operator_adapter(getApplicationContext(), operator_list);
            dialog.rv.setAdapter(adapter);
        } else {
            try {
                ShowSnackbar("Data not found.");
            } catch (Exception e) {

            }
        }
    }

    /**
     * rv and close are static, so the most recently built dialog's views are the ones that
     * dialog.rv and dialog.close reach.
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
     * Shows msg in a long snackbar on rl. A custom view with centred white text is placed before
     * the snackbar's own empty text.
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
        // Pads the snackbar layout on the left only.
        layout.setPadding(10, 0, 0, 0);
        layout.addView(snackView, 0);
        snackbar.show();
    }
}
