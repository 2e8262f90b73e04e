/*
 * Takes an EMI payment against a loan number and posts it to the server. onCreate reads the stored
 * credentials, fills the operator dialog from the local EMI operators through getOperator, and
 * wires the form. The submit listener checks the fields and calls submit_loan. Its reply shows the
 * server's message and, on success, stores the new balances and updates the dashboard balance. The
 * activity stays open after a successful payment. The operator text, the selected operator id and
 * the operator list are public static and reachable from outside the activity.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Retailer.emi_operator_adapter;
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

public class Emi extends AppCompatActivity {

    RelativeLayout back, sel_operator;
    Dashboard dashboard;
    /**
     * get_operator_id is sent as the operator in submit_loan. This class reads it but does not set
     * it.
     */
    public static String get_operator_id, get_plan_code;
    /**
     * loan, mob, amount and getname hold the field text copied at each submit click, and
     * submit_loan reads them.
     */
    String auth_key, userId, token, dev_id,loan,mob,amount,getname;
    public static AlertDialog dialog;
    public static TextView operator;
    /**
     * Static and shared by every instance. getOperator clears and refills it on each creation, and
     * each entry also carries the operator's instantPayCode.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<>();
    EditText loan_no,mobile,amt,cname;
    Button submit;
    LinearLayout rl;
    SharedPreferences preferences;
    DB db;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi);

        // Built before getOperator runs, because getOperator attaches its adapter to dialog.rv.
        dialog = new AlertDialog(Emi.this, android.R.style.Theme_Translucent_NoTitleBar);

        back = findViewById(R.id.back);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        loan_no = findViewById(R.id.loan_no);
        submit=findViewById(R.id.submit);
        rl=findViewById(R.id.rl);
        mobile=findViewById(R.id.mobile_no);
        cname=findViewById(R.id.cname);
        amt=findViewById(R.id.amount);
        loader=new CustomLoader(Emi.this,android.R.style.Theme_Translucent_NoTitleBar);

        // Each value is null when its key was never stored in Mypreference.
        preferences = getApplicationContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        db = new DB(getApplicationContext());
        dev_id = Utils.getDeviceID(getApplicationContext());

        // Called after rl is found, because an empty result shows a snackbar on rl.
        getOperator();

        sel_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();

                // Reassigned on each open, so only the latest listener stays attached.
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loan=loan_no.getText().toString();
                mob=mobile.getText().toString();
                amount=amt.getText().toString();
                getname=cname.getText().toString();
                // Only the first failing check is shown, and the operator is checked last. The
                // mobile number must be non-empty and at least 10 characters long. For example,
                // "98765" gets the 10-digit message, while a 12-character entry passes because
                // only the lower bound is tested.
                if(loan.length()==0){
                    ShowSnackbar("Please enter loan number.");
                }
                else if(getname.length()==0){
                    ShowSnackbar("Please enter customer's name.");
                }
                else if(mob.length()==0){
                    ShowSnackbar("Please enter your mobile number.");
                }
                else if(mob.length()<10){
                    ShowSnackbar("Mobile no. should be of 10 digits.");
                }
                else if(amount.length()==0){
                    ShowSnackbar("Please enter some amount.");
                }
                else if(operator.getText().length()==0){
                    ShowSnackbar("Please select operator.");
                }
                else {
                    // No connectivity check is made here. A failed request ends in onError, which
                    // hides the loader and says the server was not reached.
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
     * Operator list dialog. rv and close are static, so they point to the views of the most
     * recently built instance.
     */
    public static class AlertDialog extends Dialog {

        public static RecyclerView rv;
        public static RelativeLayout close;
        LinearLayoutManager linearLayoutManager;

        public AlertDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.dialog_operator);
            close = findViewById(R.id.close_btn);
            rv = findViewById(R.id.rv);
            linearLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(linearLayoutManager);
        }

    }

    /**
     * Loads each operator whose service name is EMI into operator_list, with its id, name, image
     * URL and instantPayCode. It then attaches an adapter over the list to the dialog, or shows a
     * message when there are no rows.
     */
    private void getOperator() {
        operator_list.clear();
        String selection = " SELECT * FROM operator WHERE " + DB.Table.Name.serviceName.toString() + " = 'EMI'";
        Cursor cursor = db.findCursor(selection, null);
        // moveToNext first lands on row 0. The loop then reads getCount rows, moving forward after
        // each, so 2 rows are read as rows 0 and 1. An empty cursor skips the loop.
        if (cursor != null && cursor.moveToNext()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("operatorId", cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorId.toString())));
                map.put("operatorName", cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorName.toString())));
                map.put("imgUrl", cursor.getString(cursor.getColumnIndex(DB.Table.Name.imgUrl.toString())));
                map.put("instantPayCode", cursor.getString(cursor.getColumnIndex(DB.Table.Name.instantPayCode.toString())));
                operator_list.add(map);

                cursor.moveToNext();
            }

        }
        // Closed whether or not any rows were found.
        if (cursor != null) {
            cursor.close();
        }

        if (operator_list.size() > 0) {
            emi_operator_adapter adapter = new emi_operator_adapter(getApplicationContext(), operator_list);
            dialog.rv.setAdapter(adapter);
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    /**
     * Builds {"Multi": {...}} from the values the submit listener copied and posts it with the
     * auth key in the Authentication header. The reply is handled asynchronously on the listener
     * below.
     */
    private void submit_loan() {


        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {

            object.put("userId", userId);
            object.put("operator", get_operator_id);
            // The loan number is sent under the uscNumber key.
            object.put("uscNumber", loan);
            object.put("customerName", getname);
            object.put("mobileNumber", mob);
            object.put("amount",amount);
            object.put("deviceId", dev_id);
            object.put("tokenNumber", token);


            body.put("Multi", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint comes from string resources: the scheme, the server, the folder and the
        // Emipayment name, joined with slashes.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.Emipayment))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before parsing, so the loader also closes when the reply lacks
                        // Multi or carries an unknown code.
                        loader.cancel();
                        try {

                            if (response.has("Multi")) {
                                // A missing Multi object, response key or Message key throws
                                // JSONException, which is caught below and reported as an
                                // unreadable reply.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONObject jobj = jsonObject.getJSONObject("Multi");
                                String code = jobj.getString("response");
                                String msg = jobj.getString("Message");

                                // On Success the message is shown first, then both balances are
                                // committed to the preferences and the dashboard balance is
                                // refreshed. The activity is not finished.
                                if (code.equals("Success")) {
                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {
                                    }

                                    preferences.edit().putString("currentBalance", jobj.getString("currentBalance")).
                                            putString("utilityBalance", jobj.getString("utilityBalance")).commit();

                                    // Formats to two decimals. For example, "500" becomes
                                    // "500.00".
                                    Dashboard.bal_tv.setText(String.format("%.2f",Float.parseFloat(jobj.getString("currentBalance"))));

                                } else if (code.equals("Fail")) {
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
                    public void onError(ANError error) {
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }

    /**
     * Shows msg for the long duration in a custom layout. The inflated view with white, centred
     * text is added at index 0 of the snackbar's layout on rl, ahead of the default empty text
     * view.
     */
    private void ShowSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View snackbar_view = layoutInflater.inflate(R.layout.snackbar_custom, null);
        TextView tv = snackbar_view.findViewById(R.id.tv);

        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        layout.setPadding(10, 0, 0, 0);
        layout.addView(snackbar_view, 0);
        snackbar.show();
    }
}
