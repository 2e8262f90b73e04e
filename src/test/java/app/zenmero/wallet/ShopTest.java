/*
 * Robolectric tests of the retailer shop against a reset backend, covering the product list, cart,
 * orders, order-history paging, product images and outlet OTP registration. Most tests open a shop
 * screen from a fresh retailer login and wait until the server's reply has set a list's adapter.
 * They then tap rows and check the messages shown, the backend balance and backend counts. Setting
 * Backend.down makes requests fail, which exercises error handling for the shop load and for a
 * later order-history page. Two tests check what the shop leaves behind: its loading dialog and
 * its banner's Timer thread.
 */
package app.zenmero.wallet;

import static app.zenmero.wallet.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.zenmero.wallet.Activity.Retailer.Order_list;
import app.zenmero.wallet.Activity.Retailer.Outlet_otp;
import app.zenmero.wallet.Activity.Retailer.Product_;
import app.zenmero.wallet.Activity.Retailer.Product_View;
import app.zenmero.wallet.Activity.Retailer.cart;
import app.zenmero.wallet.Activity.Retailer.product_detail;
import app.zenmero.wallet.Activity.common.Dashboard;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void server() {
        freshServer();
    }

    /** The shop's product list once the server's reply is shown. */
    private static RecyclerView products(Product_ shop) {
        RecyclerView rv = shop.findViewById(R.id.rv);
        // The adapter is attached only after the product reply is handled, so once it is set the
        // rows can be laid out and read.
        until(() -> rv.getAdapter() != null);
        return rv;
    }

    private static product_detail detail(String product) {
        Product_ shop = open(login(RETAILER), R.id.shop, Product_.class);
        // Tapping a product row's ll1 view opens that product's detail page.
        tapRow(products(shop), product, R.id.ll1);
        return next(shop, product_detail.class);
    }

    /** Lays the list out and fails unless a row shows the text (tapping a view of that row that does nothing). */
    private static void shows(RecyclerView rv, String text, int plainView) {
        tapRow(rv, text, plainView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesTheProducts() {
        Product_ shop = open(login(RETAILER), R.id.shop, Product_.class);
        RecyclerView rv = products(shop);
        // The reset backend lists four products. Row 1 can be read by index only because the shows
        // call has already laid the list out.
        assertEquals(4, rv.getAdapter().getItemCount());
        shows(rv, "Thermal Paper Roll", R.id.p_img);
        View row = rv.getChildAt(1);
        assertEquals("PrintPro ₹ 40.00 10", text(row, R.id.b_name) + " " + text(row, R.id.cost) + " " + text(row, R.id.qty));
        // The banner pager has three pages.
        assertEquals(3, ((ViewPager) shop.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void refusesAQuantityBelowTheMinimum() {
        Product_ shop = open(login(RETAILER), R.id.shop, Product_.class);
        tapRow(products(shop), "Thermal Paper Roll", R.id.minus);
        // Pressing minus on a product already at its minimum quantity of 10 is refused with this
        // message.
        assertEquals("Minimum order quantity is 10", awaitMessage(shop));
    }

    @Test
    public void addsToCart() {
        Product_ shop = open(login(RETAILER), R.id.shop, Product_.class);
        tapRow(products(shop), "Thermal Paper Roll", R.id.add);
        assertEquals("Thermal Paper Roll added to cart", awaitMessage(shop));
        assertEquals(1, Backend.count("cart"));
    }

    @Test
    public void aShopThatCannotReachTheServerIsNotLeftBlocked() {
        Dashboard dashboard = login(RETAILER);
        // Down is set after login, so only the shop's own request fails; once the error message
        // shows, the loading dialog must no longer be visible.
        Backend.down = true;
        Product_ shop = open(dashboard, R.id.shop, Product_.class);
        awaitMessage(shop);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static long timerThreads() {
        // java.util.Timer names its thread Timer-N by default, so this counts the JVM's live Timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leavingTheShopStopsItsBannerTimer() {
        Dashboard dashboard = login(RETAILER);
        // The count is taken before the shop starts. The activity is then built from the intent
        // the dashboard started, so its lifecycle can be driven to destroy.
        long before = timerThreads();
        tap(dashboard, R.id.shop);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        ActivityController<Product_> shop = Robolectric.buildActivity(Product_.class, intent).setup();
        // Starting the shop adds exactly one Timer thread. After destroy, until polls because the
        // thread can end only after destroy has returned.
        assertEquals(before + 1, timerThreads());
        shop.pause().stop().destroy();
        until(() -> timerThreads() == before);
    }

    @Test
    public void ordersTheCart() {
        Product_ shop = open(login(RETAILER), R.id.shop, Product_.class);
        tapRow(products(shop), "Thermal Paper Roll", R.id.add);
        awaitMessage(shop);
        tap(shop, R.id.cart);
        cart basket = next(shop, cart.class);
        RecyclerView rv = basket.findViewById(R.id.rv);
        until(() -> rv.getAdapter() != null);
        // The cart row must show quantity 10 and a Pending status; the image views are tapped only
        // to locate the row.
        shows(rv, "Quantity: 10", R.id.img);
        shows(rv, "Pending", R.id.img);
        tap(basket, R.id.order);
        // After the order, the backend balance is debited, the backend cart is empty and a
        // Dashboard is started.
        assertEquals("Order placed successfully. Total 400.00", awaitMessage(basket));
        assertEquals("4600.00", Backend.currentBalance(RETAILER));
        assertEquals(0, Backend.count("cart"));
        next(basket, Dashboard.class);
    }

    @Test
    public void ordersFromTheDetailPageAndSeesItInMyOrders() {
        product_detail page = detail("Fingerprint Scanner");
        // The detail page shows the price with the rupee sign and two decimals.
        assertEquals("₹ 2400.00", ((TextView) page.findViewById(R.id.price)).getText().toString());
        tap(page, R.id.order);
        assertTrue(awaitMessage(page).startsWith("Order placed successfully. Order id "));
        assertEquals("2600.00", Backend.currentBalance(RETAILER));

        // A new login opens My orders. The new order shows its product name and Pending status,
        // and its edit control is hidden.
        Order_list orders = open(login(RETAILER), R.id.orders, Order_list.class);
        RecyclerView rv = orders.findViewById(R.id.rv);
        until(() -> rv.getAdapter() != null);
        shows(rv, "Fingerprint Scanner", R.id.status);
        shows(rv, "Pending", R.id.p_name);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.edit).getVisibility());
    }

    /** My orders' list once its first page is shown, laid out short enough to scroll. */
    private static RecyclerView firstPage(Order_list orders) {
        RecyclerView rv = orders.findViewById(R.id.rv);
        until(() -> rv.getAdapter() != null);
        // A height of 300 px makes the list shorter than its rows, so scrollBy can reach the end
        // and trigger loading of the next page.
        rv.layout(0, 0, 1080, 300);
        return rv;
    }

    @Test
    public void myOrdersKeepEarlierPagesWhenTheNextLoads() throws Exception {
        placeOrders(RETAILER);
        Order_list orders = open(login(RETAILER), R.id.orders, Order_list.class);
        RecyclerView rv = firstPage(orders);
        rv.scrollBy(0, 20000);
        // Growing to 11 items shows the next page was appended to the earlier rows rather than
        // replacing them.
        until(() -> rv.getAdapter().getItemCount() == 11);
        shows(rv, "Shop Banner", R.id.status);
    }

    @Test
    public void myOrdersLoadTheNextPageAfterAFailedOne() throws Exception {
        placeOrders(RETAILER);
        Order_list orders = open(login(RETAILER), R.id.orders, Order_list.class);
        RecyclerView rv = firstPage(orders);
        // The first page has already loaded, so only the next-page request fails, and the test
        // waits for its error message.
        Backend.down = true;
        rv.scrollBy(0, 20000);
        awaitMessage(orders);
        Backend.down = false;
        // Scrolling back up and then down again must retry the failed page, so one failure must
        // not stop paging.
        rv.scrollBy(0, -20000);
        rv.scrollBy(0, 20000);
        until(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void opensAProductImageFullSize() {
        product_detail page = detail("Shop Banner");
        ViewPager pager = page.findViewById(R.id.pager);
        // The Shop Banner detail pager holds four images. Clicking the first opens Product_View
        // with that image's URL as the key extra.
        assertEquals(4, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Product_View view = next(page, Product_View.class);
        assertTrue(view.getIntent().getStringExtra("key").endsWith("/img/product4_1.png"));
        // The small loader is hidden once the full-size image has finished loading.
        until(() -> view.findViewById(R.id.loaderSmall).getVisibility() == View.GONE);
    }

    @Test
    public void registersTheOutletWithTheRightOtpOnly() {
        Outlet_otp screen = open(login(RETAILER), R.id.outlet, Outlet_otp.class);
        assertEquals("OTP sent to your registered mobile number", awaitMessage(screen));
        // Picks whichever of two fixed codes differs from the real OTP, so the first submit is
        // always wrong.
        type(screen, R.id.otp, "000000".equals(Backend.lastOtp(RETAILER)) ? "111111" : "000000");
        tap(screen, R.id.submit_login);
        assertEquals("Invalid OTP", awaitMessage(screen));
        type(screen, R.id.otp, Backend.lastOtp(RETAILER));
        tap(screen, R.id.submit_login);
        until(screen::isFinishing);
        // A correct OTP closes the screen and stores an outlet id starting with OUT in
        // Mypreference.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Mypreference", Context.MODE_PRIVATE)
                .getString("outletId", "").startsWith("OUT"));
    }
}
