/*
 * Robolectric tests of the retailer's bill payment screens against the in-process test backend.
 * Each test logs in as the retailer, opens a bill screen from its home tile, picks an operator
 * from the screen's dialog list and fills its fields; fill, submit and pay build on each other in
 * that order. Payments are checked through the message shown, the backend's transaction count and
 * balance, and for some screens the stored preference and the home's balance text. Refusals check
 * that no transaction reached the backend.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import app.zenmero.wallet.Activity.Retailer.Broadband;
import app.zenmero.wallet.Activity.Retailer.Credit_card;
import app.zenmero.wallet.Activity.Retailer.Electricity;
import app.zenmero.wallet.Activity.Retailer.Emi;
import app.zenmero.wallet.Activity.Retailer.Gst;
import app.zenmero.wallet.Activity.Retailer.Tax;
import app.zenmero.wallet.Activity.Retailer.Traffic_challan;
import app.zenmero.wallet.Activity.Retailer.Water;
import app.zenmero.wallet.Activity.Retailer.datacard;
import app.zenmero.wallet.Activity.common.Dashboard;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @Before
    public void server() {
        // freshServer runs before every test, and the assertions below treat the transaction count
        // as starting from zero.
        freshServer();
    }

    /** Opens the bill screen from the retailer home, picks the operator (none when null) and fills the fields
     *  (id, text pairs). */
    private static Activity fill(int tile, Class<? extends Activity> type,
                                 Supplier<RecyclerView> operators, String operator, Object... fields) {
        Activity screen = open(login(RETAILER), tile, type);
        // A null operator skips the dialog, leaving the screen with no operator chosen.
        if (operator != null) {
            tap(screen, R.id.select_op);
            // operators is a Supplier so its RecyclerView is fetched only after tapping select_op,
            // not when the test builds the arguments.
            tapRow(operators.get(), operator, R.id.cv);
        }
        // fields alternates view id and text, e.g. (R.id.amount, "1000") types 1000 into the
        // amount box; an odd count would fail on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) type(screen, (Integer) fields[i], (String) fields[i + 1]);
        return screen;
    }

    /** Fills the bill screen as fill does and submits. */
    private static Activity submit(int tile, Class<? extends Activity> type,
                                   Supplier<RecyclerView> operators, String operator, Object... fields) {
        Activity screen = fill(tile, type, operators, operator, fields);
        tap(screen, R.id.submit);
        return screen;
    }

    /** Pays a bill and checks the server's message, its record, the new balance, and where the screen keeps it. */
    private static void pay(boolean storesBalance, String balance, int tile, Class<? extends Activity> type,
                            Supplier<RecyclerView> operators, String operator, Object... fields) {
        String msg = awaitMessage(submit(tile, type, operators, operator, fields));
        // The transaction id after the prefix is not checked.
        assertTrue(msg, msg.startsWith("Transaction successful. Txn id "));
        // Exactly one record shows the submit was sent once.
        assertEquals(1, Backend.count("transactions"));
        assertEquals(balance, Backend.currentBalance(RETAILER));
        // When true, the screen must also have written the new balance to the Mypreference file
        // and to Dashboard's static bal_tv.
        if (storesBalance) {
            assertEquals(balance, RuntimeEnvironment.getApplication()
                    .getSharedPreferences("Mypreference", Context.MODE_PRIVATE).getString("currentBalance", null));
            assertEquals(balance, Dashboard.bal_tv.getText().toString());
        }
    }

    @Test
    public void paysElectricity() {
        // The expected balance differs per bill type for the same 1000 amount; each value is what
        // Backend leaves after that payment.
        pay(true, "4005.00", R.id.electricity, Electricity.class, () -> Electricity.AlertDialog.rv, "BSES Rajdhani",
                R.id.mobile, "CN123456", R.id.amount, "1000", R.id.usc_no, "USC77", R.id.cname, "Asha");
    }

    @Test
    public void paysWater() {
        pay(true, "4004.00", R.id.water, Water.class, () -> Water.AlertDialog.rv, "Delhi Jal Board",
                R.id.mobile_no, "CAN42", R.id.name, "Asha", R.id.mobile, "9812345678", R.id.amount, "1000");
    }

    @Test
    public void paysEmi() {
        pay(true, "4003.00", R.id.emi, Emi.class, () -> Emi.AlertDialog.rv, "Bajaj Finance",
                R.id.loan_no, "LN900", R.id.cname, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000");
    }

    @Test
    public void paysCreditCard() {
        // The credit card, broadband and traffic challan screens are checked on the backend only,
        // not in preferences or the home balance.
        pay(false, "4002.00", R.id.credit_card, Credit_card.class, () -> Credit_card.AlertDialog.rv, "Credit Card Bill",
                R.id.card_no, "4111111111111111", R.id.acc_no, "AC55", R.id.mobile_no, "9812345678", R.id.amount, "1000");
    }

    @Test
    public void paysBroadband() {
        pay(false, "4010.00", R.id.broadband, Broadband.class, () -> Broadband.AlertDialog.rv, "ACT Fibernet",
                R.id.loan_no, "BB12", R.id.name, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000");
    }

    @Test
    public void paysTrafficChallan() {
        // Traffic challan leaves a balance with paise, 4002.50, so the exact two-decimal string is
        // compared.
        pay(false, "4002.50", R.id.challan, Traffic_challan.class, () -> Traffic_challan.AlertDialog.rv,
                "Delhi Traffic Police", R.id.loan_no, "CH7", R.id.name, "Asha", R.id.mobile_no, "9812345678",
                R.id.amount, "1000");
    }

    @Test
    public void emptyAccountNumberIsRefusedBeforeSending() {
        // The account number (acc_no) is the one field left out of this form.
        assertEquals("Please enter your account number.", awaitMessage(submit(R.id.credit_card, Credit_card.class,
                () -> Credit_card.AlertDialog.rv, "Credit Card Bill", R.id.card_no, "4111111111111111",
                R.id.mobile_no, "9812345678", R.id.amount, "1000")));
        // Zero records shows the check happened on the device, before any request.
        assertEquals(0, Backend.count("transactions"));
    }

    /** A bill form filled but with no operator picked is refused before sending. */
    private static void refusedWithoutOperator(int tile, Class<? extends Activity> type, Object... fields) {
        // Passing null for both supplier and operator means the operator dialog is never opened.
        assertEquals("Please select operator.", awaitMessage(submit(tile, type, null, null, fields)));
        assertEquals(0, Backend.count("transactions"));
    }

    @Test
    public void billsWithNoOperatorPickedAreRefused() {
        // Water and electricity are not checked here for a missing operator; only these four
        // screens are.
        refusedWithoutOperator(R.id.emi, Emi.class,
                R.id.loan_no, "LN900", R.id.cname, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000");
        refusedWithoutOperator(R.id.credit_card, Credit_card.class,
                R.id.card_no, "4111111111111111", R.id.acc_no, "AC55", R.id.mobile_no, "9812345678", R.id.amount, "1000");
        refusedWithoutOperator(R.id.broadband, Broadband.class,
                R.id.loan_no, "BB12", R.id.name, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000");
        refusedWithoutOperator(R.id.challan, Traffic_challan.class,
                R.id.loan_no, "CH7", R.id.name, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000");
    }

    @Test
    public void serverRefusesABillAboveTheBalance() {
        // Sets the retailer's balances so the 1000 bill cannot be covered.
        Backend.setBalances(RETAILER, "50.00", "0.00");
        Activity screen = submit(R.id.electricity, Electricity.class, () -> Electricity.AlertDialog.rv, "BSES Rajdhani",
                R.id.mobile, "CN123456", R.id.amount, "1000", R.id.usc_no, "USC77", R.id.cname, "Asha");
        assertEquals("Insufficient balance", awaitMessage(screen));
        // A refused payment must not close the bill screen.
        assertTrue(!screen.isFinishing());
        assertEquals("50.00", Backend.currentBalance(RETAILER));
        // The refusal comes from the server, yet no transaction is recorded and the balance is
        // unchanged.
        assertEquals(0, Backend.count("transactions"));
    }

    /** A filled bill screen submitted while the server is down says so, and nothing is paid. */
    private static void unreachable(Activity screen) {
        // Only the submit runs with the server down; the form was filled while it was up.
        Backend.down = true;
        tap(screen, R.id.submit);
        assertEquals("Unable to reach the server.", awaitMessage(screen));
        // Restored before the next screen in the same test is filled.
        Backend.down = false;
        assertEquals(0, Backend.count("transactions"));
    }

    @Test
    public void billsSentToADownServerSaySo() {
        // fill, not submit, so the submit inside unreachable is the only request made while the
        // server is down.
        unreachable(fill(R.id.electricity, Electricity.class, () -> Electricity.AlertDialog.rv, "BSES Rajdhani",
                R.id.mobile, "CN123456", R.id.amount, "1000", R.id.usc_no, "USC77", R.id.cname, "Asha"));
        unreachable(fill(R.id.water, Water.class, () -> Water.AlertDialog.rv, "Delhi Jal Board",
                R.id.mobile_no, "CAN42", R.id.name, "Asha", R.id.mobile, "9812345678", R.id.amount, "1000"));
        unreachable(fill(R.id.emi, Emi.class, () -> Emi.AlertDialog.rv, "Bajaj Finance",
                R.id.loan_no, "LN900", R.id.cname, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000"));
        unreachable(fill(R.id.credit_card, Credit_card.class, () -> Credit_card.AlertDialog.rv, "Credit Card Bill",
                R.id.card_no, "4111111111111111", R.id.acc_no, "AC55", R.id.mobile_no, "9812345678", R.id.amount, "1000"));
        unreachable(fill(R.id.broadband, Broadband.class, () -> Broadband.AlertDialog.rv, "ACT Fibernet",
                R.id.loan_no, "BB12", R.id.name, "Asha", R.id.mobile_no, "9812345678", R.id.amount, "1000"));
        unreachable(fill(R.id.challan, Traffic_challan.class, () -> Traffic_challan.AlertDialog.rv,
                "Delhi Traffic Police", R.id.loan_no, "CH7", R.id.name, "Asha", R.id.mobile_no, "9812345678",
                R.id.amount, "1000"));
    }

    /**
     * These tiles are only checked to open their screens; nothing is paid.
     */
    @Test
    public void gstTaxAndDatacardTilesOpenTheirPages() {
        Dashboard dashboard = login(RETAILER);
        open(dashboard, R.id.gst, Gst.class);
        open(dashboard, R.id.tax, Tax.class);
        open(dashboard, R.id.datacard, datacard.class);
    }
}
