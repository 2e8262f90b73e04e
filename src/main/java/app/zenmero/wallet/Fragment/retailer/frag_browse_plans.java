package app.zenmero.wallet.Fragment.retailer;

import androidx.fragment.app.Fragment;

public class frag_browse_plans extends Fragment {
}
