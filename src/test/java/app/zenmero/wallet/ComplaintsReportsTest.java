/*
 * Robolectric tests for complaints, the distributor's transfer report, the API user's operator
 * code list and adding money through the payment gateway screen. Each test logs in as one of the
 * test users, opens a screen from the home, and waits on adapters, shown messages or the backend.
 * The add money test switches the payment SDK's static paid flag by reflection to get a successful
 * checkout and resets it afterwards.
 */
package app.zenmero.wallet;

import static org.robolectric.Shadows.shadowOf;
import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gocashfree.cashfreesdk.CFPaymentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import app.zenmero.wallet.Activity.LeftMenu.Api.operator_code;
import app.zenmero.wallet.Activity.LeftMenu.Retailer.Complan_list_ret;
import app.zenmero.wallet.Activity.LeftMenu.others.Balance_transfer_report;
import app.zenmero.wallet.Activity.LeftMenu.others.Complain_other;
import app.zenmero.wallet.Activity.Retailer.Paymentgateway;
import app.zenmero.wallet.Activity.common.Dashboard;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsReportsTest {

    @Before
    public void server() {
        freshServer();
    }

    /** Whether a row of the list has a column showing exactly this text. */
    private static boolean listed(ListView list, String text) {
        // Each adapter item is a map of column to text; containsValue matches a whole value, not a
        // substring.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Map<?, ?>) list.getAdapter().getItem(i)).containsValue(text)) return true;
        return false;
    }

    private static void raise(Complan_list_ret screen, String complaint) {
        ListView list = screen.findViewById(R.id.list);
        // The list must finish its first load before a complaint is typed and sent.
        until(() -> list.getAdapter() != null);
        type(screen, R.id.complain, complaint);
        tap(screen, R.id.submit);
        assertTrue(awaitMessage(screen).startsWith("Complaint registered"));
        // Waits until the submitted complaint shows up as a row in the list.
        until(() -> listed(list, complaint));
    }

    @Test
    public void complaintsAreRaisedAndListedPerUser() {
        Dashboard retailer = login(RETAILER);
        tap(retailer, R.id.complain_list_ret);
        raise(next(retailer, Complan_list_ret.class), "Recharge not received");

        Dashboard distributor = login(DISTRIBUTOR);
        tap(distributor, R.id.complaint_other);
        Complain_other screen = next(distributor, Complain_other.class);
        raise(screen, "Member balance wrong");
        // The distributor sees one complaint though the backend holds two, so each user's list
        // holds only that user's complaints.
        assertEquals(1, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(2, Backend.count("complaints"));
    }

    @Test
    public void transferReportShowsTheBalanceSent() {
        Dashboard distributor = login(DISTRIBUTOR);
        tap(distributor, R.id.balance_transferred);
        // Before any transfer the report shows only a no-record message.
        assertEquals("No record found.", awaitMessage(next(distributor, Balance_transfer_report.class)));

        sendBalance(distributor, OTHER_RETAILER, "250");

        tap(distributor, R.id.balance_transferred);
        Balance_transfer_report report = next(distributor, Balance_transfer_report.class);
        RecyclerView rv = report.findViewById(R.id.rv);
        until(() -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        // tapRow is used here to find a row showing the amount and then the receiving number.
        tapRow(rv, "₹ 250.00", R.id.mob_no);
        tapRow(rv, OTHER_RETAILER, R.id.mob_no);
    }

    @Test
    public void apiUserSeesOperatorIdsAndCodes() {
        Dashboard api = login(API_USER);
        tap(api, R.id.operator_code);
        ListView list = next(api, operator_code.class).findViewById(R.id.list);
        // 16 operator rows; the checked row pairs a name with its id, code and service text.
        assertEquals(16, list.getAdapter().getCount());
        assertTrue(listed(list, "Tata Play") && listed(list, "Id 6   Code TPD   DTH"));
    }

    private static Paymentgateway addMoney(Dashboard dashboard) {
        tap(dashboard, R.id.add_money);
        Paymentgateway screen = next(dashboard, Paymentgateway.class);
        type(screen, R.id.msg, "500");
        type(screen, R.id.mail, "shop@example.com");
        type(screen, R.id.mobile, RETAILER);
        tap(screen, R.id.submit);
        return screen;
    }

    @Test
    public void addMoneyCreditsOnlyAPaidCheckout() throws Exception {
        Dashboard dashboard = login(RETAILER);
        // With paid left false the checkout fails and the balance stays at 5000.00.
        assertEquals("Payment failed", awaitMessage(addMoney(dashboard)));
        assertEquals("5000.00", Backend.currentBalance(RETAILER));

        Field paid = CFPaymentService.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // setAccessible lets reflection write the field whatever its access; null is the target
        // because the field is static.
        paid.set(null, true);
        try {
            Paymentgateway screen = addMoney(dashboard);
            // The credit is checked only after the screen starts its next activity, the Dashboard
            // read below.
            until(() -> shadowOf(screen).peekNextStartedActivity() != null);
            // 5000.00 plus the 500 typed on the form.
            assertEquals("5500.00", Backend.currentBalance(RETAILER));
            assertEquals("5500.00", ((TextView) next(screen, Dashboard.class).findViewById(R.id.balance)).getText().toString());
        } finally {
            // Reset in finally so later tests see failing checkouts even if an assertion above
            // fails.
            paid.set(null, false);
        }
    }
}
