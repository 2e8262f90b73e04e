/*
 * Hosts the money transfer screens in the framell container and starts with remitter_number.
 * load_firstfragment swaps a fragment in without a back stack entry, while load_fragment records
 * one. So Back returns to the previous fragment, and Back on the first fragment leaves the
 * activity.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Fragment.retailer.remitter_number;
import app.zenmero.wallet.R;

public class MoneyTransfer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        load_firstfragment(new remitter_number());
    }

    public void load_fragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framell, fragment).addToBackStack(null).commit();
    }

    public void load_firstfragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framell, fragment).commit();
    }
}
