/*
 * Robolectric tests that drive the dashboard's side-menu screens against a reset backend. Each
 * test logs in as a role, taps a menu entry and picks up the activity that tap started. It then
 * types into fields and checks the messages shown, what was stored locally and what the backend
 * holds. Each next(...) call relies on the tap just before it having started that activity. The
 * cell helper lays a RecyclerView out and reads one view from the row containing a given text, so
 * report tests can check figures per operator or per sender.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.zenmero.wallet.Activity.LeftMenu.Common.Bank_details;
import app.zenmero.wallet.Activity.LeftMenu.Common.Change_password;
import app.zenmero.wallet.Activity.LeftMenu.Common.Contact_us;
import app.zenmero.wallet.Activity.LeftMenu.Common.Feedback;
import app.zenmero.wallet.Activity.LeftMenu.Common.Margin_rate;
import app.zenmero.wallet.Activity.LeftMenu.Common.Payment_request;
import app.zenmero.wallet.Activity.LeftMenu.Common.Recv_bal_report;
import app.zenmero.wallet.Activity.LeftMenu.Common.Update_profile;
import app.zenmero.wallet.Activity.Retailer.Electricity;
import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Activity.common.Login;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Runs before every test, so each test sees the backend as freshServer leaves it and not as an
     * earlier test's writes left it.
     */
    @Before
    public void server() {
        freshServer();
    }

    /** Lays the list out and returns the text of view `id` in the row that shows `rowText`. */
    private static String cell(RecyclerView list, String rowText, int id) {
        // Width is fixed at 1080 px and height capped at 20000 px with AT_MOST, so the list can
        // grow tall enough to attach rows that a phone-sized screen would not show. Without this
        // measure and layout pass getChildCount() can be 0 and every lookup would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches a case-insensitive substring of each view's text, so a
            // longer label that contains rowText also matches, and the first matching row is used.
            list.getChildAt(i).findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
            // The id is read from the same row that matched, so rows with identical columns are
            // told apart only by rowText; the cast requires id to name a TextView.
            if (!found.isEmpty()) return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
        }
        // Reached when no laid-out row contains rowText; the test then fails with the text that
        // was searched for.
        throw new AssertionError("no row shows " + rowText);
    }

    @Test
    public void contactAndBankPagesOpenAndGoBack() {
        Dashboard distributor = login(DISTRIBUTOR);
        tap(distributor, R.id.contactus);
        Contact_us contact = next(distributor, Contact_us.class);
        tap(contact, R.id.back);
        // isFinishing() is checked straight after the tap, so the back button has to finish the
        // page itself.
        assertTrue(contact.isFinishing());
        tap(distributor, R.id.bank_detail);
        Bank_details bank = next(distributor, Bank_details.class);
        tap(bank, R.id.back);
        assertTrue(bank.isFinishing());
    }

    @Test
    public void changedPasswordLogsIn() {
        Dashboard dashboard = login(RETAILER);
        // The three submits check the validation order: a missing old password is reported first,
        // then the mismatch between 5678 and 5679, and only a matching pair gets the success
        // message.
        tap(dashboard, R.id.change_password);
        Change_password screen = next(dashboard, Change_password.class);
        tap(screen, R.id.submit);
        assertEquals("Please enter old password.", awaitMessage(screen));
        type(screen, R.id.old_password, PASSWORD);
        type(screen, R.id.new_password, "5678");
        type(screen, R.id.confirm_password, "5679");
        tap(screen, R.id.submit);
        assertEquals("New password and confirm password do not match.", awaitMessage(screen));
        type(screen, R.id.confirm_password, "5678");
        tap(screen, R.id.submit);
        assertEquals("Password changed successfully", awaitMessage(screen));

        // A new Login activity is built directly, and the retailer signs in with the new password
        // 5678. Login finishing and starting a Dashboard shows that the backend accepted the
        // changed password.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.mobile, RETAILER);
        type(login, R.id.password, "5678");
        tap(login, R.id.login);
        until(login::isFinishing);
        next(login, Dashboard.class);
    }

    @Test
    public void profileUpdateStoresTheNewCompanyName() {
        Dashboard dashboard = login(API_USER);
        tap(dashboard, R.id.update_profile);
        Update_profile screen = next(dashboard, Update_profile.class);
        // The form is prefilled with the API user's stored company name and address before
        // anything is typed.
        assertEquals("Pay Api Services", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
        assertEquals("Noida", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        type(screen, R.id.company_name, "Pay Api Hub");
        type(screen, R.id.email, "hub@example.com");
        tap(screen, R.id.submit);
        assertEquals("Profile updated successfully", awaitMessage(screen));
        // The new name must reach both the local Mypreference store and the backend; a fresh login
        // then shows it in the dashboard's name view.
        assertEquals("Pay Api Hub", screen.getSharedPreferences("Mypreference", Context.MODE_PRIVATE).getString("companyName", null));
        assertEquals("Pay Api Hub", ((TextView) login(API_USER).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void feedbackIsSent() {
        Dashboard dashboard = login(RETAILER);
        tap(dashboard, R.id.feedback);
        Feedback screen = next(dashboard, Feedback.class);
        type(screen, R.id.message, "Works well");
        tap(screen, R.id.submit);
        assertEquals("Thank you for your feedback", awaitMessage(screen));
        // One submit yields exactly one feedback record, because the backend was reset before the
        // test.
        assertEquals(1, Backend.count("feedback"));
    }

    @Test
    public void paymentRequestGoesToTheParent() {
        Dashboard dashboard = login(RETAILER);
        tap(dashboard, R.id.payment_req);
        Payment_request screen = next(dashboard, Payment_request.class);
        type(screen, R.id.amount, "1000");
        type(screen, R.id.mode, "NEFT");
        tap(screen, R.id.submit);
        // Amount and mode are accepted, and the missing reference number is the check that fires.
        assertEquals("Please enter reference number.", awaitMessage(screen));
        type(screen, R.id.reference, "UTR000999");
        tap(screen, R.id.submit);
        assertTrue(awaitMessage(screen).startsWith("Payment request sent"));
        assertEquals(2, Backend.count("requests"));
    }

    @Test
    public void marginsShowAPaymentMadeInTheApp() {
        Dashboard dashboard = login(RETAILER);
        // The electricity tile belongs to the home fragment hosted in R.id.frame, so it is looked
        // up through that fragment's view and clicked directly.
        View home = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        home.findViewById(R.id.electricity).performClick();
        Electricity bill = next(dashboard, Electricity.class);
        tap(bill, R.id.select_op);
        // The operator list sits in a dialog whose RecyclerView is a static field on Electricity,
        // so the row is tapped through that field.
        tapRow(Electricity.AlertDialog.rv, "BSES Rajdhani", R.id.cv);
        type(bill, R.id.mobile, "9811111111");
        type(bill, R.id.usc_no, "USC12345");
        type(bill, R.id.cname, "Ravi");
        type(bill, R.id.amount, "500");
        tap(bill, R.id.submit);
        // Waiting for the bill screen to finish makes sure the payment has completed before the
        // margins page is opened.
        until(bill::isFinishing);

        tap(dashboard, R.id.commission_rate);
        Margin_rate margins = next(dashboard, Margin_rate.class);
        RecyclerView rv = margins.findViewById(R.id.rv);
        // The adapter is attached only once the server's reply has been handled, so waiting for it
        // keeps cell from reading an empty list.
        until(() -> rv.getAdapter() != null);
        assertEquals("500.00", cell(rv, "BSES Rajdhani", R.id.ramount));
        assertEquals("₹2.50", cell(rv, "BSES Rajdhani", R.id.camount));
        // An operator with no payment in this test still has a row, and its amount column shows
        // 0.00.
        assertEquals("0.00", cell(rv, "Airtel Postpaid", R.id.ramount));
    }

    @Test
    public void receivedBalanceReportShowsATransfer() {
        Dashboard retailer = login(RETAILER);
        tap(retailer, R.id.rcvd_balance);
        // Before any transfer, the report shows only the no-record message.
        assertEquals("No record found.", awaitMessage(next(retailer, Recv_bal_report.class)));

        Dashboard distributor = login(DISTRIBUTOR);
        // The distributor sends 250 to the retailer, and the retailer then logs in again so the
        // report is opened from a new dashboard.
        sendBalance(distributor, RETAILER, "250");

        retailer = login(RETAILER);
        tap(retailer, R.id.rcvd_balance);
        RecyclerView rv = next(retailer, Recv_bal_report.class).findViewById(R.id.rv);
        until(() -> rv.getAdapter() != null);
        assertEquals("₹ 250.00", cell(rv, "Gupta Distributors", R.id.amount));
        // The row is found by the sender's name, and its mobile column must equal the DISTRIBUTOR
        // number, which ties the transfer to its sender.
        assertEquals(DISTRIBUTOR, cell(rv, "Gupta Distributors", R.id.mob_no));
    }
}
