/*
 * Submits a broadband request that carries a loan number, customer name, mobile number and amount.
 * Operators for the BROADBAND service are read from the local database into a full-screen picker
 * dialog. The form fields are checked in a fixed order, and a valid form is posted as JSON, with
 * the server's reply shown in a custom snackbar. The nested dialog class exposes its close button
 * and list through static fields, so the dialog must be built before getOperator attaches the
 * adapter. The operator id that is sent comes from the static get_operator_id, which this file
 * reads but never assigns.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.annotation.SuppressLint;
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

import app.zenmero.wallet.Adapter.Retailer.broadband_operator_adapter;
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

public class Broadband extends AppCompatActivity {

    RelativeLayout back,sel_operator;
    public static TextView operator;
    EditText loan_no,amt,mobile,name;
    Button submit;
    LinearLayout rl;

    /**
     * Static, and replaced by a new instance on every onCreate, so it always belongs to the most
     * recently created activity.
     */
    public static AlertDialog dialog;
    /**
     * Rebuilt by getOperator; each entry is one database row keyed operatorId, operatorName,
     * imgUrl and instantPayCode.
     */
    public static ArrayList<HashMap<String,String>> operator_list = new ArrayList<>();
    /**
     * Sent as the "operator" field of the request; nothing in this file assigns it.
     */
    public static String get_operator_id;
    public static String get_plan_code;
    String loan,mob,amount,getname;
    CustomLoader loader;
    SharedPreferences preferences;
    String userId,token,dev_id,auth_key;

    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);

        // Must run before getOperator, because the constructor sets AlertDialog.rv, which
        // getOperator gives the adapter to; otherwise rv would be null or belong to an earlier
        // dialog.
        dialog = new AlertDialog(Broadband.this,android.R.style.Theme_Translucent_NoTitleBar);

        back = findViewById(R.id.back);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        loan_no = findViewById(R.id.loan_no);
        submit = findViewById(R.id.submit);
        rl = findViewById(R.id.rl);
        mobile = findViewById(R.id.mobile_no);
        name = findViewById(R.id.name);
        amt = findViewById(R.id.amount);

        loader = new CustomLoader(Broadband.this,android.R.style.Theme_Translucent_NoTitleBar);

        // Any key that was never stored yields null, and that null goes into the request body or
        // header as is.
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
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();
                // The listener is attached again on each opening, so close always refers to the
                // button of the latest dialog.
                AlertDialog.close.setOnClickListener(new View.OnClickListener() {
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

                loan=loan_no.getText().toString();
                mob=mobile.getText().toString();
                amount=amt.getText().toString();
                getname=name.getText().toString();

                // The checks run in order and only the first failure is shown: an empty loan
                // number with an empty mobile number reports only the loan number.
                if (loan.length() == 0) {
                    ShowSnackbar("Please enter loan number.");
                }
                else if (getname.length() == 0){
                    ShowSnackbar("Please enter customer,s name.");
                }
                else if (mob.length() == 0) {
                    ShowSnackbar("Please enter your mobile number.");
                }
                else if (mob.length() < 10) {
                    ShowSnackbar("Mobile no. should be of 10 digits.");
                }
                else if (amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                }
                else if (operator.getText().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    // The loader stays up until the response arrives or the request errors.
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

    private void getOperator() {
        operator_list.clear();
        // Selects only the rows whose service name column equals BROADBAND.
        String query = " SELECT * FROM operator WHERE " +
                DB.Table.Name.serviceName.toString()+" = 'BROADBAND'";
        Cursor c =db.findCursor(query,null);
        // The first moveToNext lands on row 0, and the loop then reads getCount rows, advancing
        // after each. With 3 rows it reads rows 0, 1 and 2, and the last moveToNext just returns
        // false.
        if(c!=null && c.moveToNext()){
            for(int i=0;i<c.getCount();i++) {

                HashMap<String, String> map = new HashMap<>();
                map.put("operatorId",c.getString(c.getColumnIndex(DB.Table.Name.operatorId.toString())));
                map.put("operatorName",c.getString(c.getColumnIndex(DB.Table.Name.operatorName.toString())));
                map.put("imgUrl",c.getString(c.getColumnIndex(DB.Table.Name.imgUrl.toString())));
                map.put("instantPayCode",c.getString(c.getColumnIndex(DB.Table.Name.instantPayCode.toString())));
                operator_list.add(map);

                c.moveToNext();
            }
        }
        if (c != null) {
            c.close();
        }

        // With no rows, no adapter is set, so the picker opens empty and the message explains why.
        if(operator_list.size()>0) {
            broadband_operator_adapter adapter = new broadband_operator_adapter(getApplicationContext(), operator_list);
            AlertDialog.rv.setAdapter(adapter);
        }
        else {
            ShowSnackbar("Data not found.");
        }
    }

    private void submit_loan() {
        // The body has the shape {"Multi": {...}}. A JSONException is only logged, and the request
        // is still sent with the fields added so far.
        JSONObject f_data = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("operator", get_operator_id);
            jsonObject.put("mobileNumber", mob);
            jsonObject.put("amount", amount);
            jsonObject.put("deviceId", dev_id);
            jsonObject.put("loanNumber", loan);
            jsonObject.put("customerName", getname);
            jsonObject.put("tokenNumber", token);
            f_data.put("Multi", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL joins the scheme, server, folder and endpoint string resources with slashes; the
        // stored auth key goes in the Authentication header.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.Broadband))
                .addJSONObjectBody(f_data)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before any parsing, so the loader clears on every outcome,
                        // parse failures included.
                        loader.cancel();
                        try {
                            // A reply without Multi, or one whose status is neither Success nor
                            // Fail, leaves the screen unchanged with no message.
                            if (response.has("Multi")) {

                                JSONObject j = new JSONObject(response.toString());
                                JSONObject multi = j.getJSONObject("Multi");
                                String status = multi.getString("response");
                                String msg = multi.getString("Message");
                                if (status.equals("Success")) {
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
                            // Reached when Multi lacks a response or Message key.
                            ShowSnackbar("Unable to read the server's reply.");
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }

    private void ShowSnackbar(String msg) {
        // The text is empty because the inflated custom view carries the message.
        @SuppressLint("RestrictedApi")
        Snackbar snackbar = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        View snackView = mInflater.inflate(R.layout.snackbar_custom, null);
        TextView tv = snackView.findViewById(R.id.tv);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        snackbarLayout.setPadding(10, 0, 0, 0);
        // Index 0 places the custom view ahead of the snackbar's own children.
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Full-screen operator picker. The constructor inflates dialog_operator and stores the close
     * button and list in static fields, so each new instance overwrites those of the one before.
     */
    public static class AlertDialog extends Dialog {

        public static RelativeLayout close;
        public static RecyclerView rv;
        LinearLayoutManager linearLayoutManager;

        public AlertDialog(Context context, int themeResId) {
            super(context, themeResId);

            setContentView(R.layout.dialog_operator);
            close = findViewById(R.id.close_btn);
            rv=findViewById(R.id.rv);

            linearLayoutManager = new LinearLayoutManager(getContext());

            // Gives the operator list a vertical linear layout, without which the RecyclerView
            // would show nothing.
            rv.setLayoutManager(linearLayoutManager);

        }
    }
}
