package app.zenmero.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Activity.common.Login;
import backend.Backend;

/** What every screen test shares: a fresh backend replacement, logging in, waiting for replies. */
public final class TestSupport {

    public static final String RETAILER = "9000000001", DISTRIBUTOR = "9000000002", API_USER = "9000000003",
            OTHER_RETAILER = "9000000004", PASSWORD = "1234";

    private TestSupport() {
    }

    /**
     * Starts the backend replacement on the app's port, with its state reseeded, and forgets the
     * snackbar that the previous test left showing (Material keeps it in a static manager whose
     * timeout died with that test's looper, so every later snackbar would queue behind it).
     */
    public static void freshServer() {
        Backend.start();
        Backend.reset();
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, i.e. the server's reply has been handled. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next snackbar message that the screen shows and returns it, marking it read and
     * letting it time out, so the next message never races this one's animations.
     */
    public static String awaitMessage(Activity activity) {
        until(() -> message(activity) != null);
        TextView tv = find(activity.getWindow().getDecorView(), R.id.tv);
        String message = tv.getText().toString();
        tv.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return message;
    }

    /** The text of the app's custom snackbar shown on this activity, or null. */
    public static String message(Activity activity) {
        TextView tv = find(activity.getWindow().getDecorView(), R.id.tv);
        return tv == null || tv.getText().length() == 0 ? null : tv.getText().toString();
    }

    private static TextView find(View view, int id) {
        TextView found = view.getId() == id && view instanceof TextView ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inner = find(((ViewGroup) view).getChildAt(i), id);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Lays the list out and taps the view `clickId` of the first row showing `text`. */
    public static void tapRow(RecyclerView list, String text, int clickId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(clickId) != null && contains(row, text)) {
                row.findViewById(clickId).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the view (a home tile, a drawer entry) and builds the screen it opens. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        tap(from, id);
        return next(from, type);
    }

    /** Builds and shows the activity that `from` started last, checking its type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the Login screen and returns the Dashboard it opens. */
    public static Dashboard login(String mobile) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.login);
        until(login::isFinishing);
        return next(login, Dashboard.class);
    }

    /** Places eleven orders (a Bluetooth Receipt Printer, then ten Shop Banners) for the retailer straight at the backend replacement. */
    public static void placeOrders(String mobile) throws Exception {
        JSONObject me = post("Login", new JSONObject().put("mobileNumber", mobile).put("password", PASSWORD).put("deviceId", "t"), null);
        for (String product : new String[]{"3", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4"})
            post("Submitorder", new JSONObject().put("userId", me.getString("userId")).put("productId", product)
                    .put("tokenNumber", me.getString("tokenNumber")), me.getString("authoKey"));
    }

    /** A direct call to the backend replacement, returning the reply's Multi. */
    private static JSONObject post(String endpoint, JSONObject multi, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + Backend.PORT + "/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        if (auth != null) c.setRequestProperty("Authentication", auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("Multi", multi).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Multi");
        }
    }

    /** The distributor sends balance to a member from its home's send balance screen. */
    public static void sendBalance(Dashboard distributor, String member, String amount) {
        tap(distributor, R.id.send_bal);
        until(() -> distributor.findViewById(R.id.remark) != null);
        type(distributor, R.id.mobile, member);
        type(distributor, R.id.amount, amount);
        tap(distributor, R.id.submit);
        until(() -> String.valueOf(message(distributor)).startsWith("Balance transferred"));
    }
}
