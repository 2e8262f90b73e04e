/*
 * Looks up a remitter by mobile number and, depending on the server's reply, either loads that
 * remitter's recipients and opens the beneficiary list screen or sends the user to registration.
 * On creation it reads session values from shared preferences and reads the MONEY TRANSFER and
 * ACCOUNT VALIDATION operator ids from the local operator table into static fields, which
 * remitter_registration also reads. A submit tap checks the number, shows the loader and calls
 * getRemitterDetails. A Success reply from that call chains to Beneficiary_listApi, which fills
 * the static Beneficiary_list before loading the next fragment. The loader stays up across both
 * requests, and each error or Fail branch cancels it.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Activity.Retailer.MoneyTransfer;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.DB;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by MoneyTransfer: getActivity() is cast to it, and its load_fragment swaps in the next
 * screen.
 */
public class remitter_number extends Fragment {
    DB db;
    SharedPreferences preferences;
    CustomLoader loader;
    MoneyTransfer moneyTransfer;

    LinearLayout rl;
    Button submit;
    EditText mobile;

    /**
     * Set on each submit tap and reused by both requests. Being static, it stays readable after
     * this fragment is replaced.
     */
    public static String getmobile;
    /**
     * Filled here before beneficiary_list is loaded. Beneficiary_listApi clears it at the start of
     * each reply, so it holds only recipients from the latest lookup.
     */
    public static ArrayList<HashMap<String, String>> Beneficiary_list = new ArrayList<HashMap<String, String>>();

    View view; String userId="", token="", auth_key="", remitterId="", outletId = "";
    /**
     * Operator id of the MONEY TRANSFER service, sent as "operator" by both requests here and by
     * remitter_registration. It stays null until getOperator finds a row.
     */
    public static String op_id;
    /**
     * Operator id for ACCOUNT VALIDATION, loaded at creation and exposed statically.
     */
    public static String acc_val_id;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.remitter_mobile_number, container, false);

        mobile=view.findViewById(R.id.mobile);
        submit=view.findViewById(R.id.submit);
        rl=view.findViewById(R.id.rl);

        db = new DB(getContext());
        moneyTransfer=(MoneyTransfer) getActivity();
        loader = new CustomLoader(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        // Any key that was never saved comes back as null, and the null is then sent in the
        // request body.
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId",null);
        token = preferences.getString("tokenNumber",null);
        auth_key = preferences.getString("authoKey",null);
        remitterId = preferences.getString("remId",null);
        outletId = preferences.getString("outletId",null);

        // Both lookups run synchronously during creation, so op_id is already set before the first
        // submit can send it.
        getOperator();
        getAccOperator();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getmobile=mobile.getText().toString();

                Utils.hideSoftKeyboard(getActivity());

                // Only emptiness is checked; any non-empty text goes to the server exactly as
                // typed.
                if (getmobile.length() == 0) {
                    ShowSnackbar("Please enter mobile number.");}
                else {
                    if(Utils.isNetworkConnectedAvail(getContext())){
                        // The loader is not cancelled here. The response handlers cancel it, so on
                        // success it spans the chained second request as well.
                        loader.show();
                        getRemitterDetails();
                    }
                    else {
                        ShowSnackbar("No Internet Connection.");
                    }
                }
            }
        });
        return view;
    }


    private void getOperator() {
        String query = " SELECT "+ DB.Table.Name.operatorId+ " FROM operator WHERE "+ DB.Table.Name.serviceName+ " = 'MONEY TRANSFER'";
        Cursor cursor = db.findCursor(query, null);
        if(cursor!=null){
            // moveToNext positions on the first row, and the loop then reads and advances getCount
            // times. With several matching rows op_id ends as the last row's value: rows 5 then 9
            // give 9. With no rows it keeps whatever it held before.
            if(cursor.moveToNext()){
                for(int i=0;i<cursor.getCount();i++){
                    op_id = cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorId.toString()));
                    cursor.moveToNext();}}}
        cursor.close();
    }

    private void getAccOperator() {
        String query = " SELECT "+ DB.Table.Name.operatorId+ " FROM operator WHERE "+ DB.Table.Name.serviceName+ " = 'ACCOUNT VALIDATION'";
        Cursor cursor = db.findCursor(query, null);
        if(cursor!=null){
            if(cursor.moveToNext()){
                // Same scan as getOperator: the last matching row wins, and with no rows
                // acc_val_id keeps its earlier value.
                for(int i=0;i<cursor.getCount();i++){
                    acc_val_id = cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorId.toString()));
                    cursor.moveToNext();}}}
        cursor.close();
    }

    /**
     * Posts userId, mobile, op_id and token wrapped under a "Multi" key, with auth_key in the
     * Authentication header. The reply is read from its own "Multi" object.
     */
    public void getRemitterDetails() {

        JSONObject postData = new JSONObject();
        JSONObject obj_detail = new JSONObject();
        try {
            obj_detail.put("userId", userId);
            obj_detail.put("remitterMobile", getmobile);
            obj_detail.put("operator", op_id);
            obj_detail.put("tokenNumber", token);
            postData.put("Multi",obj_detail);
        } catch (JSONException e) {e.printStackTrace();  }
        AndroidNetworking.post(getString(R.string.http)+ getString(R.string.server)+"/"+ getString(R.string.folder)+"/"+getString(R.string.RemitterDetails))
                .addJSONObjectBody(postData) .setTag("test") .addHeaders("Authentication",auth_key) .setPriority(Priority.MEDIUM) .build() .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A screen left before the reply has nothing more to show.
                        if (getContext() == null) return;
                        JSONObject ob;
                        try {
                            ob = new JSONObject(response.toString());
                            JSONObject multi = ob.getJSONObject("Multi");
                            final String status = multi.getString("response");

                            // On Success the loader stays visible while Beneficiary_listApi runs.
                            if(status.equals("Success")){
                                Beneficiary_listApi();
                            }
                            else if(status.equals("Fail")){

                                loader.cancel();
                                if(multi.has("response_code")){
                                    // Only response_code -1005 switches to the registration
                                    // fragment. Any other code, or no code, just shows the
                                    // server's Message and leaves this screen.
                                    if(multi.getString("response_code").contentEquals("-1005")){
                                        ShowSnackbar(multi.getString("Message"));
                                        remitter_registration registration = new remitter_registration();
                                        moneyTransfer.load_fragment(registration);
                                    }
                                    else {
                                        ShowSnackbar(multi.getString("Message"));
                                    }
                                }
                                else {
                                    ShowSnackbar(multi.getString("Message"));
                                }
                            }
                        }
                        catch (JSONException e) {
                            loader.cancel();
                            ShowSnackbar("Unable to read the server's reply.");
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }


    /**
     * Sends the same body as getRemitterDetails, but to the BeneficiaryList endpoint. It is only
     * reached after a Success from that first call.
     */
    private void Beneficiary_listApi() {

        JSONObject postData = new JSONObject();
        JSONObject obj_detail = new JSONObject();
        try {
            obj_detail.put("userId", userId);
            obj_detail.put("remitterMobile", getmobile);
            obj_detail.put("operator", op_id);
            obj_detail.put("tokenNumber", token);
            postData.put("Multi",obj_detail);
        } catch (JSONException e) {e.printStackTrace();  }

        AndroidNetworking.post(getString(R.string.http)+ getString(R.string.server)+"/"+ getString(R.string.folder)+"/"+getString(R.string.BeneficiaryList))
                .addJSONObjectBody(postData) .setTag("test") .addHeaders("Authentication",auth_key) .setPriority(Priority.MEDIUM) .build() .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getContext() == null) return;
                        // Cleared before parsing, so a Fail or unreadable reply leaves no
                        // recipients from an earlier lookup.
                        if (Beneficiary_list != null) {Beneficiary_list.clear(); }
                        JSONObject ob;
                        try {
                            ob = new JSONObject(response.toString());
                            JSONObject multi = ob.getJSONObject("Multi");
                            final String status = multi.getString("response");

                            if(status.equals("Success")){
                                String sender_mob_no = multi.getString("sender_mobile_number");
                                // The returned sender number replaces remId in preferences. commit
                                // writes it synchronously, before the next screen loads; this
                                // fragment's own remitterId field is not updated.
                                preferences.edit().putString("remId",sender_mob_no).commit();
                                // A JSON null reads as the text "null", so this test skips parsing
                                // when the server sends no recipient array, and the list stays
                                // empty.
                                if (!multi.getString("recipient_list").contentEquals("null")) {
                                    JSONArray rec_list = multi.getJSONArray("recipient_list");
                                        // Each recipient becomes a map of nine string fields. A
                                        // recipient missing any of them throws JSONException,
                                        // which lands in the catch and stops the move to the
                                        // beneficiary screen.
                                        for (int i = 0; i < rec_list.length(); i++) {
                                            JSONObject c = rec_list.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("recipient_name", c.getString("recipient_name"));
                                            map.put("bank_name", c.getString("bank_name"));
                                            map.put("bank_code", c.getString("bank_code"));
                                            map.put("bank_account_number", c.getString("bank_account_number"));
                                            map.put("ifsc", c.getString("ifsc"));
                                            map.put("recipient_id", c.getString("recipient_id"));
                                            map.put("recipient_status", c.getString("recipient_status"));
                                            map.put("is_verified", c.getString("is_verified"));
                                            map.put("verified_name", c.getString("verified_name"));
                                            Beneficiary_list.add(map);
                                        }
                                }
                                loader.cancel();
                                beneficiary_list beneficiaryList = new beneficiary_list();
                                // The screen switches even with zero recipients.
                                moneyTransfer.load_fragment(beneficiaryList);
                            }
                            else if(status.equals("Fail")){

                                loader.cancel();
                                ShowSnackbar(multi.getString("Message"));
                            }
                        }
                        catch (JSONException e) {
                            loader.cancel();
                            ShowSnackbar("Unable to read the server's reply.");
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        loader.cancel();
                        ShowSnackbar("Unable to reach the server.");
                    }
                });
    }


    /**
     * Builds an empty Snackbar on rl and inserts the custom snackbar_custom view at index 0 of its
     * layout to show centred white text. It returns silently once the fragment is detached, so
     * late network replies cannot touch a dead view.
     */
    private void ShowSnackbar(String s) {
        if (getContext() == null) return;
        final Snackbar snackbar = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View snackView = inflater.inflate(R.layout.snackbar_custom, null);
        final TextView tv = snackView.findViewById(R.id.tv);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);

        layout.setPadding(10, 0, 0, 0);

        layout.addView(snackView, 0);
        snackbar.show();
    }

}
