package app.zenmero.wallet.Activity.Retailer;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DTH extends AppCompatActivity {
    public static TextView operator;
    public static EditText amount;
    public static Dialog dialog;
    public static String get_operator_id, get_plan_code;
}
