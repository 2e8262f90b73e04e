/*
 * Shows the API user's company name, user id, balance and utility balance, read straight from the
 * "Mypreference" store. All four fields are read again whenever anything in that store changes.
 * The listener is registered in onCreateView and unregistered in onDestroyView, so it only runs
 * while the inflated view exists.
 */
package app.zenmero.wallet.Fragment.APIuser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.zenmero.wallet.R;

/** The API user's home: company, user id and both balances as stored, shown again whenever the prefs change. */
public class Dashboard_frag_api extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    View view;
    SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard_api, container, false);
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        // Called once by hand, with a null key, to fill the fields before the listener is
        // registered. The method ignores the key and reloads every field.
        onSharedPreferenceChanged(preferences, null);
        preferences.registerOnSharedPreferenceChangeListener(this);
        return view;
    }

    /**
     * Each missing key reads as an empty string, so an empty store shows "User id: " and "Balance:
     * " with nothing after them.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        ((TextView) view.findViewById(R.id.name)).setText(preferences.getString("companyName", ""));
        ((TextView) view.findViewById(R.id.user_id)).setText("User id: " + preferences.getString("userId", ""));
        ((TextView) view.findViewById(R.id.blnc)).setText("Balance: " + preferences.getString("currentBalance", ""));
        ((TextView) view.findViewById(R.id.ublnc)).setText("Utility balance: " + preferences.getString("utilityBalance", ""));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down. A later change would otherwise run
        // findViewById on a view that is no longer shown.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }
}
