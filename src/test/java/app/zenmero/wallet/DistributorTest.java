/*
 * Robolectric tests of the distributor's Dashboard, whose screens are fragments swapped in the
 * frame container: the member list, send balance, revert balance and member orders, plus the
 * received payment requests screen. Helpers find the fragment in the frame, wait until it has a
 * view or a loaded adapter, and read texts from rows. Tests drive the screens by tapping and
 * typing, then check messages, backend balances and the texts shown, including after the activity
 * is recreated, while offline, and across paged loading.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.zenmero.wallet.Activity.LeftMenu.others.Rcvd_payment_request;
import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Others.user_list;
import app.zenmero.wallet.Fragment.others.Dashboard_frag_other;
import app.zenmero.wallet.Fragment.others.order_list;
import app.zenmero.wallet.Fragment.others.revert_balance;
import app.zenmero.wallet.Fragment.others.send_balance;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    @Before
    public void server() {
        freshServer();
    }

    @After
    public void clearSendSidemenu() {
        // send_sidemenu is static, so it is cleared after each test to keep one test's value out
        // of the next.
        Dashboard.send_sidemenu = null;
    }

    private static Fragment screen(Dashboard d) {
        return d.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Waits until Dashboard shows a screen of this type. */
    private static void shows(Dashboard d, Class<?> type) {
        // Both the fragment type and a created view are required, since a just-added fragment may
        // not have its view yet.
        until(() -> type.isInstance(screen(d)) && screen(d).getView() != null);
    }

    /** The home's member list once MemberList has been answered. */
    private static RecyclerView members(Dashboard d) {
        // The adapter is set only once the member list answer arrives, so a null adapter means
        // still loading.
        until(() -> screen(d) instanceof Dashboard_frag_other && screen(d).getView() != null
                && ((RecyclerView) screen(d).getView().findViewById(R.id.rv)).getAdapter() != null);
        return screen(d).getView().findViewById(R.id.rv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dashboard d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** The laid-out row that shows this text (in its view `id`), else a failure. */
    private static View row(RecyclerView rv, String text, int id) {
        tapRow(rv, text, id);
        // No end condition: this relies on tapRow having found the row, so some laid-out child
        // matches.
        for (int i = 0; ; i++) if (text(rv.getChildAt(i), id).equals(text)) return rv.getChildAt(i);
    }

    @Test
    public void memberListShowsTheMembersAndTogglesAStatus() {
        Dashboard d = login(DISTRIBUTOR);
        RecyclerView rv = members(d);
        // The distributor has two members.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(OTHER_RETAILER, text(row(rv, "Verma Telecom", R.id.name), R.id.phone));
        assertEquals("Active", text(row(rv, "Sharma Mobile Point", R.id.name), R.id.bttn));
        // Tapping the status button of an Active member changes it to Cancel.
        tapRow(rv, "Sharma Mobile Point", R.id.bttn);
        assertEquals("Member status changed to Cancel", awaitMessage(d));

        // A fresh login reloads the list from the server, showing the new status was stored there.
        Dashboard again = login(DISTRIBUTOR);
        assertEquals("Cancel", text(row(members(again), "Sharma Mobile Point", R.id.name), R.id.bttn));
        tap(again, R.id.send_bal);
        shows(again, send_balance.class);
        tap(again, R.id.home_ll);
        members(again);
        // Returning home must replace the send balance screen, not stack a second fragment on it.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.frame)).getChildCount());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void theStatusButtonStaysUsableOfflineAndOnARecycledRow() {
        Dashboard d = login(DISTRIBUTOR);
        RecyclerView rv = members(d);
        // With no active network, the status tap is refused on the device.
        shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow(rv, "Sharma Mobile Point", R.id.bttn);
        assertEquals("No Internet Connection.", awaitMessage(d));
        View row = row(rv, "Sharma Mobile Point", R.id.name);
        // After the offline refusal the button is shown again and the small loader hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.bttn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.loaderSmall).getVisibility());

        // A row holder that showed a deleted member is bound again for an active one.
        user_list.member.get(0).put("status", "Delete");
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.bttn).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.bttn).getVisibility());
    }

    /** Sends the amount to Sharma Mobile Point on the send balance screen opened from the home. */
    private static void send(Dashboard d, String amount) {
        members(d);
        tap(d, R.id.send_bal);
        shows(d, send_balance.class);
        type(d, R.id.mobile, RETAILER);
        type(d, R.id.amount, amount);
        tap(d, R.id.submit);
    }

    @Test
    public void sendBalanceMovesBothBalances() {
        Dashboard d = login(DISTRIBUTOR);
        // 20000.01 is just above the distributor's 20000.00 current balance, so the server refuses
        // it.
        send(d, "20000.01");
        assertEquals("Insufficient balance", awaitMessage(d));
        assertEquals("5000.00", Backend.currentBalance(RETAILER));
        type(d, R.id.amount, "100");
        // The same form is resent with a covered amount.
        tap(d, R.id.submit);
        until(() -> Backend.currentBalance(RETAILER).equals("5100.00"));
        // 20000.00 minus 100; the retailer gains the same 100, 5000.00 to 5100.00.
        assertEquals("19900.00", Backend.currentBalance(DISTRIBUTOR));
        // The member row shows the new balance with a rupee sign.
        assertEquals("₹ 5100.00", text(row(members(d), "Sharma Mobile Point", R.id.name), R.id.blnc));
        assertEquals("19900.00", text(d, R.id.balance));

        tapRow(members(d), "Verma Telecom", R.id.transfer);
        shows(d, send_balance.class);
        assertEquals(OTHER_RETAILER, text(d, R.id.mobile));
        // The utility toggle moves the utility balance instead: Verma Telecom goes from 300.00 to
        // 350.00 and the distributor from 5000.00 to 4950.00.
        tap(d, R.id.utility);
        type(d, R.id.amount, "50");
        tap(d, R.id.submit);
        until(() -> Backend.utilityBalance(OTHER_RETAILER).equals("350.00"));
        assertEquals("4950.00", Backend.utilityBalance(DISTRIBUTOR));
        assertEquals("₹ 350.00", text(row(members(d), "Verma Telecom", R.id.name), R.id.ublnc));
    }

    /** Asks 200 back from Verma Telecom on the revert balance screen opened from the home. */
    private static void revert200(Dashboard d) {
        members(d);
        tap(d, R.id.revert_bal);
        shows(d, revert_balance.class);
        type(d, R.id.mobile, OTHER_RETAILER);
        type(d, R.id.amount, "200");
        tap(d, R.id.submit);
    }

    @Test
    public void revertBalanceMovesBothBalancesAndClosesTheLoader() {
        Dashboard d = login(DISTRIBUTOR);
        revert200(d);
        // 200 moves back: Verma Telecom 1500.00 to 1300.00, the distributor 20000.00 to 20200.00.
        assertTrue(awaitMessage(d).startsWith("Balance reverted successfully"));
        assertEquals("1300.00", Backend.currentBalance(OTHER_RETAILER));
        assertEquals("20200.00", Backend.currentBalance(DISTRIBUTOR));

        tapRow(members(d), "Sharma Mobile Point", R.id.revert);
        shows(d, revert_balance.class);
        // A utility revert of 100 from Sharma Mobile Point: its utility 1000.00 becomes 900.00 and
        // the distributor's 5000.00 becomes 5100.00.
        tap(d, R.id.utility);
        type(d, R.id.amount, "100");
        tap(d, R.id.submit);
        assertTrue(awaitMessage(d).startsWith("Balance reverted successfully"));
        assertEquals("900.00", Backend.utilityBalance(RETAILER));
        assertEquals("5100.00", Backend.utilityBalance(DISTRIBUTOR));
        assertEquals("₹ 900.00", text(row(members(d), "Sharma Mobile Point", R.id.name), R.id.ublnc));
        // The reloaded home answers its own loaders in any order, so wait for all of them to close.
        until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aRevertOrSendAnsweredAfterTheScreenIsTurnedKeepsItsBalance() {
        // A controller over a Dashboard started with the login intent, so the activity can be
        // recreated mid-request.
        ActivityController<Dashboard> turned = Robolectric.buildActivity(Dashboard.class, login(DISTRIBUTOR).getIntent()).setup();
        Dashboard d = turned.get();
        revert200(d);
        // Recreated while the revert answer is still pending; the new balance must still be
        // stored.
        turned.recreate();
        // d is the old instance; the shared preferences are the same file either way.
        until(() -> "20200.00".equals(d.getSharedPreferences("Mypreference", Context.MODE_PRIVATE).getString("currentBalance", null)));
        assertEquals("1300.00", Backend.currentBalance(OTHER_RETAILER));

        send(turned.get(), "100");
        turned.recreate();
        // 20200.00 from the revert, less the 100 sent.
        until(() -> "20100.00".equals(d.getSharedPreferences("Mypreference", Context.MODE_PRIVATE).getString("currentBalance", null)));
    }

    @Test
    public void twoTypedDigitsBringSuggestions() {
        Dashboard d = login(DISTRIBUTOR);
        members(d);
        tap(d, R.id.revert_bal);
        shows(d, revert_balance.class);
        AutoCompleteTextView mobile = d.findViewById(R.id.mobile);
        type(d, R.id.mobile, "90");
        // Typing "90" is enough to fetch suggestions; both members match, and position 1 is Verma
        // Telecom.
        until(() -> mobile.getAdapter() != null && mobile.getAdapter().getCount() == 2);
        View row = mobile.getAdapter().getView(1, null, (ViewGroup) mobile.getParent());
        assertEquals(OTHER_RETAILER + " Verma Telecom", text(row, R.id.mobile) + " " + text(row, R.id.name));
    }

    @Test
    public void aReceivedRequestOpensSendBalanceFilledAndGoesOncePaid() {
        Dashboard d = login(DISTRIBUTOR);
        tap(d, R.id.rcvd_payment_request);
        Rcvd_payment_request requests = next(d, Rcvd_payment_request.class);
        ListView lv = requests.findViewById(R.id.lv);
        until(() -> lv.getAdapter() != null);
        shadowOf(lv).clickFirstItemContainingText("Verma Telecom");
        Dashboard paying = next(requests, Dashboard.class);
        // Tapping a request opens a new Dashboard on send balance, filled with the requester's
        // number and amount.
        shows(paying, send_balance.class);
        assertEquals(OTHER_RETAILER, text(paying, R.id.mobile));
        assertEquals("500.00", text(paying, R.id.amount));
        tap(paying, R.id.submit);
        assertTrue(awaitMessage(paying).startsWith("Balance transferred"));
        // Verma Telecom 1500.00 plus 500, and the distributor 20000.00 less 500.
        assertEquals("2000.00", Backend.currentBalance(OTHER_RETAILER));
        assertEquals("19500.00", Backend.currentBalance(DISTRIBUTOR));

        tap(paying, R.id.rcvd_payment_request);
        // The paid request no longer appears.
        assertEquals("No payment request found", awaitMessage(next(paying, Rcvd_payment_request.class)));
    }

    /** The members' orders opened from the distributor's home, once their first page is shown. */
    private static RecyclerView memberOrders(Dashboard d) {
        members(d);
        tap(d, R.id.member_orders);
        shows(d, order_list.class);
        RecyclerView rv = screen(d).getView().findViewById(R.id.rv);
        until(() -> rv.getAdapter() != null);
        // Waits for the first page by finding one of its rows.
        row(rv, "Shop Banner", R.id.p_name);
        return rv;
    }

    @Test
    public void anOrderPageLostToANetworkErrorIsAskedForAgain() throws Exception {
        placeOrders(RETAILER);
        Dashboard d = login(DISTRIBUTOR);
        RecyclerView rv = memberOrders(d);
        Backend.down = true;
        // A 300-pixel-high layout means the long scroll reaches the end of the list and asks for
        // the next page.
        rv.layout(0, 0, 1080, 300);
        rv.scrollBy(0, 20000);
        // The page request fails while the server is down, and the test waits for its error
        // message.
        awaitMessage(d);
        Backend.down = false;
        // Scrolling back up and down again reaches the end once more, which must request the lost
        // page again.
        rv.scrollBy(0, -20000);
        rv.scrollBy(0, 20000);
        // Ten rows of the first page plus the one on the second.
        until(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void memberOrdersListPagesThroughTheMembersOrders() throws Exception {
        placeOrders(RETAILER);
        Dashboard d = login(DISTRIBUTOR);
        RecyclerView rv = memberOrders(d);
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.layout(0, 0, 1080, 300);
        rv.scrollBy(0, 20000);
        until(() -> rv.getAdapter().getItemCount() == 11);
        row(rv, "Bluetooth Receipt Printer", R.id.p_name);
        row(rv, "Shop Banner", R.id.p_name);
        // A page past the end keeps the rows shown.
        View loading = screen(d).getView().findViewById(R.id.loadItemsLayout_recyclerView);
        rv.layout(0, 0, 1080, 300);
        rv.scrollBy(0, 20000);
        // The loading row becomes INVISIBLE once the empty page past the end is answered, and the
        // count stays 11.
        until(() -> loading.getVisibility() == View.INVISIBLE);
        assertEquals(11, rv.getAdapter().getItemCount());
    }
}
