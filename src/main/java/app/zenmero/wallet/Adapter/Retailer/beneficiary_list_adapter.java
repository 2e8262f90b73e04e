/*
 * Shows beneficiary records, each held as a string map, in a RecyclerView and connects each row's
 * Delete, validate and Transfer buttons to POST requests. Each request wraps its fields in a
 * "Multi" JSON object and sends the stored auth key in an "Authentication" header. On reply it
 * unwraps "Multi" and branches on its "response" string. Session values come from
 * SharedPreferences once, in the constructor, while remitter mobile and operator ids come from
 * static fields of remitter_number at request time. The two dialogs and the loader are built once
 * per adapter and shared by all rows, and a successful delete reloads the list through
 * getbeneficiarylist.
 */
package app.zenmero.wallet.Adapter.Retailer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.MoneyTransfer;
import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Fragment.retailer.beneficiary_list;
import app.zenmero.wallet.Fragment.retailer.remitter_number;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class beneficiary_list_adapter extends RecyclerView.Adapter<beneficiary_list_adapter.MyViewHolder> {
    /**
     * Used for dialogs, resources, preferences and inflation, and cast to MoneyTransfer when the
     * reloaded list is shown, so the reload path needs a MoneyTransfer activity here.
     */
    Context context;
    /**
     * acc_no, ifsc, bankCode and bId hold the values of whichever row was clicked last, because
     * every row writes to these shared fields. userId, token, auth_key and remitterId are read
     * only in the constructor, so a later "remId" written by getbeneficiarylist reaches only
     * adapters built after it.
     */
    String userId,token,auth_key,remitterId,ifsc,acc_no,bankCode,bId;
    private DialogValidate validate_dialog;
    private AlertDialog dialog;
    SharedPreferences preferences;
    /**
     * Dialog with one text field, used both for the transfer amount and for OTP entry. Its views
     * are static, so each new instance rebinds them, and code reaches them through the instance
     * (dialog.ok) or the class (AlertDialog.otp) alike.
     */
    public static class AlertDialog extends Dialog {
        public static EditText otp;
        public static TextView heading;
        public static Button ok,cancel;
        public static RelativeLayout close;
        public AlertDialog(Context context, int theme) {
            super(context, theme);
            // The content view has to be set before the findViewById calls below, or they would
            // find nothing.
            setContentView(R.layout.dialog_otp);
            ok = findViewById(R.id.ok_btn);
            cancel = findViewById(R.id.cancel);
            otp=findViewById(R.id.otp);
            heading=findViewById(R.id.heading);
            close=findViewById(R.id.close_btn);
        }
    }
    /**
     * Yes/no confirmation dialog with a message and a heading. Like AlertDialog its views are
     * static, so the instance built last owns them.
     */
    public static class DialogValidate extends Dialog {
        public static Button ok,cancel;
        public static TextView msg,heading;
        public static RelativeLayout close;
        public DialogValidate(Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.dialog_logout);
            ok = findViewById(R.id.ok_btn);
            cancel = findViewById(R.id.cancel);
            msg= findViewById(R.id.dialog_tv);
            heading=findViewById(R.id.dialog_heading);
            close=findViewById(R.id.close_btn);
        }
    }
    /**
     * Shown just before each request goes out and cancelled in that request's callbacks.
     */
    CustomLoader loader;
    public beneficiary_list_adapter(Context context, ArrayList<HashMap<String, String>> b_list){
        this.context = context;
        this.b_list = b_list;
        // Both dialogs use a translucent theme with no title bar, so only the inflated layout is
        // visible. They are created once here and reused for every row.
        dialog  = new AlertDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        validate_dialog  = new DialogValidate(context, android.R.style.Theme_Translucent_NoTitleBar);
        loader = new CustomLoader(this.context, android.R.style.Theme_Translucent_NoTitleBar);
        preferences=context.getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        // A missing key yields null, and that null is then sent in the request bodies as is.
        userId=preferences.getString("userId",null);
        token=preferences.getString("tokenNumber",null);
        auth_key=preferences.getString("authoKey",null);
        remitterId=preferences.getString("remId",null);
    }
    /**
     * Static, so every adapter instance shares the list assigned by the most recent constructor.
     * Binding and getItemCount both read it.
     */
    public static ArrayList<HashMap<String, String>> b_list;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beneficiary_list_custom, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Keys match those filled by getbeneficiarylist. Note that the view named mobile shows the
        // bank name.
        holder.name.setText(b_list.get(position).get("recipient_name"));
        holder.mobile.setText(b_list.get(position).get("bank_name"));
        holder.acc.setText(b_list.get(position).get("bank_account_number"));
        holder.ifsc.setText(b_list.get(position).get("ifsc"));

        // Deletes at once with no confirmation. It reads the entry at the position captured when
        // this row was bound.
        holder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loader.show();
                bId=b_list.get(position).get("recipient_id");
                delBeneficiary(bId);
            }
        });

        // Copies the row's account, IFSC and bank code into the shared fields first, because
        // validate reads bankCode from the field and not from a parameter.
        holder.validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acc_no=b_list.get(position).get("bank_account_number");
                ifsc=b_list.get(position).get("ifsc");
                bankCode=b_list.get(position).get("bank_code");
                validate_dialog.msg.setText("Are you sure you want to validate this account?");
                validate_dialog.show();
                // The heading is hidden after show, so the dialog opens with only the question
                // text visible.
                validate_dialog.heading.setVisibility(View.INVISIBLE);
                // Listeners are reassigned on every open, so OK acts on the row opened last.
                // Dismissing before showing the loader keeps the two from stacking.
                validate_dialog.ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        validate_dialog.dismiss();
                        loader.show();
                        validate(acc_no,ifsc);
                    }
                });
                validate_dialog.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        validate_dialog.dismiss();
                    }
                });
                validate_dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validate_dialog.dismiss();
                    }
                });
            }
        });

        // The device id is read at click time and captured by the OK listener below. The shared
        // dialog's text is not cleared here, so an amount typed earlier is still shown when the
        // dialog opens again.
        holder.transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dev_id= Utils.getDeviceID(context);
                dialog.heading.setText("Enter some amount");
                dialog.show();
                dialog.ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String amt = dialog.otp.getText().toString();
                        // Only emptiness is checked. Any other text, such as "0" or "12.5", is
                        // sent to the server unchanged as a string, and the dialog stays open
                        // after the warning.
                        if(amt.length() == 0){
                            ShowSnackbar("Please enter some amount",beneficiary_list.rl);
                        }else{
                            bId=b_list.get(position).get("recipient_id");
                            dialog.dismiss();
                            loader.show();
                            transfer_amt(amt,dev_id,bId);
                        }
                    }
                });
                dialog.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sends a transfer for the remitter whose mobile is in remitter_number.getmobile, with the
     * operator id op_id. The URL is built from four string resources as http + server + "/" +
     * folder + "/" + endpoint.
     */
    private void transfer_amt(String amount,String deviceid,String beneficiaryID) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("remitterMobile", remitter_number.getmobile);
            jsonObject1.put("amount", amount);
            jsonObject1.put("beneficiaryId", beneficiaryID);
            jsonObject1.put("deviceId",deviceid);
            jsonObject1.put("operator",remitter_number.op_id);
            jsonObject1.put("tokenNumber", token);
            // If a put threw, the request below still goes out with whatever fields were added
            // before the failure.
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.BeneficiaryAmountTransfer))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // The loader is cancelled before parsing, so a malformed reply still hides it.
                    // A reply with no "Multi" or no "response" throws, lands in the empty catch
                    // below, and shows nothing.
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        loader.cancel();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                // Only "Success" and "Fail" are handled. Any other value closes
                                // the loader and shows no message.
                                if (res.equals("Success")) {

                                    String msg = jsonObject.getString("Message");
                                    // The balance is shown with two decimals, so "1234.5" displays
                                    // as "1234.50", and stored as the raw string. One that is
                                    // missing or not a number is neither shown nor stored, and the
                                    // message still shows.
                                    try {
                                        // String.format without a locale uses the device's default
                                        // one, so the same value may show with a comma decimal
                                        // separator, as "1234,50", on some devices.
                                        Dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(jsonObject.getString("currentBalance"))));
                                        preferences.edit().putString("currentBalance", jsonObject.getString("currentBalance")).commit();
                                    }catch (Exception e){
                                    }
                                    try {
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                    }catch (Exception e){

                                    }
                                } else if (res.equals("Fail"))
                                {
                                    try
                                    {
                                        String msg = jsonObject.getString("Message");
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                    } catch (Exception e)
                                    {
                                    }
                                }
                            }
                        } catch (JSONException e)
                        {
                        }
                    }
                    // A network or HTTP failure only hides the loader. The user sees no message.
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }

    /**
     * Asks the server to validate an account number and IFSC. bankCode comes from the field set by
     * the last validate click, and the operator id is acc_val_id rather than op_id.
     */
    private void validate(String accno,String ifscCode) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("remitterMobile", remitter_number.getmobile);
            jsonObject1.put("accountNumber", accno);
            jsonObject1.put("ifscCode", ifscCode);
            jsonObject1.put("bankCode", bankCode);
            jsonObject1.put("operator",remitter_number.acc_val_id);
            jsonObject1.put("tokenNumber", token);
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.BeneficiaryAccountValidation))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // As in transfer_amt, the loader closes before any parsing, so a malformed
                        // reply cannot leave it spinning.
                        loader.cancel();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                if (res.equals("Success")) {

                                    String msg = jsonObject.getString("Message");
                                    try {
                                        // The snackbar is shown before the balances are read. A
                                        // reply without a balance therefore still shows its
                                        // message, and the catch below drops the rest.
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                        // Both puts run before commit, so if either
                                        // "currentBalance" or "utilityBalance" is missing,
                                        // getString throws and neither value is stored.
                                        preferences.edit().putString("currentBalance", jsonObject.getString("currentBalance")).putString("utilityBalance", jsonObject.getString("utilityBalance")).commit();
                                        Dashboard.bal_tv.setText(String.format("%.2f", Float.parseFloat(jsonObject.getString("currentBalance"))));

                                    }catch (Exception e){

                                    }
                                } else if (res.equals("Fail"))
                                {
                                    try
                                    {
                                        String msg = jsonObject.getString("Message");
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                    } catch (Exception e)
                                    {
                                    }
                                }
                            }
                        } catch (JSONException e)
                        {
                        }
                    }
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }
    /**
     * On success the loader stays visible until getbeneficiarylist closes it. On any other reply,
     * a malformed one included, it is closed here.
     */
    private void delBeneficiary(String beneficiaryId) {
        // The server is sent the stored remitterId, not the remitter mobile used by the list and
        // transfer requests.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("beneficiaryId", beneficiaryId);
            jsonObject1.put("remitterId", remitterId);
            jsonObject1.put("operator",remitter_number.op_id);
            jsonObject1.put("tokenNumber", token);
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.DeleteBeneficiary))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                // Unlike the other handlers, every reply other than "Success"
                                // takes the else branch, so an unknown status still closes the
                                // loader.
                                if (res.equals("Success")) {

                                    String msg = jsonObject.getString("Message");
                                    // The reload starts before the snackbar is shown. The snackbar
                                    // attaches to beneficiary_list.rl, whatever fragment layout
                                    // that static currently holds.
                                    getbeneficiarylist();
                                    try {
                                        ShowSnackbar(msg,beneficiary_list.rl);

                                    }catch (Exception e){

                                    }
                                } else
                                {
                                    loader.cancel();
                                    try
                                    {
                                        String msg = jsonObject.getString("Message");
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                    } catch (Exception e)
                                    {
                                    }
                                }
                            }
                        } catch (JSONException e)
                        {
                            // A reply without "Multi" or "response" ends here, so the loader is
                            // closed and no message is shown.
                            loader.cancel();
                        }
                    }
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }

    /**
     * Sends the same fields as delBeneficiary, without an OTP, to the DeleteBeneficiaryOtp
     * endpoint.
     */
    private void delBeneficiary_otp(String b_id) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("remitterId", remitterId);
            jsonObject1.put("beneficiaryId", b_id);
            jsonObject1.put("operator",remitter_number.op_id);
            jsonObject1.put("tokenNumber", token);
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.DeleteBeneficiaryOtp))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // The shared dialog's field is cleared on every reply, before parsing, so
                        // an old entry is gone when the dialog opens again.
                        AlertDialog.otp.setText("");
                        loader.cancel();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                if (res.equals("Success")) {
                                        // Reopens the shared amount/OTP dialog. This method sets
                                        // no listeners on it, so its buttons run whatever a
                                        // transfer click last assigned.
                                        dialog.show();
                                } else if (res.equals("Fail"))
                                {
                                    try
                                    {
                                        // A fixed text is shown here. The server's Message is not
                                        // read on this path.
                                        ShowSnackbar("Failed!",beneficiary_list.rl);
                                    } catch (Exception e)
                                    {

                                    }
                                }
                            }
                        } catch (JSONException e)
                        {
                        }
                    }
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }

    /**
     * Asks the server to resend the verification OTP for a beneficiary, identified by the stored
     * remitterId.
     */
    private void ResendOTP(String beneficiaryId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("remitterId", remitterId);
            jsonObject1.put("beneficiaryId", beneficiaryId);
            jsonObject1.put("operator",remitter_number.op_id);
            jsonObject1.put("tokenNumber", token);
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.BeneficiaryVerifyResendOtp))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        loader.cancel();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                // Message is read before branching, so a reply without it throws,
                                // which skips both branches, including reopening the dialog.
                                String msg = jsonObject.getString("Message");
                                if (res.equals("Success")) {
                                    ShowSnackbar(msg,beneficiary_list.rl);
                                    // On success the shared dialog is reopened for the new OTP,
                                    // with the listeners left from its previous use.
                                    dialog.show();
                                } else if (res.equals("Fail"))
                                {
                                    try
                                    {
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                    } catch (Exception e)
                                    {

                                    }
                                }
                            }
                        } catch (JSONException e)
                        {
                        }
                    }
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }

    /**
     * Fetches the remitter's beneficiaries, rebuilds remitter_number.Beneficiary_list from the
     * reply, and shows a fresh beneficiary_list fragment that reads it. Within this adapter it
     * runs only after a successful delete, while the loader is still showing.
     */
    private void getbeneficiarylist(){
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("remitterMobile", remitter_number.getmobile);
            jsonObject1.put("operator", remitter_number.op_id);
            jsonObject1.put("tokenNumber", token);
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.BeneficiaryList))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // The shared list is emptied on every reply before parsing, so a "Fail" or
                        // malformed reply leaves it empty and the current screen's data gone.
                        if(remitter_number.Beneficiary_list != null){
                            remitter_number.Beneficiary_list.clear();
                        }
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                if (res.equals("Success")) {
                                    String rem_mob = jsonObject.getString("sender_mobile_number");
                                    // sender_mobile_number is stored under "remId". The remitterId
                                    // field of this adapter keeps its old value.
                                    preferences.edit().putString("remId",rem_mob).commit();
                                     // A JSON null read with getString comes back as the text
                                     // "null". Checking for it avoids getJSONArray throwing when
                                     // the remitter has no recipients, and the empty list is then
                                     // shown.
                                     if(!jsonObject.getString("recipient_list").contentEquals("null")){
                                         JSONArray jsonArray=jsonObject.getJSONArray("recipient_list");

                                         for(int i=0;i<jsonArray.length();i++)
                                         {
                                             JSONObject recipient = jsonArray.getJSONObject(i);
                                             HashMap<String, String> stringHashMap = new HashMap<>();
                                             // All nine keys must be present. A missing key
                                             // throws, stops the loop with the earlier entries
                                             // already added, and skips the fragment reload below.
                                             stringHashMap.put("recipient_name", recipient.getString("recipient_name"));
                                             stringHashMap.put("bank_name",recipient.getString("bank_name"));
                                             stringHashMap.put("bank_code",recipient.getString("bank_code"));
                                             stringHashMap.put("bank_account_number",recipient.getString("bank_account_number"));
                                             stringHashMap.put("ifsc",recipient.getString("ifsc"));
                                             stringHashMap.put("recipient_id",recipient.getString("recipient_id"));
                                             stringHashMap.put("recipient_status", recipient.getString("recipient_status"));
                                             stringHashMap.put("is_verified", recipient.getString("is_verified"));
                                             stringHashMap.put("verified_name", recipient.getString("verified_name"));
                                             remitter_number.Beneficiary_list.add(stringHashMap);
                                         }
                                     }
                                    // The loader is closed before the fragment is swapped in,
                                    // since the new fragment does not close it.
                                    loader.cancel();
                                    beneficiary_list beneficiary_list = new beneficiary_list();
                                    ((MoneyTransfer) context).load_fragment(beneficiary_list);
                                } else if (res.equals("Fail"))
                                {
                                    loader.cancel();
                                }
                            }
                        } catch (JSONException e)
                        {
                            // A malformed reply closes the loader but loads no fragment, so the
                            // screen stays on the current fragment while the shared list is empty.
                            loader.cancel();
                        }
                    }
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }

    /**
     * Sends the entered OTP for a beneficiary. It takes the row's holder so that a success can
     * change that row's buttons directly, without rebinding.
     */
    private void verifyOTP(String otp,String beneficiaryId,MyViewHolder holder) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", userId);
            jsonObject1.put("remitterId", remitterId);
            jsonObject1.put("beneficiaryId", beneficiaryId);
            jsonObject1.put("otp",otp);
            jsonObject1.put("operator",remitter_number.op_id);
            jsonObject1.put("tokenNumber", token);
            jsonObject.put("Multi", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.BeneficiaryOtpVerify))
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // The OTP field is cleared before parsing, so it is empty whatever the
                        // reply.
                        AlertDialog.otp.setText("");
                        loader.cancel();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.toString());
                            jsonObject=jsonObject.getJSONObject("Multi");
                            {
                                String res = jsonObject.getString("response");
                                // As in ResendOTP, a missing Message throws before the branch, so
                                // even a "Success" reply changes no buttons.
                                String msg = jsonObject.getString("Message");
                                if (res.equals("Success")) {
                                    ShowSnackbar(msg,beneficiary_list.rl);
                                    // After verification the row offers transfer and validate and
                                    // hides verify and resend. A rebind of this row does not
                                    // restore these visibilities, because onBindViewHolder does
                                    // not set them.
                                    holder.transfer.setVisibility(View.VISIBLE);
                                    holder.validate.setVisibility(View.VISIBLE);
                                    holder.verify.setVisibility(View.GONE);
                                    holder.resend.setVisibility(View.GONE);

                                } else if (res.equals("Fail"))
                                {
                                    try
                                    {
                                        ShowSnackbar(msg,beneficiary_list.rl);
                                    } catch (Exception e)
                                    {

                                    }
                                }
                            }
                        } catch (JSONException e)
                        {
                        }
                    }
                    @Override
                    public void onError(ANError error)
                    {
                        loader.cancel();
                    }
                });
    }

    @Override
    public int getItemCount() {
       // Counts the static list, so it reflects whichever list the most recent constructor
       // assigned.
       return b_list.size();
    }

    /**
     * Inner (non-static) holder class, so it keeps a reference to its adapter. The views are
     * looked up by id in beneficiary_list_custom, and status is declared but given no view here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,mobile,ifsc,acc;
        Button verify,resend,transfer,Delete,validate;
        LinearLayout parentlayout;
        ImageView status;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.benf_name);
            mobile = itemView.findViewById(R.id.mobile);
            ifsc = itemView.findViewById(R.id.ifsc);
            acc = itemView.findViewById(R.id.account);
            verify = itemView.findViewById(R.id.Verify);
            resend = itemView.findViewById(R.id.Resend);
            transfer = itemView.findViewById(R.id.Transfer);
            Delete = itemView.findViewById(R.id.Delete);
            validate = itemView.findViewById(R.id.validate);
            parentlayout = itemView.findViewById(R.id.layoutId);
        }
    }

    /**
     * Expects a String holding Unix seconds. Any other CharSequence fails the cast, and non-digits
     * throw NumberFormatException. The value is scaled by 1000 to milliseconds and shown in the
     * device time zone, so "0" gives "01-01-1970 " in UTC, with a trailing space.
     */
    public String getDate(CharSequence s) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) s) * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", cal).toString();
        return date;
    }
    /**
     * Takes the same seconds input as getDate and formats it on a 12-hour clock with an AM/PM
     * marker, so "3600" gives "01:00 AM" in UTC.
     */
    public String getTime(CharSequence s) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong((String) s) * 1000);
        String date = DateFormat.format("hh:mm a", cal).toString();
        return date;
    }

    /**
     * Builds a long snackbar with empty text and puts the custom layout at index 0 of the
     * snackbar's view, before its own empty text view. Callers mostly wrap it in try, so a failure
     * here is silently dropped.
     */
    private void ShowSnackbar(String message, RelativeLayout rl){
        Snackbar snack = Snackbar.make(rl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snack.getView();
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with a null root means the root's layout_ attributes from the XML are not
        // applied to it.
        View snackView = mInflater.inflate(R.layout.snackbar_custom, null);
        TextView tv = snackView.findViewById(R.id.tv);
        tv.setText(message);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        // Only a 10-pixel left padding is kept, and the top, right and bottom padding are set to
        // zero.
        layout.setPadding(10,0,0,0);
        layout.addView(snackView, 0);
        snack.show();
    }


}
