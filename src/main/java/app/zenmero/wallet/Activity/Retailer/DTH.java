package app.zenmero.wallet.Activity.Retailer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import app.zenmero.wallet.Adapter.Retailer.dth_operator_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.DB;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DTH recharge: customer number, operator, amount; plans and offers fill the amount.
 */
public class DTH extends AppCompatActivity {

    RelativeLayout back, sel_operator;
    public static TextView operator;
    EditText mobile_no;
    public static EditText amount;
    Button browse, offer, submit;
    String get_mobile_no, get_amount, getOp;
    SharedPreferences preferences;
    DB db;
    String dev_id, userId, token, auth_key;
    public static String get_operator_id, get_plan_code;
    public static AlertDialog dialog;
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<HashMap<String, String>>();
    CustomLoader loader;
    LinearLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        dialog = new AlertDialog(DTH.this, android.R.style.Theme_Translucent_NoTitleBar);

        back = findViewById(R.id.back);
        rl = findViewById(R.id.rl);
        operator = findViewById(R.id.operator);
        sel_operator = findViewById(R.id.select_op);
        mobile_no = findViewById(R.id.mobile);
        amount = findViewById(R.id.amount);
        browse = findViewById(R.id.browse);
        offer = findViewById(R.id.offer);
        submit = findViewById(R.id.submit);

        db = new DB(getApplicationContext());
        dev_id = Utils.getDeviceID(getApplicationContext());
        loader = new CustomLoader(DTH.this, android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getApplicationContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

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
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operator.getText().toString().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    Intent intent = new Intent(DTH.this, Browse_plan.class);
                    intent.putExtra("PlanCode", get_plan_code);
                    intent.putExtra("searchbar", "dth");
                    startActivity(intent);
                }
            }
        });

        offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_mobile_no = mobile_no.getText().toString();
                if (get_mobile_no.length() == 0) {
                    ShowSnackbar("Please enter customer number.");
                } else if (operator.getText().toString().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    Intent intent = new Intent(DTH.this, Offers.class);
                    intent.putExtra("operator_id", get_operator_id);
                    intent.putExtra("mobile_no", get_mobile_no);
                    intent.putExtra("requestFrom", "dth");
                    startActivity(intent);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(DTH.this);
                get_mobile_no = mobile_no.getText().toString();
                get_amount = amount.getText().toString();
                getOp = operator.getText().toString();

                if (get_mobile_no.length() == 0) {
                    ShowSnackbar("Please enter customer number.");
                } else if (getOp.length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else if (get_amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else {
                    if (Utils.isNetworkConnectedAvail(getApplicationContext())) {
                        loader.show();
                        submit();
                    } else {
                        ShowSnackbar("No Internet Connection.");
                    }
                }
            }
        });
    }

    private void submit() {
        JSONObject submitIssue = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("operator", get_operator_id);
            object.put("mobileNumber", get_mobile_no);
            object.put("amount", get_amount);
            object.put("deviceId", dev_id);
            object.put("tokenNumber", token);
            submitIssue.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.OperatorRecharge))
                .addJSONObjectBody(submitIssue)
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
                                JSONObject jobj = response.getJSONObject("Multi");
                                String code = jobj.getString("response");
                                String msg = jobj.getString("Message");
                                if (code.equals("Success")) {
                                    preferences.edit().putString("currentBalance", jobj.getString("currentBalance")).
                                            putString("utilityBalance", jobj.getString("utilityBalance")).commit();
                                    Dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(jobj.getString("currentBalance"))));
                                    ShowSnackbar(msg);
                                    finish();
                                } else if (code.equals("Fail")) {
                                    ShowSnackbar(msg);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        loader.cancel();
                    }
                });
    }

    public static class AlertDialog extends Dialog {

        public static RecyclerView rv;
        public static RelativeLayout close;

        public AlertDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.dialog_operator);
            close = findViewById(R.id.close_btn);
            rv = findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    private void getOperator() {
        operator_list.clear();
        operator_list.addAll(db.operators("DTH"));

        if (operator_list.size() > 0) {
            dialog.rv.setAdapter(new dth_operator_adapter(getApplicationContext(), operator_list));
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(rl, msg);
    }
}
