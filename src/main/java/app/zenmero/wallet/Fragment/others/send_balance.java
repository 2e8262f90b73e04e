/*
 * A screen that sends an amount to a mobile number from one of two balances, chosen with two tabs,
 * by posting it to the server. onCreateView reads the user id, token and auth key from the
 * "Mypreference" shared preferences. It can prefill the number, request id and amount from
 * arguments, and it wires up the tabs and the submit button. Submit checks that an amount was
 * typed and that the network is up, then shows the loader, blocks touches on the activity window,
 * and calls transfer or utility_transfer according to request_for. Each callback cancels the
 * loader and lifts the block; on "Success" the stored balances are updated and the Dashboard moves
 * to Dashboard_frag_other with its back stack cleared.
 */
package app.zenmero.wallet.Fragment.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

/**
 * The host must be a Dashboard: onCreateView casts getActivity() to it, and the success path of
 * transfer writes to its bal_tv and calls its load_fragment and clearBackstack.
 */
public class send_balance extends Fragment {
    Dashboard dashboard;
    View view;
    String mob_no;
    EditText amount,remark,mobile_no;
    String get_amount,get_remark;
    Button submit,default_tab,utility_tab;

    SharedPreferences preferences;
    String userId,token,auth_key;
    CustomLoader loader;
    String user_id;
    RelativeLayout rl;
    /**
     * Sent as requestId. It stays "0" unless the arguments supply one, and a null from the
     * arguments is turned back into "0".
     */
    String req_id="0";
    String amount_toPay;
    /**
     * Picks the endpoint on submit: "Recharge" calls transfer and "Utility" calls
     * utility_transfer. The field is static, so one value is shared by every instance of this
     * class; onCreateView resets it to "Recharge" to match the tab it highlights.
     */
    public static  String request_for;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.fragment_send_bal,container,false);
        mobile_no=view.findViewById(R.id.mobile);
        amount=view.findViewById(R.id.amount);
        remark=view.findViewById(R.id.remark);
        submit=view.findViewById(R.id.submit);
        loader=new CustomLoader(getContext(),android.R.style.Theme_Translucent_NoTitleBar);
        rl=view.findViewById(R.id.rl);
        default_tab=view.findViewById(R.id.defaulttab);
        utility_tab=view.findViewById(R.id.utility);
        // The default tab starts highlighted, in step with request_for being set to "Recharge"
        // just below.
        default_tab.setBackgroundResource(R.color.saffron);
        default_tab.setTextColor(getResources().getColor(R.color.white));
        request_for="Recharge";


        // Read once per view creation. A missing key gives null, and JSONObject.put with a null
        // value leaves that field out of the request body.
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId",null);
        token = preferences.getString("tokenNumber",null);
        auth_key = preferences.getString("authoKey",null);
        // Kept so the transfer callback can update bal_tv; a host of any other activity type
        // throws ClassCastException here.
        dashboard=(Dashboard)getActivity();

        // Arguments mean a caller is prefilling the transfer: the number is shown and locked,
        // while the amount is filled in but stays editable.
        if(getArguments()!=null)
        {
            mob_no=getArguments().getString("mob_no");
            req_id=getArguments().getString("req_id");
            amount_toPay=getArguments().getString("amt");
            if(req_id==null)
            {req_id="0";}

            mobile_no.setText(mob_no);

            // Disabled so the number passed in is the one sent; submit still reads it back from
            // this field into mob_no.
            mobile_no.setEnabled(false);
            amount.setText(amount_toPay);

        }





        // Tab clicks only swap the two tabs' colours and set request_for; nothing is sent until
        // submit.
        default_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_tab.setBackgroundResource(R.color.saffron);
                default_tab.setTextColor(getResources().getColor(R.color.white));
                utility_tab.setBackgroundResource(R.color.white);
                utility_tab.setTextColor(getResources().getColor(R.color.validity));
                request_for="Recharge";

            }
        });

        utility_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility_tab.setBackgroundResource(R.color.saffron);
                utility_tab.setTextColor(getResources().getColor(R.color.white));
                default_tab.setBackgroundResource(R.color.white);
                default_tab.setTextColor(getResources().getColor(R.color.validity));
                request_for="Utility";

            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into fields because transfer and utility_transfer build their JSON from
                // get_amount, get_remark and mob_no, not from the views.
                get_amount = amount.getText().toString();
                get_remark = remark.getText().toString();
                mob_no = mobile_no.getText().toString();
                Utils.hideSoftKeyboard(getActivity());
                // Only an empty amount is stopped here; its format and size are left to the
                // server, and the remark may be empty.
                if (get_amount.length()==0) {
                    ShowSnackbar("Please enter some amount.");
                }
                else{
                    if(Utils.isNetworkConnectedAvail(getContext())) {
                        // Touches are blocked until the request finishes
                        if(request_for.contentEquals("Recharge")){
                        loader.show();
                            getActivity().getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
                        transfer();}
                        else if(request_for.contentEquals("Utility")){
                            loader.show();
                            getActivity().getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
                            utility_transfer();
                        }

                    }
                    else{
                        ShowSnackbar("No Internet Connection.");
                    }
                }
            }
        });
        return view;
    }

    /**
     * Posts to the UtilityBalanceTransfer endpoint. On Success it stores only utilityBalance; on
     * Fail it shows the server's Message. It must run after submit has filled get_amount,
     * get_remark and mob_no.
     */
    private void utility_transfer() {
        JSONObject body= new JSONObject();
        JSONObject object   = new JSONObject();
        try {

            object.put("userId",userId);
            object.put("transferTo",mob_no);
            object.put("requestId",req_id);
            object.put("amount",get_amount);
            object. put("message",get_remark);
            object. put("tokenNumber",token);

            // Every field goes under a "Multi" key, and the reply is read back the same way, from
            // its "Multi" object.
            body.put("Multi",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the http, server and folder string resources joined with "/" before the
        // endpoint name.
        String url= getString(R.string.http) + getString(R.string.server) + "/"+ getString(R.string.folder) + "/" + getString(R.string.UtilityBalanceTransfer);
        AndroidNetworking.post(url)
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response){
                // The loader and touch block are lifted before any parsing, so the screen is
                // usable again whatever the reply holds. getActivity() is null once the fragment
                // is detached, and then there is no window to unblock.
                loader.cancel();
                if (getActivity() != null) getActivity().getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                try {

                    // A reply without "Multi", or with a status other than Success or Fail,
                    // changes nothing and shows no message.
                    if (response.has("Multi")) {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject multi = jsonObject.getJSONObject("Multi");
                        String status = multi.getString("response");
                        String message = multi.getString("Message");
                        if (status.equals("Success")) {
                            // commit writes synchronously, so the new value is stored before the
                            // screen changes.
                            preferences.edit()
                                    .putString("utilityBalance",multi.getString("utilityBalance"))
                                    .commit();
                            // A screen left before the reply (turned, say) has nothing more to show.
                            if (getContext() == null) return;
                            ((Dashboard) getContext()).load_fragment(new Dashboard_frag_other());
                            // Any exception from ShowSnackbar is dropped, so that clearBackstack
                            // still runs after the new fragment has been loaded.
                            try {
                                ShowSnackbar(message);
                            }
                            catch (Exception ignored)
                            {}
                            ((Dashboard) getContext()).clearBackstack();
                        } else if (status.equals("Fail")) {
                            try {
                                ShowSnackbar(message);
                            }
                            catch (Exception ignored)
                            {}
                        }


                    }

                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onError(ANError er){
                if (getActivity() != null) getActivity().getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                loader.cancel();
            }
        });
    }

    /**
     * Same body, header and reply handling as utility_transfer, but posts to TransferBalance. On
     * Success it stores both currentBalance and utilityBalance and also updates the Dashboard's
     * balance text.
     */
    private void transfer() {
        JSONObject body= new JSONObject();
        JSONObject object   = new JSONObject();
        try {

            object.put("userId",userId);
            object.put("transferTo",mob_no);
            object.put("requestId",req_id);
            object.put("amount",get_amount);
            object. put("message",get_remark);
            object. put("tokenNumber",token);

            body.put("Multi",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url= getString(R.string.http) + getString(R.string.server) + "/"+ getString(R.string.folder) + "/" + getString(R.string.TransferBalance);
        AndroidNetworking.post(url)
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response){
                loader.cancel();
                if (getActivity() != null) getActivity().getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                try {

                    if (response.has("Multi")) {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject multi = jsonObject.getJSONObject("Multi");
                        String status = multi.getString("response");
                        String message = multi.getString("Message");
                        if (status.equals("Success")) {
                        preferences.edit()
                                    .putString("currentBalance",multi.getString("currentBalance"))
                                    .putString("utilityBalance",multi.getString("utilityBalance"))
                                    .commit();

                            // Shows the new balance with two decimals; for example "1234.5" is
                            // parsed to 1234.5 and displayed as "1234.50".
                            dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(multi.getString("currentBalance"))));
                            // If the fragment is detached by now, navigation and the message are
                            // skipped; the preferences and bal_tv were already updated through the
                            // dashboard reference kept from onCreateView.
                            if (getContext() == null) return;
                            ((Dashboard) getContext()).load_fragment(new Dashboard_frag_other());
                            try {
                                ShowSnackbar(message);
                            }
                            catch (Exception ignored)
                            {}
                            ((Dashboard) getContext()).clearBackstack();
                        } else if (status.equals("Fail")) {
                            try {
                                ShowSnackbar(message);
                            }
                            catch (Exception ignored)
                            {}
                        }


                    }

                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onError(ANError er){
                loader.cancel();
                if (getActivity() != null) getActivity().getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * Shows the message in a long Snackbar anchored to rl. The default text is left empty, and the
     * inflated snackbar_custom view is inserted as the first child of the Snackbar's layout. It
     * returns at once when the fragment has no context, so callbacks that arrive after it is
     * detached show nothing.
     */
    private void ShowSnackbar(String message) {
        if (getContext() == null) return;
        Snackbar snackbar = Snackbar
                .make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View snackView = inflater.inflate(R.layout.snackbar_custom, null);
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(message);
        textViewTop.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textViewTop.setTextColor(Color.WHITE);
        layout.setPadding(10,0,0,0);

        layout.addView(snackView, 0);
        snackbar.show();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
