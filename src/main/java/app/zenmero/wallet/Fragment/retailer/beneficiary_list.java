package app.zenmero.wallet.Fragment.retailer;

import androidx.fragment.app.Fragment;
import android.widget.RelativeLayout;

public class beneficiary_list extends Fragment {
    public static RelativeLayout rl;
}
