/*
 * Prepaid tab of Recharge. The operator comes from a dialog of PREPAID operators loaded from the
 * local DB. The amount is typed in, or filled from Browse_plan or Offers through the public static
 * amount field. The static submit method is also used by frag_postpaid. It checks the fields in a
 * fixed order, posts OperatorRecharge, and on Success stores the new balances, updates Dashboard's
 * balance label and finishes the calling activity. The public static fields are how adapters and
 * other screens write into this tab.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.Browse_plan;
import app.zenmero.wallet.Activity.Retailer.Offers;
import app.zenmero.wallet.Activity.Retailer.Recharge;
import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Retailer.mob_operator_adapter;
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
 * Prepaid tab of Recharge: mobile number, operator, amount; plans and offers fill the amount.
 */
public class frag_prepaid extends Fragment {

    View view;
    RelativeLayout sel_operator;
    public static TextView operator;
    EditText mobile_no;
    /**
     * Public static so frag_browse_plans can write the chosen plan's value. It points at the
     * newest view.
     */
    public static EditText amount;
    Button browse, offer, submit;
    String get_mobile_no;
    DB db;
    /**
     * Null until an operator is chosen from outside this class. get_plan_code goes to Browse_plan
     * as PlanCode, and get_operator_id goes to Offers and to the recharge request.
     */
    public static String get_operator_id, get_plan_code;
    public static AlertDialog dialog;
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<HashMap<String, String>>();
    CustomLoader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_prepaid, container, false);

        // Created before getOperator, which attaches the adapter to the dialog's list.
        dialog = new AlertDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        operator = view.findViewById(R.id.operator);
        sel_operator = view.findViewById(R.id.select_op);
        mobile_no = view.findViewById(R.id.mobile);
        amount = view.findViewById(R.id.amount);
        browse = view.findViewById(R.id.browse);
        offer = view.findViewById(R.id.offer);
        submit = view.findViewById(R.id.submit);

        db = new DB(getActivity().getApplicationContext());
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        getOperator();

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

        // Browsing needs only an operator, because the plan code is what Browse_plan receives, not
        // the number.
        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operator.getText().toString().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    Intent intent = new Intent(getActivity(), Browse_plan.class);
                    intent.putExtra("PlanCode", get_plan_code);
                    // This is the value frag_browse_plans compares against to route the chosen
                    // amount back into this tab's amount field.
                    intent.putExtra("searchbar", "prepaid_new_");
                    startActivity(intent);
                }
            }
        });

        // Offers needs both the number and the operator. The number is checked first, so when both
        // are empty only the number message shows.
        offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_mobile_no = mobile_no.getText().toString();
                if (get_mobile_no.length() == 0) {
                    ShowSnackbar("Please enter mobile number.");
                } else if (operator.getText().toString().length() == 0) {
                    ShowSnackbar("Please select operator.");
                } else {
                    Intent intent = new Intent(getActivity(), Offers.class);
                    intent.putExtra("operator_id", get_operator_id);
                    intent.putExtra("mobile_no", get_mobile_no);
                    intent.putExtra("requestFrom", "prepaid_new_");
                    startActivity(intent);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the views rather than their text, so submit reads the current values when
                // it runs.
                submit(getActivity(), Recharge.rl, loader, "Please enter mobile number.", mobile_no, operator, amount, get_operator_id);
            }
        });
        return view;
    }

    /**
     * Checks a recharge screen's number, operator and amount (prepaid, postpaid, DTH) and posts
     * OperatorRecharge; on Success stores and shows the new balance and closes the screen.
     */
    public static void submit(final Activity screen, final View anchor, final CustomLoader loader, String emptyNumber,
                              EditText numberField, TextView operatorField, EditText amountField, String operatorId) {
        // Hidden on every tap, even when a check then fails.
        Utils.hideSoftKeyboard(screen);
        String number = numberField.getText().toString(), amount = amountField.getText().toString();
        // The first failing check wins, in the order number, operator, amount, network. For
        // example, an empty number together with an empty amount shows only emptyNumber. The
        // operator check looks at the shown text, not at operatorId.
        String problem = number.length() == 0 ? emptyNumber
                : operatorField.getText().length() == 0 ? "Please select operator."
                : amount.length() == 0 ? "Please enter some amount."
                : !Utils.isNetworkConnectedAvail(screen.getApplicationContext()) ? "No Internet Connection." : null;
        if (problem != null) {
            Utils.showSnackbar(anchor, problem);
            return;
        }
        // Shown only after every check passes. Both reply paths cancel it.
        loader.show();
        // userId, tokenNumber and authoKey are read from "Mypreference" at submit time. A missing
        // key becomes null in the body or header.
        final SharedPreferences preferences = screen.getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", preferences.getString("userId", null));
            object.put("operator", operatorId);
            object.put("mobileNumber", number);
            object.put("amount", amount);
            object.put("deviceId", Utils.getDeviceID(screen.getApplicationContext()));
            object.put("tokenNumber", preferences.getString("tokenNumber", null));
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is http + server + "/" + folder + "/" + the OperatorRecharge path, and the auth
        // key goes in the Authentication header.
        AndroidNetworking.post(screen.getString(R.string.http) + screen.getString(R.string.server) + "/" + screen.getString(R.string.folder) + "/" + screen.getString(R.string.OperatorRecharge))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", preferences.getString("authoKey", null))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled first, so the loader closes even when the reply is unreadable
                        // or has no "Multi".
                        loader.cancel();
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                String code = jobj.getString("response");
                                String msg = jobj.getString("Message");
                                // Only "Success" and "Fail" show the Message. Any other code
                                // leaves the screen as it is, with no message.
                                if (code.equals("Success")) {
                                    // commit writes both balances synchronously before the label
                                    // is updated.
                                    preferences.edit().putString("currentBalance", jobj.getString("currentBalance")).
                                            putString("utilityBalance", jobj.getString("utilityBalance")).commit();
                                    // The label shows the balance to two decimals, so "1234.5" is
                                    // shown as "1234.50".
                                    Dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(jobj.getString("currentBalance"))));
                                    Utils.showSnackbar(anchor, msg);
                                    // Closes whichever activity called submit, once the balance
                                    // has been stored.
                                    screen.finish();
                                } else if (code.equals("Fail")) {
                                    Utils.showSnackbar(anchor, msg);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request only closes the loader and shows nothing.
                        loader.cancel();
                    }
                });
    }

    /**
     * The same dialog as frag_postpaid's, but a separate class, so its static rv and close do not
     * affect the postpaid tab.
     */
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
        // Cleared first because the list is static. Without this, each new view would append
        // another copy of the PREPAID operators.
        operator_list.clear();
        operator_list.addAll(db.operators("PREPAID"));

        // With no PREPAID rows in the DB, no adapter is set and a snackbar reports it.
        if (operator_list.size() > 0) {
            dialog.rv.setAdapter(new mob_operator_adapter(getActivity().getApplicationContext(), operator_list));
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(Recharge.rl, msg);
    }
}
