/*
 * Lists members with their contact details, join date and two balances, and lets each row toggle
 * the member between Active and Cancel through a JSON POST, or open a balance revert or send
 * screen for that member's mobile number. A tap on the status button stores the member id and the
 * opposite status in adapter fields, hides the button behind a loader, and calls
 * UpdateMemberStatus when the network is available. The reply restores the button, shows the
 * reply's message in a custom snackbar, and on success relabels the button with the new status.
 * The member list is a static field that each constructor call replaces.
 */
package app.zenmero.wallet.Adapter.Others;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Fragment.others.revert_balance;
import app.zenmero.wallet.Fragment.others.send_balance;
import app.zenmero.wallet.R;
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

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class user_list extends RecyclerView.Adapter<user_list.MyViewHolder> {

    Context context;

    //create the arraylist for replace data to adapter
    public static ArrayList<HashMap<String,String>> member;

    /**
     * mem_id and mem_status are set by a row tap and read by UpdateMemberStatus when it builds the
     * request; its response uses the status that this request asked for.
     */
    String userId,token,auth_key,mem_id,mem_status;

    /**
     * userId and token go into every status request body, and auth_key goes into its
     * Authentication header.
     */
    public user_list(Context context, ArrayList<HashMap<String, String>> members, String userId, String token, String auth_key) {

        this.context = context;
        member=members;
        this.userId=userId;
        this.token=token;
        this.auth_key=auth_key;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // this line inflate the user card layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.name.setText(member.get(position).get("companyName"));
        holder.phn_no.setText(member.get(position).get("mobileNumber"));
        holder.date.setText(getDate(member.get(position).get("addDate")));
        // Both balances are shown as stored text after a rupee sign, with no number formatting.
        holder.balance.setText("₹ "+member.get(position).get("currentBalance"));
        holder.u_bal.setText("₹ "+member.get(position).get("utilityBalance"));

        // Matching is exact and case-sensitive; "Active" and "Cancel" show the button, "Delete"
        // hides it, and other values leave the button as the recycled view last had it.
        if (member.get(position).get("status").contentEquals("Active"))
        {
            holder.update.setVisibility(View.VISIBLE);
            holder.update.setText("Active");
            holder.update.setBackgroundResource(R.drawable.rounded_button_active);
        }

        else if (member.get(position).get("status").contentEquals("Cancel"))
        {
            holder.update.setVisibility(View.VISIBLE);
            holder.update.setText("Cancel");
            holder.update.setBackgroundResource(R.drawable.rounded_button_cancel);
        }
        else if (member.get(position).get("status").contentEquals("Delete"))
        {
            holder.update.setVisibility(View.GONE);
        }

        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays hidden and the loader shown until the request ends; both
                // onResponse and onError undo this, and so does the offline branch below.
                holder.update.setVisibility(View.GONE);

                holder.loader.setVisibility(View.VISIBLE);

                // The id is read through the position captured at bind time, so it names the
                // member this row was last bound to.
                mem_id=member.get(position).get("memberId");

                // The requested status is the opposite of the button's current label: Active asks
                // for Cancel and Cancel asks for Active. Any other label leaves mem_status at
                // whatever an earlier tap on any row set.
                if (holder.update.getText().toString().contentEquals("Active"))
                {
                    mem_status="Cancel";
                }
                else
                    if (holder.update.getText().toString().contentEquals("Cancel"))
                {
                    mem_status="Active";
                }


                // When offline, no request is made; the views are restored at once and a snackbar
                // gives the notice.
                if (Utils.isNetworkConnectedAvail(context)) {

                    UpdateMemberStatus(holder.loader,holder.update,holder.status,holder.rl);

                } else {

                    holder.loader.setVisibility(View.GONE);
                    holder.update.setVisibility(View.VISIBLE);
                    ShowSnackbar("No Internet Connection.", holder.rl);
                }

            }
        });

        holder.revert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The member's mobile number is handed to the revert screen under the key mob_no.
                String mobile= member.get(position).get("mobileNumber");

                Bundle bundle= new Bundle();
                bundle.putString("mob_no",mobile);

                // The context must be a Dashboard, because the cast below throws
                // ClassCastException for any other host.
                Fragment fragment= new revert_balance();
                fragment.setArguments(bundle);

                ((Dashboard)context).load_fragment(fragment);
            }
        });
        holder.transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile= member.get(position).get("mobileNumber");

                Bundle bundle= new Bundle();
                bundle.putString("mob_no",mobile);

                // This is the same hand-off as revert but to the send screen, and the cast again
                // requires a Dashboard context.
                Fragment fragment= new send_balance();
                fragment.setArguments(bundle);

                ((Dashboard)context).load_fragment(fragment);
            }
        });

    }

    //method for status updation
    private void UpdateMemberStatus(GifImageView loader, Button update, TextView status, RelativeLayout rl) {

        // The final copy lets the listener capture the value, while a later tap on another row may
        // reassign the field before this reply comes back.
        final String mem_status = this.mem_status;

        // The body nests the four fields under Multi, for example
        // {"Multi":{"userId":…,"memberId":…,"status":"Cancel","tokenNumber":…}}.
        JSONObject jsonObj = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("memberId",mem_id);
            multi.put("status", mem_status);
            multi.put("tokenNumber",token);

            jsonObj.put("Multi", multi);

        } catch (JSONException e1) {
            // If a put fails, only the stack trace is printed and the request still goes out with
            // the fields added so far.
            e1.printStackTrace();
        }
        // The URL is the http and server resources joined directly, then the folder and endpoint
        // resources, each after a slash.
        AndroidNetworking.post(context.getString(R.string.http)+context.getString(R.string.server)+"/"+context.getString(R.string.folder)+"/"+context.getString(R.string.UpdateMemberStatus))
                .addJSONObjectBody(jsonObj)
                .addHeaders("Authentication",auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Views are restored before parsing, so even a reply that cannot be read
                        // brings the button back.
                        loader.setVisibility(View.GONE);
                        update.setVisibility(View.VISIBLE);

                        try {
                            JSONObject reply = new JSONObject(response.toString());
                            // A missing Multi, response or Message key throws JSONException, which
                            // the outer catch drops silently, so no message is shown.
                            JSONObject obj = reply.getJSONObject("Multi");

                            String res = obj.getString("response");
                            final String msg = obj.getString("Message");

                            if (res.equals("Success")) {



                                // Any exception from building or showing the snackbar is
                                // swallowed, so the relabel below still runs.
                                try {
                                    ShowSnackbar(msg,rl);
                                }
                                catch (Exception e){}

                                // For example, a tap on a button labelled Active sent Cancel, so a
                                // Success reply relabels it Cancel with the cancel background.
                                if (mem_status.contentEquals("Cancel"))
                                {
                                    update.setText("Cancel");
                                    update.setBackgroundResource(R.drawable.rounded_button_cancel);
                                }
                                else if (mem_status.contentEquals("Active"))
                                {
                                    update.setText("Active");
                                    update.setBackgroundResource(R.drawable.rounded_button_active);
                                }
                            }

                            else if (res.equals("Fail"))
                            {
                                // A Fail reply only shows the message and the button keeps its old
                                // label; any other response value shows nothing.
                                try {
                                    ShowSnackbar(msg,rl);
                                }
                                catch (Exception e){}

                            }
                        } catch (JSONException e) {
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // A failed request only restores the button and shows no message.
                        loader.setVisibility(View.GONE);
                        update.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return member.size();
    }

    // this class is create for set layout card view items

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name,date,phn_no,status,balance,u_bal;
        RelativeLayout rl;
        Button update,revert,transfer;
        GifImageView loader;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            phn_no= itemView.findViewById(R.id.phone);
            date = itemView.findViewById(R.id.date);
            balance = itemView.findViewById(R.id.blnc);
            update = itemView.findViewById(R.id.bttn);
            loader = itemView.findViewById(R.id.loaderSmall);
            rl = itemView.findViewById(R.id.rl);
            revert = itemView.findViewById(R.id.revert);
            transfer = itemView.findViewById(R.id.transfer);
            u_bal = itemView.findViewById(R.id.ublnc);

        }
    }

    //get date from a timestamp in seconds
    public String getDate(CharSequence charSequence) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(charSequence.toString()) * 1000);
        String date = DateFormat.format("dd-MM-yyyy ", calendar).toString();
        return date;
    }

    // method to show snackbar with a message
    private void ShowSnackbar(String msg, RelativeLayout rl) {
        // The snackbar is created with empty text; its own view then receives the inflated custom
        // layout at index 0, so the message appears as white, centred text.
        Snackbar snackbar = Snackbar.make(rl,"",Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout)snackbar.getView();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View snackView = mInflater.inflate(R.layout.snackbar_custom, null);
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);

        layout.setPadding(10, 0, 0, 0);
        layout.addView(snackView, 0);
        snackbar.show();
    }

}
