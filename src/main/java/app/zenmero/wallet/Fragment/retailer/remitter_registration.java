/*
 * Registers a new remitter from a mobile number, name and pincode, then moves on to the OTP
 * screen. At creation it reads session values from shared preferences. On submit it checks only
 * that the three fields are non-empty before posting them, using remitter_number.op_id as the
 * operator. A Success reply stores the returned sender number as remId and loads otp_remitter. A
 * Fail reply or a network error only shows a message and leaves the form in place.
 */
package app.zenmero.wallet.Fragment.retailer;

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

import org.json.JSONException;
import org.json.JSONObject;

public class remitter_registration extends Fragment {
    SharedPreferences preferences;
    MoneyTransfer moneyTransfer;
    CustomLoader loader;

    LinearLayout rl;
    Button submit;
    EditText mobile, name, pin, sname;

    /**
     * This is a separate static field from remitter_number.getmobile. The number typed here
     * replaces the one used for lookups only once otp_remitter has verified the OTP.
     */
    public static String getmobile;
    String getname, getpin, getsname;
    View view; String userId="", token="", auth_key="", remitterId="";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.remitter_registration, container, false);

        mobile=view.findViewById(R.id.rem_no);
        name=view.findViewById(R.id.rem_name);
        pin=view.findViewById(R.id.rem_pin);
        submit=view.findViewById(R.id.submit);
        rl=view.findViewById(R.id.rl);

        moneyTransfer=(MoneyTransfer) getActivity();
        loader = new CustomLoader(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        preferences = getContext().getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId",null);
        token = preferences.getString("tokenNumber",null);
        auth_key = preferences.getString("authoKey",null);
        remitterId = preferences.getString("remId",null);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getmobile=mobile.getText().toString();
                getname=name.getText().toString();
                getpin=pin.getText().toString();

                Utils.hideSoftKeyboard(getActivity());

                // Checked in this order, so only the first empty field is reported.
                if (getmobile.length() == 0) {
                    ShowSnackbar("Please enter mobile number.");}
                else if (getname.length() == 0) {
                    ShowSnackbar("Please enter name.");}
                else if (getpin.length() == 0) {
                    ShowSnackbar("Please enter pincode.");}
                else {
                    if(Utils.isNetworkConnectedAvail(getContext())){
                        loader.show();
                        // Relies on remitter_number having run first, because the operator comes
                        // from its static op_id.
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
            obj_detail.put("remitterMobile", getmobile);
            obj_detail.put("remitterName", getname);
            obj_detail.put("pincode", getpin);
            // Taken from remitter_number's static field rather than looked up here; if that
            // fragment's query found no row, it is null.
            obj_detail.put("operator", remitter_number.op_id);
            obj_detail.put("tokenNumber", token);
            postData.put("Multi",obj_detail);
        } catch (JSONException e) {e.printStackTrace();  }
        AndroidNetworking.post(getString(R.string.http)+ getString(R.string.server)+"/"+ getString(R.string.folder)+"/"+getString(R.string.RemitterRegister))
                .addJSONObjectBody(postData) .setTag("test") .addHeaders("Authentication",auth_key) .setPriority(Priority.MEDIUM) .build() .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled before the detached check, so the loader is dismissed even
                        // when the screen is gone.
                        loader.cancel();
                        // A screen left before the reply has nothing more to show.
                        if (getContext() == null) return;
                        JSONObject ob;
                        try {
                            ob = new JSONObject(response.toString());
                            JSONObject multi = ob.getJSONObject("Multi");
                            final String status = multi.getString("response");
                            // Message is read before status is checked, so a reply without it
                            // falls into the catch even when status is Success.
                            final String message = multi.getString("Message");

                            if(status.equals("Success")){
                                String sender_mob_no = multi.getString("sender_mobile_number");
                                // commit writes the new remId synchronously, so it is already
                                // saved when otp_remitter is loaded.
                                preferences.edit().putString("remId",sender_mob_no).commit();
                                // Any exception from showing the message is swallowed, so the
                                // navigation below still runs.
                                try{ShowSnackbar(message);}
                                catch(Exception e){}
                                otp_remitter otpRemitter = new otp_remitter();
                                moneyTransfer.load_fragment(otpRemitter);
                            }
                            else if(status.equals("Fail")){
                                try{ShowSnackbar(message);}
                                catch(Exception e){}
                            }
                        }
                        catch (JSONException e) {
                            try{ShowSnackbar("Unable to read the server's reply.");}
                            catch(Exception ex){}
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        loader.cancel();
                        try{ShowSnackbar("Unable to reach the server.");}
                        catch(Exception e){}
                    }
                });
    }

    /**
     * Same custom Snackbar builder as in remitter_number, drawn on this layout's rl and skipped
     * once the fragment is detached.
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

    /**
     * Only defers to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
