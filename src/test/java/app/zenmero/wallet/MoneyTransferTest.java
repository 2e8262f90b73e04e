/*
 * Robolectric tests of the retailer money-transfer flow, whose steps are fragments swapped into
 * R.id.framell of a single MoneyTransfer activity. The flow starts with a number lookup, then goes
 * either to registration and OTP for an unknown remitter or straight to the beneficiary list for a
 * known one. Every test starts from a reset backend, a retailer login and the MoneyTransfer screen
 * opened from the dashboard. Tests advance by typing, tapping submit and polling current() until
 * the expected fragment type appears. Backend.lastOtp, count and currentBalance let the tests read
 * what the server generated or stored.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.zenmero.wallet.Activity.Retailer.MoneyTransfer;
import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Retailer.beneficiary_list_adapter;
import app.zenmero.wallet.Fragment.retailer.add_beneficiary;
import app.zenmero.wallet.Fragment.retailer.beneficiary_list;
import app.zenmero.wallet.Fragment.retailer.otp_remitter;
import app.zenmero.wallet.Fragment.retailer.remitter_registration;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    /**
     * Looking up KNOWN leads straight to a list with one beneficiary. Looking up NEW leads to the
     * registration form.
     */
    private static final String KNOWN = "9800000001", NEW = "9811111111";
    private Dashboard dashboard;
    private MoneyTransfer screen;

    @Before
    public void openMoneyTransfer() {
        freshServer();
        dashboard = login(RETAILER);
        tap(dashboard, R.id.money_transfer);
        screen = next(dashboard, MoneyTransfer.class);
    }

    private Fragment current() {
        // Returns whichever step fragment currently sits in R.id.framell; tests check its type
        // because the steps replace one another in that container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.framell);
    }

    /** Types the remitter's number on the first screen and waits for the screen of type `then`. */
    private void lookUp(String mobile, Class<? extends Fragment> then) {
        type(screen, R.id.mobile, mobile);
        tap(screen, R.id.submit);
        // Polls because the lookup answer arrives asynchronously, and the fragment swap only
        // follows once it is handled.
        until(() -> then.isInstance(current()));
    }

    private void registerNewRemitter() {
        lookUp(NEW, remitter_registration.class);
        type(screen, R.id.rem_no, NEW);
        type(screen, R.id.rem_name, "Asha Rao");
        type(screen, R.id.rem_pin, "560001");
        tap(screen, R.id.submit);
        // Leaves the flow on the OTP step, with an OTP for NEW that Backend.lastOtp can return.
        until(() -> current() instanceof otp_remitter);
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv);
    }

    @Test
    public void newRemitterRegistersVerifiesAndReachesAnEmptyList() {
        registerNewRemitter();
        type(screen, R.id.otp, Backend.lastOtp(NEW));
        tap(screen, R.id.submit);
        until(() -> current() instanceof beneficiary_list);
        // An empty beneficiary list shows the R.id.empty view and has an adapter with 0 items.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOrWrongOtpIsRefused() {
        registerNewRemitter();
        tap(screen, R.id.submit);
        assertEquals("Please enter otp.", awaitMessage(screen));
        // Appending a digit makes the code differ from the real OTP, whatever that OTP is.
        type(screen, R.id.otp, Backend.lastOtp(NEW) + "9");
        tap(screen, R.id.submit);
        assertEquals("Invalid OTP", awaitMessage(screen));
        // A wrong OTP keeps the flow on the OTP step instead of moving on.
        assertTrue(current() instanceof otp_remitter);
    }

    @Test
    public void aKnownRemitterGoesStraightToTheList() {
        lookUp(KNOWN, beneficiary_list.class);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void leavingBeforeTheLookupAnswersIsQuiet() throws InterruptedException {
        // A separate activity is built from the same intent so its lifecycle can be driven to
        // destroy while the lookup is still in flight.
        ActivityController<MoneyTransfer> left = Robolectric.buildActivity(MoneyTransfer.class, screen.getIntent()).setup();
        type(left.get(), R.id.mobile, NEW);
        tap(left.get(), R.id.submit);
        left.pause().stop().destroy();
        // The reply reaches the main looper after the screen is gone.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addBeneficiary() {
        lookUp(KNOWN, beneficiary_list.class);
        tap(screen, R.id.add);
        until(() -> current() instanceof add_beneficiary);
        type(screen, R.id.bname, "Mohan Lal");
        type(screen, R.id.mobile, "9822222222");
        type(screen, R.id.acc, "50100012345678");
        type(screen, R.id.ifsc, "HDFC0000123");
        tap(screen, R.id.submit);
        until(() -> current() instanceof beneficiary_list);
        // Tapping the row fails the test unless the refreshed list shows Mohan Lal.
        tapRow(list(), "Mohan Lal", R.id.benf_name);
        // The result is two beneficiaries: the known remitter's single existing one plus the one
        // just added.
        assertEquals(2, Backend.count("beneficiaries"));
    }

    @Test
    public void transferToABeneficiaryDebitsAmountAndFee() {
        lookUp(KNOWN, beneficiary_list.class);
        tapRow(list(), "Sita Devi", R.id.Transfer);
        // The transfer dialog's widgets are static fields on the adapter. Its otp field is given
        // 100 and ok is clicked directly.
        beneficiary_list_adapter.AlertDialog.otp.setText("100");
        beneficiary_list_adapter.AlertDialog.ok.performClick();
        TextView balance = dashboard.findViewById(R.id.balance);
        // The dashboard's balance view must update to the debited value, and the backend must
        // report the same figure.
        until(() -> balance.getText().toString().equals("4890.00"));
        assertEquals("4890.00", Backend.currentBalance(RETAILER));
    }

    @Test
    public void validateABeneficiary() {
        lookUp(KNOWN, beneficiary_list.class);
        tapRow(list(), "Sita Devi", R.id.validate);
        beneficiary_list_adapter.DialogValidate.ok.performClick();
        assertEquals("Account verified. Name: SITA DEVI", awaitMessage(screen));
        assertEquals("4997.00", Backend.currentBalance(RETAILER));
    }

    @Test
    public void deleteABeneficiary() {
        lookUp(KNOWN, beneficiary_list.class);
        Fragment shown = current();
        tapRow(list(), "Sita Devi", R.id.Delete);
        // Deleting replaces the list fragment, so checking the type alone would succeed at once on
        // the old one. Comparing against shown waits for the new fragment.
        until(() -> current() != shown && current() instanceof beneficiary_list);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        // Zero beneficiaries remain because Sita Devi was the known remitter's only one.
        assertEquals(0, Backend.count("beneficiaries"));
    }
}
