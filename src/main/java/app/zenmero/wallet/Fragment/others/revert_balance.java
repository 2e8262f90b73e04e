/*
 * Sends a balance revert for a mobile number and amount to the server, against either the default
 * or the utility balance, and offers server-side number suggestions while typing. onCreateView
 * wires the views: the two tab buttons set request_for and their colours, the text watcher calls
 * autosuggest, and submit checks the fields and connectivity before calling revert or
 * utility_revert. autosuggest refills the parallel numbers and names lists and hands them to the
 * dropdown through setSuggestions. A successful revert stores the new balance in
 * SharedPreferences, loads Dashboard_frag_other and clears the back stack; any other outcome shows
 * a snackbar.
 */
package app.zenmero.wallet.Fragment.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Common.suggestion_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class revert_balance extends Fragment {
    View view;
    /**
     * Either "default" or "utility", set by the tab buttons and starting as "default"; submit
     * picks revert or utility_revert from it.
     */
    String request_for;
    RelativeLayout rl;
    EditText amount;
    AutoCompleteTextView mobile_no;
    Button submit, default_tab, utility_tab;
    SharedPreferences preferences;
    String userId, token, auth_key, get_amount, get_mobileno;
    Dashboard dashboard;
    CustomLoader loader;
    /**
     * numbers and names are parallel lists filled by autosuggest: the name at position i belongs
     * to the number at position i.
     */
    List<String> numbers = new ArrayList<>();
    List<String> names = new ArrayList<>();
    String mob_no;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.revert_balance, container, false);
        mobile_no = view.findViewById(R.id.mobile);
        amount = view.findViewById(R.id.amount);
        submit = view.findViewById(R.id.submit);
        loader = new CustomLoader(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        rl = view.findViewById(R.id.rl);
        default_tab = view.findViewById(R.id.defaulttab);
        utility_tab = view.findViewById(R.id.utility);
        // Session values are read once when the view is made; a missing key gives null.
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);
        // The default tab starts highlighted to match request_for below; the utility tab keeps its
        // layout colours until a tab is clicked.
        default_tab.setBackgroundResource(R.color.saffron);
        default_tab.setTextColor(getResources().getColor(R.color.white));
        request_for = "default";
        dashboard = (Dashboard) getActivity();

        // When a mob_no argument is given, the number is filled in and the field locked. The
        // watcher is attached only afterwards, so this prefill sends no suggestion request.
        if (getArguments() != null) {
            mob_no = getArguments().getString("mob_no");
            mobile_no.setText(mob_no);
            mobile_no.setEnabled(false);
        }

        mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field rather than charSequence. Every change at two or more characters
                // sends a request: typing 98765 sends four, for lengths 2 to 5, and each reply
                // replaces the suggestions.
                int len = mobile_no.getText().length();
                String mob = mobile_no.getText().toString();
                if (len >= 2) {
                    autosuggest(mob);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Tab clicks only swap colours and set request_for; the typed number and amount stay as
        // they are.
        default_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_tab.setBackgroundResource(R.color.saffron);
                default_tab.setTextColor(getResources().getColor(R.color.white));
                utility_tab.setBackgroundResource(R.color.white);
                utility_tab.setTextColor(getResources().getColor(R.color.validity));
                request_for = "default";
            }
        });
        utility_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility_tab.setBackgroundResource(R.color.saffron);
                utility_tab.setTextColor(getResources().getColor(R.color.white));
                default_tab.setBackgroundResource(R.color.white);
                default_tab.setTextColor(getResources().getColor(R.color.validity));
                request_for = "utility";
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the amount and number go to the server as the raw
                // strings, with no numeric or length check here.
                get_amount = amount.getText().toString();
                get_mobileno = mobile_no.getText().toString();
                Utils.hideSoftKeyboard(getActivity());
                if (get_amount.length() == 0) {
                    ShowSnackbar("Please enter some amount.");
                } else if (get_mobileno.length() == 0) {
                    ShowSnackbar("Please enter mobile number.");
                } else if (Utils.isNetworkConnectedAvail(getContext())) {
                    // Each loader.show here is matched by loader.cancel in the reply and error
                    // callbacks of the chosen request.
                    if (request_for.contentEquals("default")) {
                        loader.show();
                        revert();
                    } else if (request_for.contentEquals("utility")) {
                        loader.show();
                        utility_revert();
                    }
                } else {
                    ShowSnackbar("No Internet Connection");
                }

            }
        });
        return view;
    }

    /**
     * Posts Multi: {userId, searchKey, tokenNumber} to the AutoSuggest endpoint; called from the
     * watcher, with no loader shown.
     */
    private void autosuggest(String searchkey) {
        JSONObject json = new JSONObject();
        JSONObject data_req = new JSONObject();
        try {
            data_req.put("userId", userId);
            data_req.put("searchKey", searchkey);
            data_req.put("tokenNumber", token);
            json.put("Multi", data_req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.AutoSuggest)).addJSONObjectBody(json).addHeaders("Authentication", auth_key).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                loader.cancel();
                try {
                    if (response.has("Multi")) {
                        // The lists are emptied as soon as a Multi reply arrives, before its
                        // response value is checked, so a non-Success reply leaves them empty and
                        // setSuggestions is not called.
                        if (numbers == null && names == null) {
                            numbers = new ArrayList<>();
                            names = new ArrayList<>();

                        } else {
                            numbers.clear();
                            names.clear();
                        }
                        // The reply is parsed again from its string form, and Multi is read from
                        // that copy.
                        JSONObject json = new JSONObject(response.toString());
                        JSONObject dataObj = json.getJSONObject("Multi");
                        String responseType = dataObj.getString("response");
                        // Suggestions change only for Success; a failure reply, a parse error or a
                        // network error is dropped without any message.
                        if (responseType.equals("Success")) {
                            JSONArray jsonArray = dataObj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject c = jsonArray.getJSONObject(i);
                                // Both fields are read before either is added, so a missing key
                                // throws before anything is added. numbers and names stay the same
                                // length and aligned by index.
                                String number = c.getString("mobileNumber");
                                String name = c.getString("companyName");
                                numbers.add(number);
                                names.add(name);
                            }
                            try {
                                // Any exception from building or setting the adapter is swallowed,
                                // so a failed refresh leaves the dropdown's current adapter in
                                // place.
                                setSuggestions();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                loader.cancel();
            }
        });
    }

    /**
     * A new suggestion_adapter is made on each reply from the current numbers and names with the
     * suggestion_item layout, and set on the number field.
     */
    private void setSuggestions() {
        suggestion_adapter adapter = new suggestion_adapter(getContext(), R.layout.suggestion_item, numbers, names);
        mobile_no.setAdapter(adapter);
    }

    /**
     * Same request body as revert, sent to UtilityBalanceRevert; a Success reply must carry
     * utilityBalance, the only balance it stores.
     */
    private void utility_revert() {
        JSONObject json = new JSONObject();
        JSONObject data_req = new JSONObject();

        try {
            data_req.put("userId", userId);
            data_req.put("mobileNumber", get_mobileno);
            data_req.put("amount", get_amount);
            data_req.put("tokenNumber", token);
            json.put("Multi", data_req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.UtilityBalanceRevert)).addJSONObjectBody(json).addHeaders("Authentication", auth_key).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The loader is cancelled as the reply arrives, before parsing, so it goes away
                // even when the reply cannot be read.
                loader.cancel();
                try {
                    if (response.has("Multi")) {
                        JSONObject json = new JSONObject(response.toString());
                        JSONObject dataObj = json.getJSONObject("Multi");
                        String responseType = dataObj.getString("response");
                        String Message = dataObj.getString("Message");

                        if (responseType.equals("Success")) {
                            // commit() writes synchronously, so the stored utility balance is
                            // saved before the screen changes.
                            preferences.edit().putString("utilityBalance", dataObj.getString("utilityBalance")).commit();
                            // A screen left before the reply (turned, say) has nothing more to show.
                            if (getContext() == null) return;
                            ((Dashboard) getContext()).load_fragment(new Dashboard_frag_other());
                            try {
                                ShowSnackbar(Message);
                                loader.cancel();
                            } catch (Exception ignored) {
                            }
                            ((Dashboard) getContext()).clearBackstack();
                        } else {
                            try {
                                ShowSnackbar(Message);
                                loader.cancel();
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        ShowSnackbar("Unable to read the server's reply.");
                    }
                } catch (JSONException e) {
                    ShowSnackbar("Unable to read the server's reply.");
                }
            }

            @Override
            public void onError(ANError anError) {
                loader.cancel();
                ShowSnackbar("Unable to reach the server.");
            }
        });
    }

    /**
     * Sends the same fields as utility_revert to the RevertBalance endpoint; on Success both
     * balances are stored and the Dashboard's balance label is updated.
     */
    private void revert() {
        JSONObject json = new JSONObject();
        JSONObject data_req = new JSONObject();

        try {
            data_req.put("userId", userId);
            data_req.put("mobileNumber", get_mobileno);
            data_req.put("amount", get_amount);
            data_req.put("tokenNumber", token);
            json.put("Multi", data_req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.RevertBalance)).addJSONObjectBody(json).addHeaders("Authentication", auth_key).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                loader.cancel();
                try {
                    if (response.has("Multi")) {
                        JSONObject json = new JSONObject(response.toString());
                        JSONObject dataObj = json.getJSONObject("Multi");
                        String responseType = dataObj.getString("response");
                        // Message is read before the response is checked, so a Success reply
                        // without Message is reported as unreadable and nothing is stored.
                        String Message = dataObj.getString("Message");

                        if (responseType.equals("Success")) {
                            // A success reply must carry currentBalance and utilityBalance. If
                            // either is missing, getString throws before either is stored or
                            // shown.
                            preferences.edit().putString("currentBalance", dataObj.getString("currentBalance")).putString("utilityBalance", dataObj.getString("utilityBalance")).commit();
                            // bal_tv is reached through the Dashboard class, so it is updated even
                            // though this screen is about to be replaced. The value is parsed as a
                            // float and shown with two decimals in the default locale: "1234.5"
                            // becomes "1234.50".
                            Dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(dataObj.getString("currentBalance"))));
                            // A screen left before the reply (turned, say) has nothing more to show.
                            if (getContext() == null) return;
                            ((Dashboard) getContext()).load_fragment(new Dashboard_frag_other());
                            try {
                                ShowSnackbar(Message);
                                loader.cancel();
                            } catch (Exception ignored) {
                            }
                            ((Dashboard) getContext()).clearBackstack();
                        } else {
                            try {
                                ShowSnackbar(Message);
                                loader.cancel();
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        ShowSnackbar("Unable to read the server's reply.");
                    }
                } catch (JSONException e) {
                    ShowSnackbar("Unable to read the server's reply.");
                }
            }

            @Override
            public void onError(ANError anError) {
                loader.cancel();
                ShowSnackbar("Unable to reach the server.");
            }
        });
    }

    /**
     * Builds the same custom snackbar as order_list: empty text, with the message in an inflated
     * snackbar_custom view placed first in the snackbar's layout.
     */
    private void ShowSnackbar(String msg) {
        // Attached to this fragment's own rl, unlike order_list, which uses the Dashboard's view,
        // so nothing is shown once the screen is left.
        if (getContext() == null) return;
        Snackbar snack = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snack.getView();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View snackView = inflater.inflate(R.layout.snackbar_custom, null);
        // Add the text
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        // Add the view to the Snackbar's layout
        layout.setPadding(10, 0, 0, 0);
        layout.addView(snackView, 0);

        snack.show();
    }

    /**
     * Only defers to the superclass; no setup happens here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
