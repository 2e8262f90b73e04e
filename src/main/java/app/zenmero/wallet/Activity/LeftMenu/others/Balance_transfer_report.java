package app.zenmero.wallet.Activity.LeftMenu.others;

import android.os.Bundle;
import android.widget.TextView;

import app.zenmero.wallet.Activity.LeftMenu.Common.Recv_bal_report;
import app.zenmero.wallet.R;

/** The balance the distributor transferred to members: the received-balance report, asked of TransferReport. */
public class Balance_transfer_report extends Recv_bal_report {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        report = R.string.TransferReport;
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("Balance transferred");
    }
}
