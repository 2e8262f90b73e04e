/*
 * Registers a bank beneficiary for the current remitter inside the MoneyTransfer activity, then
 * shows the refreshed beneficiary list. The submit button checks the fields and stops at the first
 * one that fails, then shows the loader and calls submit(), which posts the details to
 * BeneficiaryRegistration. On Success, Beneficiary_listApi fetches the list for
 * remitter_number.getmobile, refills the static remitter_number.Beneficiary_list and loads
 * beneficiary_list into the activity. Credentials and the remitter id come from the "Mypreference"
 * shared preferences; the operator and the remitter mobile come from static fields of
 * remitter_number.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class add_beneficiary extends Fragment {
    View view;
    EditText name,account_no,ifsc,mobile;
    LinearLayout ll;
    String getname,getmobile,getacc,getifsc;
    String remitterId;
    SharedPreferences preferences;
    String userId,token,auth_key;
    Button submit;
    CustomLoader loader;
    MoneyTransfer moneyTransfer;
    /**
     * Anchor view for every Snackbar shown by ShowSnackbar.
     */
    LinearLayout rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.add_beneficiary,container,false);
        name=view.findViewById(R.id.bname);
        mobile=view.findViewById(R.id.mobile);
        account_no=view.findViewById(R.id.acc);
        ifsc=view.findViewById(R.id.ifsc);
        submit=view.findViewById(R.id.submit);
        rl=view.findViewById(R.id.rl);
        ll=view.findViewById(R.id.ll);
        moneyTransfer=(MoneyTransfer)getActivity();
        loader=new CustomLoader(getContext(),android.R.style.Theme_Translucent_NoTitleBar);
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId",null);
        token = preferences.getString("tokenNumber",null);
        auth_key = preferences.getString("authoKey",null);
        // Sent as remitterId. Beneficiary_listApi later overwrites this preference with
        // sender_mobile_number, but this field keeps the value read here until the view is created
        // again.
        remitterId =preferences.getString("remId",null);

        // Touching the background hides the keyboard; returning true consumes the touch, so ll
        // does no further handling of it.
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(getActivity());
                return true;
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getname=name.getText().toString();
                getmobile=mobile.getText().toString();
                getacc=account_no.getText().toString();
                getifsc=ifsc.getText().toString();
                Utils.hideSoftKeyboard(getActivity());

                // Checks run in order, and only the first failing one is shown: name, mobile,
                // account, mobile length, IFSC. The length check rejects fewer than 10 characters
                // only, so "98765" fails, while an 11-character entry passes on to the server.
                if(getname.length()==0)
                {
                    ShowSnackbar("Please enter beneficiary name.");
                }
                   else if(getmobile.length()==0)
                    {
                        ShowSnackbar("Please enter mobile number.");

                    }
                else if(getacc.length()==0)
                {
                    ShowSnackbar("Please enter account number.");

                }
                else if(getmobile.length()<10)
                {
                    ShowSnackbar("Mobile no. should be of 10 digits.");

                }
                else if(getacc.length()==0)
                {
                    ShowSnackbar("Please enter some amount.");

                }
                else if(getifsc.length()==0) {
                    ShowSnackbar("Please enter IFSC.");
                }
                else {
                    // The loader shown here is cancelled in every callback of submit, both success
                    // and error.
                    if(Utils.isNetworkConnectedAvail(getContext())) {
                        loader.show();
                        submit();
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
     * Posts {"Multi": {userId, remitterId, beneficiaryName, mobileNumber, ifsc, accountNumber,
     * operator, tokenNumber}} with the auth key in an Authentication header. The loader is
     * cancelled at the top of onResponse, so it is not showing while Beneficiary_listApi runs.
     */
    private void submit() {

        JSONObject body= new JSONObject();
        JSONObject object   = new JSONObject();
        try {

            object.put("userId",userId);
            object.put("remitterId",remitterId);
            object.put("beneficiaryName",getname);
            object. put("mobileNumber",getmobile);
            object. put("ifsc",getifsc);
            object. put("accountNumber",getacc);
            // Taken from the static remitter_number.op_id, so it holds whatever value was set
            // there before this screen was opened.
            object. put("operator",remitter_number.op_id);
            object. put("tokenNumber",token);
            body.put("Multi",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url= getString(R.string.http) + getString(R.string.server) + "/"+ getString(R.string.folder) + "/" + getString(R.string.BeneficiaryRegistration);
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
                // A screen left before the reply has nothing more to show.
                if (getContext() == null) return;
                try {

                    JSONObject jsonObject =new JSONObject(response.toString());
                    JSONObject multi=jsonObject.getJSONObject("Multi");
                    String status=multi.getString("response");
                    String message=multi.getString("Message");
                    // On Success the server's message is shown and the list is fetched again; Fail
                    // shows the server's Message; any other status shows nothing.
                    if(status.equals("Success"))
                    {
                        try {
                            ShowSnackbar(message);
                        }
                        catch (Exception e)
                        {}
                       Beneficiary_listApi();


                    }
                    else if(status.equals("Fail")){
                        loader.cancel();

                        try {
                            ShowSnackbar(message);
                        }
                        catch (Exception e)
                        {}

                    }




                } catch (JSONException e) {
                    // Reached when the reply lacks "Multi", "response" or "Message".
                    try {
                        ShowSnackbar("Unable to read the server's reply.");
                    }
                    catch (Exception ex)
                    {}
                }
            }

            @Override
            public void onError(ANError er){
                loader.cancel();
                try {
                    ShowSnackbar("Unable to reach the server.");
                }
                catch (Exception e)
                {}
            }
        });

    }

    /**
     * Fetches the beneficiaries for remitter_number.getmobile and op_id. It shows no loader of its
     * own, yet still cancels it on every path.
     */
    private void Beneficiary_listApi() {

        JSONObject body= new JSONObject();
        JSONObject object   = new JSONObject();
        try {

            object.put("userId",userId);
            object. put("remitterMobile",remitter_number.getmobile);
            object. put("operator",remitter_number.op_id);
            object. put("tokenNumber",token);
            body.put("Multi",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url= getString(R.string.http) + getString(R.string.server) + "/"+ getString(R.string.folder) + "/" + getString(R.string.BeneficiaryList);
        AndroidNetworking.post(url)
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response){
                if (getContext() == null) return;
                // The shared list is cleared as soon as a reply arrives, before the status is
                // checked, so after a Fail or an unreadable reply it stays empty; onError leaves
                // it as it was.
                if(remitter_number.Beneficiary_list!=null )
                { remitter_number.Beneficiary_list.clear();}
                try {

                    JSONObject jsonObject =new JSONObject(response.toString());
                    JSONObject multi=jsonObject.getJSONObject("Multi");
                    String status=multi.getString("response");
                    if(status.equals("Success"))
                    {


                        // Stored under remId, the key that onCreateView reads into remitterId, so
                        // the next time this screen opens the registration uses it.
                        String sender_mob_no=multi.getString("sender_mobile_number");
                        preferences.edit().putString("remId",sender_mob_no).commit();

                        // getString gives "null" both for a JSON null and for the string "null";
                        // in either case no array is parsed and the list stays empty.
                        if(!multi.getString("recipient_list").contentEquals("null")) {
                            JSONArray recipient_list = multi.getJSONArray("recipient_list");

                            // Every field is read with getString, so a recipient missing any of
                            // these keys throws JSONException and ends the loop; entries added
                            // before it stay in the list.
                            for(int j=0;j<recipient_list.length();j++) {
                                JSONObject recipient = recipient_list.getJSONObject(j);
                                HashMap<String, String> recipient_map = new HashMap<>();
                                recipient_map.put("recipient_name",recipient.getString("recipient_name"));
                                recipient_map.put("bank_name",recipient.getString("bank_name"));
                                recipient_map.put("bank_code",recipient.getString("bank_code"));
                                recipient_map.put("bank_account_number",recipient.getString("bank_account_number"));
                                recipient_map.put("ifsc",recipient.getString("ifsc"));
                                recipient_map.put("recipient_id",recipient.getString("recipient_id"));
                                recipient_map.put("recipient_status",recipient.getString("recipient_status"));
                                recipient_map.put("is_verified",recipient.getString("is_verified"));
                                recipient_map.put("verified_name",recipient.getString("verified_name"));
                                remitter_number.Beneficiary_list.add(recipient_map);

                            }
                        }
                        // Navigation comes only after the loop, so the static list is complete
                        // when beneficiary_list is loaded.
                        loader.cancel();
                        Fragment fragment = new beneficiary_list();
                        moneyTransfer.load_fragment(fragment);

                    }
                    else if(status.equals("Fail")){
                        loader.cancel();
                        String message=multi.getString("Message");

                        ShowSnackbar(message);

                    }




                } catch (JSONException e) {
                    loader.cancel();
                    ShowSnackbar("Unable to read the server's reply.");
                }
            }

            @Override
            public void onError(ANError er){
                loader.cancel();
                ShowSnackbar("Unable to reach the server.");
            }
        });


    }

    /**
     * Builds a long Snackbar on rl, with the inflated snackbar_custom text view as the first child
     * of its layout. It does nothing once the fragment is detached, which lets late network
     * callbacks call it without a check of their own.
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
