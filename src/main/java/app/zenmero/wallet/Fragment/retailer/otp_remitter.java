/*
 * Verifies the OTP for the remitter that remitter_registration registered, then loads that
 * remitter's beneficiaries. Submit posts RemitterOtpVerify using remitter_registration.getmobile
 * and remitter_number.op_id. On Success it copies the mobile into remitter_number.getmobile, posts
 * BeneficiaryList, refills remitter_number.Beneficiary_list and swaps MoneyTransfer's fragment to
 * beneficiary_list. The loader stays up across both requests and closes on a failure, an error or
 * the second reply.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Activity.Retailer.MoneyTransfer;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies the OTP sent to the remitter that remitter_registration registered, then loads the
 * remitter's beneficiary list the way remitter_number does.
 */
public class otp_remitter extends Fragment {
    SharedPreferences preferences;
    MoneyTransfer moneyTransfer;
    CustomLoader loader;

    LinearLayout rl;
    Button submit;
    EditText otp;
    String getotp;
    /**
     * The empty defaults are replaced in onCreateView by the stored values, which are null when a
     * key is missing.
     */
    View view; String userId="", token="", auth_key="";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.otp_remitter, container, false);

        otp=view.findViewById(R.id.otp);
        submit=view.findViewById(R.id.submit);
        rl=view.findViewById(R.id.rl);

        // The host must be MoneyTransfer, because the second reply loads the next fragment through
        // it.
        moneyTransfer=(MoneyTransfer) getActivity();
        loader = new CustomLoader(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId",null);
        token = preferences.getString("tokenNumber",null);
        auth_key = preferences.getString("authoKey",null);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured at tap time into a field, which submit() reads when it builds the body.
                getotp=otp.getText().toString();

                Utils.hideSoftKeyboard(getActivity());

                if (getotp.length() == 0) {
                    ShowSnackbar("Please enter otp.");}
                else {
                    // The loader is shown only when a request is actually sent. submit's
                    // callbacks, or those of the request that follows, cancel it.
                    if(Utils.isNetworkConnectedAvail(getContext())){
                        loader.show();
                        submit();
                    }
                    else {
                        ShowSnackbar("No Internet Connection.");
                    }
                }
            }
        });
        return view;
    }

    private void submit() {

        JSONObject postData = new JSONObject();
        JSONObject obj_detail = new JSONObject();
        try {
            obj_detail.put("userId", userId);
            // A static value that the registration screen sets before this one opens.
            obj_detail.put("remitterMobile", remitter_registration.getmobile);
            obj_detail.put("otp", getotp);
            obj_detail.put("operator", remitter_number.op_id);
            obj_detail.put("tokenNumber", token);
            postData.put("Multi",obj_detail);
        } catch (JSONException e) {e.printStackTrace();  }
        AndroidNetworking.post(getString(R.string.http)+ getString(R.string.server)+"/"+ getString(R.string.folder)+"/"+getString(R.string.RemitterOtpVerify))
                .addJSONObjectBody(postData) .setTag("test") .addHeaders("Authentication",auth_key) .setPriority(Priority.MEDIUM) .build() .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A screen left before the reply has nothing more to show.
                        if (getContext() == null) return;
                        try {
                            // The reply's text is parsed again into a new object. A missing
                            // "Multi" throws and reaches the catch, which closes the loader.
                            JSONObject multi = new JSONObject(response.toString()).getJSONObject("Multi");
                            // On Success the loader stays shown; Beneficiary_listApi closes it
                            // when the second reply arrives.
                            if(multi.getString("response").equals("Success")){
                                // The later steps (add, transfer, validate) read the remitter from
                                // remitter_number, so it now names the verified remitter.
                                remitter_number.getmobile = remitter_registration.getmobile;
                                Beneficiary_listApi();
                            }
                            else {
                                loader.cancel();
                                ShowSnackbar(multi.getString("Message"));
                            }
                        }
                        catch (JSONException e) {loader.cancel();}
                    }
                    @Override
                    public void onError(ANError error) {
                        // Closes the loader without any message.
                        loader.cancel();
                    }
                });
    }

    private void Beneficiary_listApi() {

        // Builds the same body shape as remitter_number's beneficiary request, with no otp field.
        JSONObject postData = new JSONObject();
        JSONObject obj_detail = new JSONObject();
        try {
            obj_detail.put("userId", userId);
            obj_detail.put("remitterMobile", remitter_number.getmobile);
            obj_detail.put("operator", remitter_number.op_id);
            obj_detail.put("tokenNumber", token);
            postData.put("Multi",obj_detail);
        } catch (JSONException e) {e.printStackTrace();  }

        AndroidNetworking.post(getString(R.string.http)+ getString(R.string.server)+"/"+ getString(R.string.folder)+"/"+getString(R.string.BeneficiaryList))
                .addJSONObjectBody(postData) .setTag("test") .addHeaders("Authentication",auth_key) .setPriority(Priority.MEDIUM) .build() .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before the context check, so the loader closes even if the
                        // screen was left.
                        loader.cancel();
                        if (getContext() == null) return;
                        // Cleared before parsing, so any reply leaves only this reply's rows. The
                        // list stays empty on failure, or holds the rows read before a parse
                        // error.
                        remitter_number.Beneficiary_list.clear();
                        try {
                            JSONObject multi = new JSONObject(response.toString()).getJSONObject("Multi");
                            if(multi.getString("response").equals("Success")){
                                // commit stores sender_mobile_number under "remId" synchronously,
                                // before any rows are read.
                                preferences.edit().putString("remId",multi.getString("sender_mobile_number")).commit();
                                // getString returns "null" for a JSON null. In that case no rows
                                // are added and beneficiary_list shows its empty label.
                                if (!multi.getString("recipient_list").contentEquals("null")) {
                                    JSONArray rec_list = multi.getJSONArray("recipient_list");
                                    for (int i = 0; i < rec_list.length(); i++) {
                                        JSONObject c = rec_list.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // A row missing any of these nine keys throws, which jumps
                                        // to the catch below. The rows read so far are kept, and
                                        // the fragment is not switched.
                                        for (String key : new String[]{"recipient_name", "bank_name", "bank_code", "bank_account_number",
                                                "ifsc", "recipient_id", "recipient_status", "is_verified", "verified_name"}) {
                                            map.put(key, c.getString(key));
                                        }
                                        remitter_number.Beneficiary_list.add(map);
                                    }
                                }
                                // beneficiary_list reads the static list when its view is created,
                                // so the list must be filled before this switch.
                                moneyTransfer.load_fragment(new beneficiary_list());
                            }
                            else {
                                ShowSnackbar(multi.getString("Message"));
                            }
                        }
                        catch (JSONException e) {}
                    }
                    @Override
                    public void onError(ANError error) {
                        loader.cancel();
                    }
                });
    }

    private void ShowSnackbar(String s) {
        // The anchor is this fragment's LinearLayout, unlike the RelativeLayout anchors the other
        // screens use.
        Utils.showSnackbar(rl, s);
    }
}
