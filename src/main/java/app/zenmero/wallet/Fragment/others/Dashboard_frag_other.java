/*
 * Builds the distributor home screen. Three buttons swap Dashboard's fragment to send_balance,
 * revert_balance or order_list. When the view opens and a network is available, the screen posts
 * MemberList and shows the returned members through user_list. The userId, token and auth key read
 * from "Mypreference" in onCreateView are used for the request and are also handed on to
 * user_list. The loader shown before the request is cancelled on any reply or error.
 */
package app.zenmero.wallet.Fragment.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Others.user_list;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The distributor's home: its members (MemberList, shown by user_list) and buttons that open
 * send_balance, revert_balance and the members' orders in Dashboard.
 */
public class Dashboard_frag_other extends Fragment {
    View view;
    RecyclerView rv;
    RelativeLayout rl;
    CustomLoader loader;
    SharedPreferences preferences;
    String userId, token, auth_key;
    /**
     * Cleared at the start of each successful reply before rows are added, so loading again does
     * not duplicate members.
     */
    ArrayList<HashMap<String, String>> members = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard_other, container, false);
        rv = view.findViewById(R.id.rv);
        rl = view.findViewById(R.id.rl);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        loader = new CustomLoader(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        // One listener serves all three buttons and chooses by view id. Any id other than send_bal
        // or revert_bal, which here means member_orders, opens order_list.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a Dashboard, or the cast below throws when a button is
                // tapped.
                Fragment fragment = v.getId() == R.id.send_bal ? new send_balance()
                        : v.getId() == R.id.revert_bal ? new revert_balance() : new order_list();
                ((Dashboard) getActivity()).load_fragment(fragment);
            }
        };
        view.findViewById(R.id.send_bal).setOnClickListener(open);
        view.findViewById(R.id.revert_bal).setOnClickListener(open);
        view.findViewById(R.id.member_orders).setOnClickListener(open);

        // With no network, no request is sent, the loader never shows and the list stays empty.
        if (Utils.isNetworkConnectedAvail(getContext())) {
            loader.show();
            getMembers();
        } else {
            ShowSnackbar("No Internet Connection");
        }
        return view;
    }

    private void getMembers() {
        // The body is {"Multi": {"userId", "tokenNumber"}}, while the auth key travels in the
        // Authentication header.
        JSONObject json = new JSONObject();
        JSONObject data_req = new JSONObject();
        try {
            data_req.put("userId", userId);
            data_req.put("tokenNumber", token);
            json.put("Multi", data_req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is joined from string resources as http + server + "/" + folder + "/" + the
        // MemberList path.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.MemberList)).addJSONObjectBody(json).addHeaders("Authentication", auth_key).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Cancelled first, so the loader closes whatever the reply holds, including a
                // reply that fails to parse.
                loader.cancel();
                try {
                    JSONObject dataObj = response.getJSONObject("Multi");
                    // Only a "Success" response is read for data. Any other response shows its
                    // Message.
                    if (dataObj.getString("response").equals("Success")) {
                        members.clear();
                        JSONArray jsonArray = dataObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // getString throws on any missing key. That jumps to the catch below
                            // before the adapter is set, so every member row needs all seven keys.
                            for (String key : new String[]{"memberId", "companyName", "mobileNumber", "addDate", "currentBalance", "utilityBalance", "status"})
                                map.put(key, c.getString(key));
                            members.add(map);
                        }
                        // Set even when the list is empty; the snackbar on the next line then
                        // explains the blank list.
                        rv.setAdapter(new user_list(getActivity(), members, userId, token, auth_key));
                        if (members.isEmpty()) ShowSnackbar("No members found");
                    } else {
                        ShowSnackbar(dataObj.getString("Message"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                loader.cancel();
                // Network and HTTP failures show ANError's own text in the snackbar.
                ShowSnackbar(anError.toString());
            }
        });
    }

    private void ShowSnackbar(String msg) {
        Utils.showSnackbar(rl, msg);
    }
}
