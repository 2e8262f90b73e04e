/*
 * Wires each service tile to its activity through two parallel arrays: a tap on TILES[i] starts
 * SCREENS[i] with a new Intent from this fragment. Adding a service means adding its view id and
 * its activity class at the same index in both arrays.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Activity.Retailer.Broadband;
import app.zenmero.wallet.Activity.Retailer.Credit_card;
import app.zenmero.wallet.Activity.Retailer.DTH;
import app.zenmero.wallet.Activity.Retailer.Electricity;
import app.zenmero.wallet.Activity.Retailer.Emi;
import app.zenmero.wallet.Activity.Retailer.Gst;
import app.zenmero.wallet.Activity.Retailer.MoneyTransfer;
import app.zenmero.wallet.Activity.Retailer.Order_list;
import app.zenmero.wallet.Activity.Retailer.Outlet_otp;
import app.zenmero.wallet.Activity.Retailer.Product_;
import app.zenmero.wallet.Activity.Retailer.Recharge;
import app.zenmero.wallet.Activity.Retailer.Tax;
import app.zenmero.wallet.Activity.Retailer.Traffic_challan;
import app.zenmero.wallet.Activity.Retailer.Water;
import app.zenmero.wallet.Activity.Retailer.datacard;
import app.zenmero.wallet.R;

/** The retailer's home: one tile per service screen. */
public class dashboard_frag_retailer extends Fragment {

    /**
     * Pairs by index with SCREENS. For example, index 3 pairs R.id.water with Water.class. The
     * loop runs over TILES.length, so SCREENS must be at least as long.
     */
    private static final int[] TILES = {R.id.recharge, R.id.dth, R.id.electricity, R.id.water, R.id.emi,
            R.id.credit_card, R.id.broadband, R.id.challan, R.id.datacard, R.id.money_transfer, R.id.shop,
            R.id.orders, R.id.outlet, R.id.gst, R.id.tax};
    private static final Class<?>[] SCREENS = {Recharge.class, DTH.class, Electricity.class, Water.class, Emi.class,
            Credit_card.class, Broadband.class, Traffic_challan.class, datacard.class, MoneyTransfer.class, Product_.class,
            Order_list.class, Outlet_otp.class, Gst.class, Tax.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_retailer, container, false);
        for (int i = 0; i < TILES.length; i++) {
            // Copied into a final local on each pass because the anonymous listener can capture
            // only final or effectively final variables, and i changes.
            final Class<?> screen = SCREENS[i];
            // Every id must exist in fragment_dashboard_retailer. Otherwise findViewById returns
            // null and setting the listener throws.
            view.findViewById(TILES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        return view;
    }
}
