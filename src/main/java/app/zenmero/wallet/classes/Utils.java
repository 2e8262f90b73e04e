/*
 * Static helpers shared by screens: hiding the keyboard, reading the device id, checking
 * connectivity, and showing toasts or a snackbar with a custom layout.
 */
package app.zenmero.wallet.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import app.zenmero.wallet.R;

public class Utils {

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to use, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkConnectedAvail(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return network != null && network.isConnected();
    }

    public static void showToast(Context context, String message, int duration) {
        // duration only picks between the two toast lengths: 3000 gives LENGTH_LONG, while 2000 or
        // any smaller value gives LENGTH_SHORT.
        Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** The app's snackbar: the message in the snackbar_custom view, centred and white. */
    public static void showSnackbar(View anchor, String message) {
        // The snackbar's own text is left empty because the message is shown by the inflated view
        // added below.
        Snackbar snackbar = Snackbar.make(anchor, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.snackbar_custom, null);
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(message);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        layout.setPadding(10, 0, 0, 0);
        // Index 0 puts the custom view first in the snackbar layout, ahead of its built-in
        // children.
        layout.addView(view, 0);
        snackbar.show();
    }
}
