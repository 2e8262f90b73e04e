package app.zenmero.wallet.Fragment.retailer;

import androidx.fragment.app.Fragment;
import android.app.Dialog;
import android.widget.TextView;

public class frag_postpaid extends Fragment {
    public static TextView operator;
    public static Dialog dialog;
    public static String get_operator_id, get_plan_code;
}
