/*
 * Robolectric tests of prepaid, postpaid and DTH recharges, plan browsing and offers, each
 * starting from a reset backend and a retailer's dashboard. Helpers open a recharge screen from
 * its home tile and pick an operator by tapping a row in the operator dialog, whose RecyclerView
 * is reached through a static field. paid then checks a completed transaction from the shown
 * message through to both balances. Plan and offer screens are started from the recharge screen
 * and must finish after a row is tapped. Finishing writes the chosen amount back into the caller's
 * amount field.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.zenmero.wallet.Activity.Retailer.Browse_plan;
import app.zenmero.wallet.Activity.Retailer.DTH;
import app.zenmero.wallet.Activity.Retailer.Offers;
import app.zenmero.wallet.Activity.Retailer.Recharge;
import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Retailer.state_code;
import app.zenmero.wallet.Fragment.retailer.frag_browse_plans;
import app.zenmero.wallet.Fragment.retailer.frag_postpaid;
import app.zenmero.wallet.Fragment.retailer.frag_prepaid;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private Dashboard dashboard;

    @Before
    public void start() {
        freshServer();
        dashboard = login(RETAILER);
    }

    /** Recharge from the home tile, with an operator picked on its prepaid tab. */
    private Recharge prepaid(String operator) {
        tap(dashboard, R.id.recharge);
        Recharge recharge = next(dashboard, Recharge.class);
        tap(recharge, R.id.select_op);
        // The dialog belongs to the prepaid fragment that Recharge shows first, so its list is
        // reached through frag_prepaid's static field.
        tapRow(frag_prepaid.AlertDialog.rv, operator, R.id.cv);
        return recharge;
    }

    private DTH dth(String operator) {
        tap(dashboard, R.id.dth);
        DTH dth = next(dashboard, DTH.class);
        tap(dth, R.id.select_op);
        tapRow(DTH.AlertDialog.rv, operator, R.id.cv);
        return dth;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks, in order, the success message, that the screen closed itself, the backend balance
     * and the dashboard's balance view. The last two must agree, so the dashboard has to refresh
     * after a payment.
     */
    private void paid(Activity screen, String balance) {
        assertTrue(awaitMessage(screen).startsWith("Transaction successful. Txn id "));
        assertTrue(screen.isFinishing());
        assertEquals(balance, Backend.currentBalance(RETAILER));
        assertEquals(balance, text(dashboard, R.id.balance));
    }

    private static void plansShown(Browse_plan browse) {
        // Browse_plan puts frag_browse_plans into R.id.frame once plans are available, and callers
        // wait for that swap before reading rows.
        until(() -> browse.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof frag_browse_plans);
    }

    @Test
    public void prepaidRechargeDebitsTheBalance() {
        Recharge recharge = prepaid("Airtel");
        tap(recharge, R.id.submit);
        // With an operator picked but nothing typed, the mobile-number check is the one reported.
        assertEquals("Please enter mobile number.", awaitMessage(recharge));
        type(recharge, R.id.mobile, "9876543210");
        type(recharge, R.id.amount, "199");
        tap(recharge, R.id.submit);
        paid(recharge, "4805.98");
    }

    @Test
    public void postpaidBillIsPaid() {
        tap(dashboard, R.id.recharge);
        Recharge recharge = next(dashboard, Recharge.class);
        tap(recharge, R.id.post);
        // The postpaid tab swaps its fragment into R.id.frame, and the operator is then picked
        // from that fragment's own dialog list.
        until(() -> recharge.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof frag_postpaid);
        tap(recharge, R.id.select_op);
        tapRow(frag_postpaid.AlertDialog.rv, "Airtel Postpaid", R.id.cv);
        type(recharge, R.id.mobile, "9876543210");
        type(recharge, R.id.amount, "500");
        tap(recharge, R.id.submit);
        paid(recharge, "4505.00");
    }

    @Test
    public void backAfterATabSwitchClosesRecharge() {
        tap(dashboard, R.id.recharge);
        Recharge recharge = next(dashboard, Recharge.class);
        tap(recharge, R.id.post);
        until(() -> recharge.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof frag_postpaid);
        // After a tab switch, a single back press must finish Recharge rather than only undo the
        // tab change.
        recharge.onBackPressed();
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void dthRechargeDebitsTheBalance() {
        DTH dth = dth("Tata Play");
        type(dth, R.id.mobile, "1234567890");
        type(dth, R.id.amount, "250");
        tap(dth, R.id.submit);
        paid(dth, "4758.75");
    }

    @Test
    public void prepaidPlanOfAStateFillsTheAmount() {
        Recharge recharge = prepaid("Airtel");
        tap(recharge, R.id.browse);
        Browse_plan browse = next(recharge, Browse_plan.class);
        // Prepaid plans are looked up per state, so a state row is picked before any plans appear.
        tapRow(browse.findViewById(R.id.rv), "Delhi NCR", R.id.cv);
        plansShown(browse);
        assertEquals(View.VISIBLE, browse.linear_scroll.getVisibility());
        LinearLayout tabs = browse.plans_layout;
        // Child 1 of plans_layout is the Talktime tab, and clicking it must reload the list so it
        // holds exactly one plan.
        assertEquals("Talktime", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // R.id.rv is looked up again on each poll, since the view holding that id can change once
        // the tab is switched.
        until(() -> browse.findViewById(R.id.rv) != null && ((RecyclerView) browse.findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        tapRow(browse.findViewById(R.id.rv), "₹ 100", R.id.amount);
        assertTrue(browse.isFinishing());
        // The amount of the tapped "₹ 100" row is written back into the recharge form as the bare
        // number.
        assertEquals("100", text(recharge, R.id.amount));
    }

    @Test
    public void dthPlanFillsTheAmount() {
        state_code.loader = null; // as in a fresh app: no state list was ever opened
        DTH dth = dth("Tata Play");
        tap(dth, R.id.browse);
        Browse_plan browse = next(dth, Browse_plan.class);
        // DTH plans are shown without picking a state row, even though no state list was ever
        // loaded.
        plansShown(browse);
        tapRow(browse.findViewById(R.id.rv), "₹ 350", R.id.amount);
        assertTrue(browse.isFinishing());
        assertEquals("350", text(dth, R.id.amount));
    }

    @Test
    public void offerFillsTheAmount() {
        Recharge recharge = prepaid("Jio");
        tap(recharge, R.id.offer);
        // Asking for offers without a mobile number is refused with the mobile prompt.
        assertEquals("Please enter mobile number.", awaitMessage(recharge));
        type(recharge, R.id.mobile, "9876543210");
        tap(recharge, R.id.offer);
        Offers offers = next(recharge, Offers.class);
        RecyclerView list = offers.findViewById(R.id.rv);
        until(() -> list.getAdapter() != null);
        tapRow(list, "₹ 219", R.id.amount);
        assertTrue(offers.isFinishing());
        assertEquals("219", text(recharge, R.id.amount));
    }

    @Test
    public void operatorWithoutPlansSaysNoRecordFound() {
        Recharge recharge = prepaid("Vi");
        tap(recharge, R.id.browse);
        Browse_plan browse = next(recharge, Browse_plan.class);
        tapRow(browse.findViewById(R.id.rv), "Delhi NCR", R.id.cv);
        // For Vi in Delhi NCR, Browse_plan closes itself and reports the missing plans through a
        // toast.
        until(browse::isFinishing);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }
}
