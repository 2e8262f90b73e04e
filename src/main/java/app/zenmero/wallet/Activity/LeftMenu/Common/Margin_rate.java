package app.zenmero.wallet.Activity.LeftMenu.Common;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Adapter.Retailer.operators_comm_;
import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Per operator, what this user paid through it and the commission earned on it: a report list of MarginRate. */
public class Margin_rate extends Recv_bal_report {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        report = R.string.MarginRate;
        screen = R.layout.activity_margin_rate;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new operators_comm_(getApplicationContext(), rows);
    }
}
