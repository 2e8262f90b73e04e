/*
 * Takes an electricity bill payment from a retailer and posts it to the server. onCreate reads the
 * stored user id, token and auth key, fills the operator picker from the local operator table
 * through getOperator, and wires the form. The submit listener checks the fields, then submit()
 * sends a JSON request. A successful reply updates the stored balances and the dashboard balance,
 * then closes the activity. The operator text, the amount field, the operator id and the operator
 * list are public static, so code outside the activity can read or set them.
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
import app.zenmero.wallet.Adapter.Retailer.electricity_operator_adapter;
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

public class Electricity extends AppCompatActivity {

    RelativeLayout back, sel_operator;
    /**
     * Shows the chosen operator name, and the submit check treats empty text here as no operator
     * chosen. Being static, it holds the view of the most recently created Electricity activity.
     */
    public static TextView operator;
    EditText mobile_no,usc_no,cname;
    /**
     * Static, so the amount can be filled from outside this activity. The bill dialog's OK button
     * also copies cust_dueamt into it.
     */
    public static EditText amount;
    LinearLayout rl;
    Button submit;
    RelativeLayout bill;
    /**
     * Copied from the form each time submit is clicked and then read by submit(), so they always
     * hold the values from the latest click.
     */
    String get_mobile_no, get_amount,getOp,get_usc,get_cname;
    long mobno = 0;
    SharedPreferences preferences;
    DB db;
    String dev_id,cust_dueamt,cust_duedate,cust_name,ref_id;
    Dashboard dashboard;
    /**
     * get_operator_id is sent as the operator in submit(). This class reads it but does not set
     * it, so the request carries whatever value was last stored from outside.
     */
    public static String get_operator_id,get_plan_code;

    /**
     * Read from the Mypreference shared preferences in onCreate. Each is null if its key was never
     * stored.
     */
    String userId, outletId, requestFrom, token,auth_key;

    /**
     * dialog lists the operators to choose from, and dialog2 shows bill details with OK, cancel
     * and close controls.
     */
    public static AlertDialog dialog;
    /**
     * Shared by every instance, because getOperator clears and refills it each time an Electricity
     * activity is created.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<HashMap<String, String>>();
    CustomLoader loader;
    public static AlertDialog2 dialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);

        // Both dialogs are built before anything else uses them, because getOperator puts its
        // adapter on dialog.rv and the listeners below reach into dialog2's buttons.
        dialog = new AlertDialog(Electricity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog2 = new AlertDialog2(Electricity.this, android.R.style.Theme_Translucent_NoTitleBar);

        back = findViewById(R.id.back);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        mobile_no = findViewById(R.id.mobile);
        amount = findViewById(R.id.amount);
        rl = findViewById(R.id.rl);
        submit = findViewById(R.id.submit);
        bill = findViewById(R.id.details);
        usc_no=findViewById(R.id.usc_no);
        cname=findViewById(R.id.cname);

        db = new DB(getApplicationContext());
        dev_id = Utils.getDeviceID(getApplicationContext());
        loader=new CustomLoader(Electricity.this,android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getApplicationContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        outletId = preferences.getString("outletId", null);

        // Runs after rl is found, because an empty operator table shows a snackbar anchored on rl.
        getOperator();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sel_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the soft keyboard hidden while the operator list is open.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();

                // The close listener is set again on each open, and setting it replaces the
                // previous one, so only one is attached at a time.
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog2.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK writes cust_dueamt into the amount field before closing the bill dialog.
                amount.setText(cust_dueamt);
                dialog2.dismiss();
            }
        });

        dialog2.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(Electricity.this);
                get_mobile_no = mobile_no.getText().toString();
                get_amount = amount.getText().toString();
                getOp = operator.getText().toString();
                get_usc =usc_no.getText().toString();
                get_cname = cname.getText().toString();


                // The checks run in this order and only the first failing one is shown. For
                // example, with an empty amount and no operator chosen, only the amount message
                // appears. Only emptiness is tested here, not the format of any field.
                if (get_mobile_no.length() == 0) {
                    ShowSnackbar("Please enter your consumer number.");
                } else if (get_amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else if (getOp.length() == 0) {
                    ShowSnackbar("Please select operator.");
                }else if (get_usc.length() == 0) {
                    ShowSnackbar("Please enter usc number.");
                }
                else if (get_cname.length() == 0) {
                    ShowSnackbar("Please enter customer's name.");
                }
                else {
                    // The loader opens before the request and is cancelled in both onResponse and
                    // onError, so it closes whatever the outcome.
                    if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                        loader.show();
                        submit();
                    }
                    else {
                        ShowSnackbar("No Internet Connection.");
                    }
                }
            }
        });
    }

    /**
     * Builds a body shaped as {"Multi": {userId, operator, uscNumber, customerName, mobileNumber,
     * amount, deviceId, tokenNumber}} from the fields the submit listener copied. It posts the
     * body with the auth key in the Authentication header and handles the reply asynchronously, so
     * it must be called after those fields are set.
     */
    private void submit() {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {

            object.put("userId", userId);
            object.put("operator", get_operator_id);
            object.put("uscNumber", get_usc);
            object.put("customerName", get_cname);
            object.put("mobileNumber", get_mobile_no);
            object.put("amount",get_amount);
            object.put("deviceId", dev_id);
            object.put("tokenNumber", token);

            body.put("Multi", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL joins four string resources, the scheme, the server, the folder and the
        // electricity endpoint name, with slashes between the last three.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.Electricity))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled first, so the loader also closes for a reply without Multi or
                        // with a code other than Success or Fail, which otherwise shows nothing.
                        loader.cancel();
                        try {

                            if (response.has("Multi")) {
                                // The reply is parsed again before Multi is read. getJSONObject
                                // and getString throw JSONException if Multi is not an object or a
                                // key is missing, and that exception lands in the catch below.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONObject jobj = jsonObject.getJSONObject("Multi");
                                String code = jobj.getString("response");
                                String msg = jobj.getString("Message");

                                if (code.equals("Success")) {

                                    // commit writes both balances synchronously, so any later read
                                    // of these preferences sees them at once.
                                    preferences.edit().putString("currentBalance", jobj.getString("currentBalance")).
                                            putString("utilityBalance", jobj.getString("utilityBalance")).commit();

                                    // Shows the balance with two decimals. For example, a
                                    // currentBalance of "1234.5" becomes "1234.50".
                                    Dashboard.bal_tv.setText(String.format("%.2f",Float.parseFloat(jobj.getString("currentBalance"))));

                                    try {
                                        ShowSnackbar(msg);
                                    } catch (Exception e) {
                                    }

                                    // The form closes only on Success. On Fail it stays open with
                                    // the entries kept.
                                    finish();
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
                        // Network errors hide the loader and say the server was not reached.
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }

    /**
     * A full-screen translucent dialog holding a vertical list of operators and a close button. rv
     * and close are static, so each new instance overwrites them and they point to the latest
     * dialog's views.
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
     * A dialog showing a bill's name, date and amount with OK, cancel and close controls. Every
     * view field is static and is overwritten by each new instance.
     */
    public static class AlertDialog2 extends Dialog {

        public static Button cancel,ok;
        public static TextView name,date,amount;

        public static RelativeLayout close;

        public AlertDialog2(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.dialog_bill_detail);
            ok = findViewById(R.id.ok_btn);
            cancel = findViewById(R.id.cancel);
            name = findViewById(R.id.name);
            date = findViewById(R.id.date);
            amount = findViewById(R.id.amount);
            close = findViewById(R.id.close_btn);

        }


    }

    /**
     * Loads each operator whose service name is ELECTRICITY from the local operator table into
     * operator_list, keeping its id, name and image URL. It then attaches an adapter over that
     * list to the operator dialog.
     */
    private void getOperator() {
        operator_list.clear();
        String selection = " SELECT * FROM operator WHERE " + DB.Table.Name.serviceName.toString() + " = 'ELECTRICITY'";
        Cursor cursor = db.findCursor(selection, null);
        // The first moveToNext moves onto row 0, and the loop reads getCount rows, advancing after
        // each. With 3 rows, i = 0, 1, 2 read rows 0, 1, 2, and the last move steps past the end.
        // An empty result skips the loop.
        if (cursor != null && cursor.moveToNext()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("operatorId", cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorId.toString())));
                map.put("operatorName", cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorName.toString())));
                map.put("imgUrl", cursor.getString(cursor.getColumnIndex(DB.Table.Name.imgUrl.toString())));
                operator_list.add(map);

                cursor.moveToNext();
            }

        }
        // The cursor is closed whether or not any rows were read.
        if (cursor != null) {
            cursor.close();
        }

        // With no rows, the dialog gets no adapter and a message is shown instead.
        if (operator_list.size() > 0) {
            electricity_operator_adapter adapter = new electricity_operator_adapter(getApplicationContext(), operator_list);
            dialog.rv.setAdapter(adapter);
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    /**
     * Shows msg for the long duration in a custom layout. The snackbar is made on rl with empty
     * text, and the inflated view carrying the white, centred message is added at index 0 inside
     * the snackbar's own layout, with 10 pixels of left padding.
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
