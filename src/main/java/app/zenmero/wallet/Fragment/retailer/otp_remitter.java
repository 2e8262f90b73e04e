package app.zenmero.wallet.Fragment.retailer;

import androidx.fragment.app.Fragment;

public class otp_remitter extends Fragment {
}
