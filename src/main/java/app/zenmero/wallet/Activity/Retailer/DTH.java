/*
 * Sets up a DTH recharge form. Operators come from the local database that Login fills, and they
 * are listed in a dialog that is built once per screen. Its public static fields (operator,
 * amount, the operator id and plan code, and the dialog) let code outside the activity fill the
 * form without holding a reference to it. Browse and Offers only start other screens after their
 * own checks pass. Submit hands every field to frag_prepaid.submit, which does the validation and
 * the sending.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import app.zenmero.wallet.Adapter.Retailer.dth_operator_adapter;
import app.zenmero.wallet.Fragment.retailer.frag_prepaid;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.DB;
import app.zenmero.wallet.classes.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DTH recharge: customer number, operator, amount; plans and offers fill the amount.
 */
public class DTH extends AppCompatActivity {

    RelativeLayout back, sel_operator;
    public static TextView operator;
    EditText mobile_no;
    /**
     * Public and static, so another screen can write a plan or offer amount into it directly.
     */
    public static EditText amount;
    Button browse, offer, submit;
    String get_mobile_no;
    DB db;
    /**
     * No code in this class assigns these; it only reads them when browsing, opening offers and
     * submitting. Until something sets them they are null. Because they are static, they keep
     * their last values from one DTH screen to the next.
     */
    public static String get_operator_id, get_plan_code;
    public static AlertDialog dialog;
    /**
     * Static and shared. getOperator clears it before refilling it, so opening the screen again
     * does not duplicate the entries.
     */
    public static ArrayList<HashMap<String, String>> operator_list = new ArrayList<HashMap<String, String>>();
    CustomLoader loader;
    LinearLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        // This must be created before getOperator runs, because getOperator binds its adapter to
        // this dialog's RecyclerView.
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
        loader = new CustomLoader(DTH.this, android.R.style.Theme_Translucent_NoTitleBar);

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
                // Dismissing the dialog keeps the instance, so its list and adapter are still
                // there the next time it opens.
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
                // Plans only need the operator, since the plan code belongs to the chosen
                // operator. The customer number is not checked here.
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
                // Offers need both the customer number and the operator, and the checks run in
                // that order.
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
                // The DTH-specific empty-number message is passed in so the shared submit logic
                // prompts for a customer number.
                frag_prepaid.submit(DTH.this, rl, loader, "Please enter customer number.", mobile_no, operator, amount, get_operator_id);
            }
        });
    }

    /**
     * The constructor inflates the layout, so rv and close are ready as soon as the dialog is
     * built. Both are static, so each new dialog overwrites the ones before it.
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
        // Reads only the operators stored under the "DTH" type.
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
