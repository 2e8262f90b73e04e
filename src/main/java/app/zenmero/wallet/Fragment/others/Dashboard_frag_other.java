package app.zenmero.wallet.Fragment.others;

import androidx.fragment.app.Fragment;

public class Dashboard_frag_other extends Fragment {
}
