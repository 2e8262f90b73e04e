/*
 * Postpaid tab of Recharge. It loads POSTPAID operators from the local DB into a dialog list shown
 * through postpaid_operator_adapter, then passes the entered number, the chosen operator and the
 * amount to frag_prepaid.submit. The operator view, ids, dialog and list are public static, so
 * code outside this class can read and write them. Each onCreateView replaces the dialog and the
 * operator view.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.app.Dialog;
import android.content.Context;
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

import app.zenmero.wallet.Activity.Retailer.Recharge;
import app.zenmero.wallet.Adapter.Retailer.postpaid_operator_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.DB;
import app.zenmero.wallet.classes.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Postpaid tab of Recharge: mobile number, operator, amount.
 */
public class frag_postpaid extends Fragment {

    View view;
    RelativeLayout sel_operator;
    /**
     * Public static so code outside this class can set the chosen operator name. It points at the
     * newest view.
     */
    public static TextView operator;
    EditText mobile_no;
    EditText amount;
    Button submit;
    DB db;
    /**
     * Null until an operator is chosen from outside this class. get_operator_id is read when
     * submit is tapped, so the request always uses the latest choice.
     */
    public static String get_operator_id, get_plan_code;
    public static AlertDialog dialog;
    /**
     * Shared by every instance of this tab, and kept separate from frag_prepaid's list of the same
     * name.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<HashMap<String, String>>();
    CustomLoader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_postpaid, container, false);

        // Created before getOperator, which attaches the adapter to the dialog's list.
        dialog = new AlertDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        operator = view.findViewById(R.id.operator);
        sel_operator = view.findViewById(R.id.select_op);
        mobile_no = view.findViewById(R.id.mobile);
        amount = view.findViewById(R.id.amount);
        submit = view.findViewById(R.id.submit);

        db = new DB(getActivity().getApplicationContext());
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        // Reads from the local DB, not the network, so the list fills even without a connection.
        getOperator();

        sel_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.show();
                // The close listener is set again on each open. Setting it repeatedly has the same
                // effect each time.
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
                // Uses the same checks, request and success handling as the prepaid tab. The
                // fields are passed as views, so submit reads their text at tap time.
                frag_prepaid.submit(getActivity(), Recharge.rl, loader, "Please enter mobile number.", mobile_no, operator, amount, get_operator_id);
            }
        });
        return view;
    }

    /**
     * Full-screen dialog with the dialog_operator layout. rv and close are static, so a newer
     * dialog replaces them for every instance, and dialog.rv is the same field as AlertDialog.rv.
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
        operator_list.clear();
        // Cleared first because the list is static. Without this, each new view would append
        // another copy of the operators.
        operator_list.addAll(db.operators("POSTPAID"));

        // With no POSTPAID rows in the DB, no adapter is set and the dialog opens empty.
        if (operator_list.size() > 0) {
            dialog.rv.setAdapter(new postpaid_operator_adapter(getActivity().getApplicationContext(), operator_list));
        } else {
            ShowSnackbar("Data not found.");
        }
    }

    private void ShowSnackbar(String msg) {
        // Anchored to Recharge.rl, the host activity's layout, rather than a view of this
        // fragment.
        Utils.showSnackbar(Recharge.rl, msg);
    }
}
