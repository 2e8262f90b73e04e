/*
 * Drives the app's Login and Dashboard screens under Robolectric against the local backend, which
 * is reseeded before each test. It checks that the retailer, distributor and API user each land on
 * their own home fragment and drawer entries, and that login rejects empty fields and a wrong
 * password with snackbar messages. It also checks that tapping the balance fetches it again and
 * that logout clears the stored session so a later login still works.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Activity.common.Login;
import app.zenmero.wallet.Fragment.APIuser.Dashboard_frag_api;
import app.zenmero.wallet.Fragment.others.Dashboard_frag_other;
import app.zenmero.wallet.Fragment.retailer.dashboard_frag_retailer;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        // Backend.start keeps the state of a server that is already running, so the reset inside
        // this call is what restores the seeded users and balances and ends sessions left by the
        // previous test.
        freshServer();
    }

    private static Fragment home(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; an id missing from the
     * Dashboard layout would throw here rather than return false.
     */
    private static boolean shown(Dashboard dashboard, int id) {
        return dashboard.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachUserTypeGetsItsHomeAndDrawer() {
        Dashboard retailer = login(RETAILER);
        assertTrue(home(retailer) instanceof dashboard_frag_retailer);
        assertEquals("5000.00", ((TextView) retailer.findViewById(R.id.balance)).getText().toString());
        assertTrue(shown(retailer, R.id.payment_req) && shown(retailer, R.id.helpline));
        assertTrue(!shown(retailer, R.id.rcvd_payment_request) && !shown(retailer, R.id.bank_detail));

        Dashboard distributor = login(DISTRIBUTOR);
        assertTrue(home(distributor) instanceof Dashboard_frag_other);
        assertTrue(shown(distributor, R.id.rcvd_payment_request) && shown(distributor, R.id.bank_detail));
        assertTrue(!shown(distributor, R.id.payment_req));

        Dashboard api = login(API_USER);
        assertTrue(home(api) instanceof Dashboard_frag_api);
        assertEquals("Pay Api Services", ((TextView) api.findViewById(R.id.name)).getText().toString());
        assertTrue(shown(api, R.id.operator_code) && !shown(api, R.id.commission_rate));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // A new Login activity is built for each case, so text typed for an earlier case cannot
        // leak into the next check.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login, R.id.login);
        assertEquals("Please enter mobile number.", awaitMessage(login));

        login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.mobile, RETAILER);
        tap(login, R.id.login);
        assertEquals("Please enter password.", awaitMessage(login));

        login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.mobile, RETAILER);
        type(login, R.id.password, "wrong");
        tap(login, R.id.login);
        // This text is what the backend's login sends back as the Fail message when the password
        // does not match, and the screen must stay open.
        assertEquals("Invalid mobile number or password", awaitMessage(login));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void tappingTheBalanceRefreshesIt() {
        Dashboard dashboard = login(API_USER);
        // Only the server's copy changes, and the reply comes back through the main looper, so the
        // screen's text is polled with until instead of being read right after the tap.
        Backend.setBalances(API_USER, "4321.00", "100.00");
        tap(dashboard, R.id.blnc);
        TextView balance = dashboard.findViewById(R.id.balance);
        until(() -> balance.getText().toString().equals("4321.00"));
        assertTrue(shown(dashboard, R.id.bal));
        assertEquals("Balance: 4321.00", ((TextView) home(dashboard).getView().findViewById(R.id.blnc)).getText().toString());
    }

    @Test
    public void logoutReturnsToLogin() {
        Dashboard dashboard = login(RETAILER);
        tap(dashboard, R.id.logout);
        Dashboard.AlertDialog.ok.performClick();
        assertTrue(dashboard.isFinishing());
        Login login = next(dashboard, Login.class);
        // After logout the Mypreference file must hold no keys at all.
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        assertTrue(session.getAll().isEmpty());

        type(login, R.id.mobile, RETAILER);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.login);
        // Login finishing itself is the sign that the reply was handled and the Dashboard was
        // started.
        until(login::isFinishing);
        assertEquals("5000.00", ((TextView) next(login, Dashboard.class).findViewById(R.id.balance)).getText().toString());
    }
}
