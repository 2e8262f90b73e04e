/*
 * Main screen after sign-in: it reads the session values saved under "Mypreference", picks a
 * dashboard fragment and the side-menu rows to show from the user type, and wires each menu row to
 * open its own screen. The fragment container R.id.frame is filled by load_firstfragment (no
 * back-stack entry) or load_fragment (pushed on the back stack), and the home row, clearBackstack
 * and onBackPressed keep that stack in step. Tapping the balance runs get_bal, which posts userId
 * and token and, on "Success", writes both balances back to preferences and into the static
 * bal_tv. The logout dialog must be built before its static buttons get their listeners, which is
 * why onCreate creates it first.
 */
package app.zenmero.wallet.Activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.zenmero.wallet.Activity.LeftMenu.Api.operator_code;
import app.zenmero.wallet.Activity.LeftMenu.Common.Bank_details;
import app.zenmero.wallet.Activity.LeftMenu.Common.Change_password;
import app.zenmero.wallet.Activity.LeftMenu.Common.Contact_us;
import app.zenmero.wallet.Activity.LeftMenu.Common.Feedback;
import app.zenmero.wallet.Activity.LeftMenu.Common.Margin_rate;
import app.zenmero.wallet.Activity.LeftMenu.Common.Payment_request;
import app.zenmero.wallet.Activity.LeftMenu.Common.Recv_bal_report;
import app.zenmero.wallet.Activity.LeftMenu.Common.Update_profile;
import app.zenmero.wallet.Activity.LeftMenu.Retailer.Complan_list_ret;
import app.zenmero.wallet.Activity.LeftMenu.others.Balance_transfer_report;
import app.zenmero.wallet.Activity.LeftMenu.others.Complain_other;
import app.zenmero.wallet.Activity.LeftMenu.others.Rcvd_payment_request;
import app.zenmero.wallet.Activity.Retailer.Helpline;
import app.zenmero.wallet.Activity.Retailer.Paymentgateway;
import app.zenmero.wallet.Activity.Retailer.QRcode;
import app.zenmero.wallet.Fragment.APIuser.Dashboard_frag_api;
import app.zenmero.wallet.Fragment.others.Dashboard_frag_other;
import app.zenmero.wallet.Fragment.others.send_balance;
import app.zenmero.wallet.Fragment.retailer.dashboard_frag_retailer;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Dashboard extends AppCompatActivity {

    /**
     * Root layout that ShowSnackbar uses as the Snackbar anchor.
     */
    public ConstraintLayout cl;
   public DrawerLayout sidemenu;
    RelativeLayout menu,blnc;
    LinearLayout update_profile,change_password,complain_list_ret,OperatorCode,complaint_other,logout,member_list,
            acc_report,mem_recharge_report,recharge_report,helpline,bal,
            home_menu,member_reg,commissionRate,b_transfer,b_received,share_app,payment_req,recv_payment_request,
            bank_detail,contactUs,feedback,operators_commission,send_payment_request;
    public LinearLayout home,wallet,profile,help,footer;
    SharedPreferences preferences;
    String UserType,auth_key,currentBalance,
            token,userId,utilityBalance,parentId,companyName;
    /**
     * Static, so it holds the balance view of whichever Dashboard ran onCreate last, not just this
     * instance's view.
     */
    public static TextView bal_tv;
    ProgressBar smallLoader;
    RelativeLayout add_money,qrcode;
    /**
     * Built once in onCreate. Its constructor fills the static ok, cancel and close buttons that
     * onCreate then wires.
     */
    private AlertDialog dialog ;
    /**
     * req_id starts as "0" but is overwritten from the launching intent in the send-balance path.
     * Bundle.getString returns null for a key that is absent.
     */
    String req_id ="0",mob_no,user_id,amt;
    /**
     * Static flag read at the end of onCreate, where only the exact value "yes" opens
     * send_balance. Nothing in this class resets it.
     */
    public static String send_sidemenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Must run before the AlertDialog.ok, cancel and close listeners are set further down,
        // because those static fields are only assigned in this constructor.
        dialog = new AlertDialog(Dashboard.this,android.R.style.Theme_Translucent_NoTitleBar);
        cl = findViewById(R.id.cl);
        menu = findViewById(R.id.menu_ll);
        home = findViewById(R.id.home_ll);
        sidemenu = findViewById(R.id.drawer_layout);
        home_menu = findViewById(R.id.home_ll);
        bank_detail = findViewById(R.id.bank_detail);
        contactUs = findViewById(R.id.contactus);
        feedback = findViewById(R.id.feedback);
        OperatorCode = findViewById(R.id.operator_code);
        acc_report= findViewById(R.id.ll_accreport);
        mem_recharge_report= findViewById(R.id.member_recharge_report);
        recharge_report= findViewById(R.id.recharge_report);
        payment_req= findViewById(R.id.payment_req);
        commissionRate= findViewById(R.id.commission_rate);
        complain_list_ret= findViewById(R.id.complain_list_ret);
        update_profile= findViewById(R.id.update_profile);
        change_password= findViewById(R.id.change_password);
        logout= findViewById(R.id.logout);
        smallLoader= findViewById(R.id.loaderSmall);
        send_payment_request= findViewById(R.id.send_paymnt_request);
        recv_payment_request= findViewById(R.id.rcvd_payment_request);
        member_reg= findViewById(R.id.member_reg);
        member_list= findViewById(R.id.member_list);
        complaint_other= findViewById(R.id.complaint_other);
        operators_commission= findViewById(R.id.operators_comm);
        bal_tv= findViewById(R.id.balance);
        bal= findViewById(R.id.bal);
        blnc= findViewById(R.id.blnc);
        b_transfer= findViewById(R.id.balance_transferred);
        b_received= findViewById(R.id.rcvd_balance);
        share_app= findViewById(R.id.shareapp);
        helpline= findViewById(R.id.helpline);
        add_money= findViewById(R.id.add_money);
        qrcode= findViewById(R.id.qr);
        // All values are expected to have been stored at sign-in. Each read falls back to null,
        // and userType, parentId and currentBalance are dereferenced below without a null check.
        preferences = getSharedPreferences("Mypreference", MODE_PRIVATE);
         companyName= preferences.getString("companyName", null);
         currentBalance= preferences.getString("currentBalance", null);
         utilityBalance= preferences.getString("utilityBalance", null);
         UserType= preferences.getString("userType", null);
         auth_key= preferences.getString("authoKey", null);
         userId= preferences.getString("userId", null);
         token= preferences.getString("tokenNumber", null);
         parentId= preferences.getString("parentId", null);


        // The value is shown with two decimals, e.g. "12.5" shows as "12.50". String.format uses
        // the default locale, so the decimal separator can be a comma.
        bal_tv.setText(String.format("%.2f",Float.parseFloat(currentBalance)));
        // The match is exact and case-sensitive: "Retailer" and "ApiUser" get their own fragments,
        // and every other type, including a differently cased one, gets Dashboard_frag_other.
        if (UserType.contentEquals("Retailer"))
        {
            load_firstfragment(new dashboard_frag_retailer());
        }else if (UserType.contentEquals("ApiUser"))
        {
            load_firstfragment(new Dashboard_frag_api());
        }else{
            load_firstfragment(new Dashboard_frag_other());
        }

        // Bank details appear only when parentId is exactly "1".
        if (parentId.contentEquals("1"))
        {
            bank_detail.setVisibility(View.VISIBLE);
        }else {
            bank_detail.setVisibility(View.GONE);
        }

        // Rows are only switched to VISIBLE here. Any row not listed for a type keeps the
        // visibility set in the layout; for example, Retailer never shows b_transfer through this
        // code.
        if (UserType.contentEquals("Retailer"))
        {
            b_received.setVisibility(View.VISIBLE);
            payment_req.setVisibility(View.VISIBLE);
            complain_list_ret.setVisibility(View.VISIBLE);
            change_password.setVisibility(View.VISIBLE);
            commissionRate.setVisibility(View.VISIBLE);
            helpline.setVisibility(View.VISIBLE);
            share_app.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
        }else if(UserType.contentEquals("ApiUser"))
        {
            b_received.setVisibility(View.VISIBLE);
            acc_report.setVisibility(View.VISIBLE);
            recharge_report.setVisibility(View.VISIBLE);
            send_payment_request.setVisibility(View.VISIBLE);
            OperatorCode.setVisibility(View.VISIBLE);
            complain_list_ret.setVisibility(View.VISIBLE);
            share_app.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
        }else{
            b_received.setVisibility(View.VISIBLE);
            b_transfer.setVisibility(View.VISIBLE);
            commissionRate.setVisibility(View.VISIBLE);
            send_payment_request.setVisibility(View.VISIBLE);
            recv_payment_request.setVisibility(View.VISIBLE);
            complaint_other.setVisibility(View.VISIBLE);
            change_password.setVisibility(View.VISIBLE);
            share_app.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
        }

        // Swap the balance for the spinner while the request runs. Any reply or a network error
        // hides the spinner and shows bal again.
        blnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallLoader.setVisibility(View.VISIBLE);
                bal.setVisibility(View.INVISIBLE);
                get_bal();

            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Utils.hideSoftKeyboard(Dashboard.this);
                sidemenu.openDrawer(Gravity.START);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches differ. Retailer commits a fresh retailer fragment and then clears
                // the stack. ApiUser loads nothing, so popping the whole stack returns the
                // container to the fragment that was there before the first load_fragment. Other
                // types clear the stack first and then load a new fragment.
                if (UserType.contentEquals("Retailer"))
                {
                    load_firstfragment(new dashboard_frag_retailer());
                    sidemenu.closeDrawer(Gravity.START);
                    // The check is needed because clearBackstack reads entry 0, which does not
                    // exist on an empty stack.
                    if(getSupportFragmentManager().getBackStackEntryCount()>0)
                    {
                        clearBackstack();
                    }
                }else if (UserType.contentEquals("ApiUser"))
                {
                    sidemenu.closeDrawer(Gravity.START);
                    if(getSupportFragmentManager().getBackStackEntryCount()>0)
                    {
                        clearBackstack();
                    }
                }else{
                    sidemenu.closeDrawer(Gravity.START);
                    if(getSupportFragmentManager().getBackStackEntryCount()>0)
                    {
                        clearBackstack();
                    }
                  load_firstfragment(new Dashboard_frag_other());
                }

            }
        });
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Contact_us.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });
        send_payment_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Payment_request.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });
        commissionRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Margin_rate.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });

        payment_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Payment_request.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, QRcode.class);
                startActivity(i);

            }
        });
        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Paymentgateway.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });
        complain_list_ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Complan_list_ret.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });
        update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Update_profile.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);

            }
        });
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Change_password.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Feedback.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text through a chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "RC Wallet"+"https://play.google.com/store/apps/details?id=app.rc.wallet");
                // The chooser is started from the application context, not the activity. A start
                // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
                // to the chooser too.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent chooser = Intent.createChooser(shareIntent, "Share via");

                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(chooser);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // These listeners capture this Dashboard. Because the buttons are static, a later
        // Dashboard that builds its own dialog replaces them.
        AlertDialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Everything under "Mypreference" belongs to the signed-in user, so all of it goes.
                preferences.edit().clear().commit();
                // finish() removes the dashboard after Login starts, so back does not return to a
                // screen whose session values were just cleared.
                Intent i = new Intent(Dashboard.this, Login.class);
                startActivity(i);
                finish();
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        AlertDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also dismisses the dialog. It would additionally fire a cancel
                // listener, but none is set here.
                dialog.cancel();
            }
        });
        AlertDialog.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        recv_payment_request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Dashboard.this, Rcvd_payment_request.class);
                        startActivity(i);
                        sidemenu.closeDrawer(Gravity.START);
                    }
                });
        complaint_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Complain_other.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        helpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Helpline.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        OperatorCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, operator_code.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        bank_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Bank_details.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        b_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Balance_transfer_report.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        b_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Recv_bal_report.class);
                startActivity(i);
                sidemenu.closeDrawer(Gravity.START);
            }
        });
        // When opened to send balance, show the send_balance fragment with the request details
        if(send_sidemenu!=null && send_sidemenu.contentEquals("yes"))
        {
            // Extras come from the launching intent. When there are none, nothing is loaded. A
            // missing key passes null on to send_balance, and req_id is then null rather than "0".
            final Bundle b=this.getIntent().getExtras();
            if (b!=null) {
                mob_no=b.getString("mob_no");
                user_id=b.getString("user_id");
                req_id=b.getString("req_id");
                amt=b.getString("amt");
                Bundle bundle = new Bundle();
                bundle.putString("mob_no",mob_no);
                bundle.putString("user_id",user_id);
                bundle.putString("req_id",req_id);
                bundle.putString("amt",amt);


                Fragment fragobj = new send_balance();
                fragobj.setArguments(bundle);
                // Pushed on the back stack above the dashboard fragment committed earlier in
                // onCreate, so back returns to the dashboard.
                load_fragment(fragobj);
            }
        }

    }

    /**
     * Replaces the container's fragment and records the change on the back stack, so one back
     * press undoes it.
     */
    public void load_fragment(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame,fragment).addToBackStack(null).commit();

    }
    /**
     * Replaces the container's fragment without a back-stack entry, so back cannot undo this
     * change. Used for the root dashboard fragments.
     */
    public void load_firstfragment(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame,fragment).commit();

    }
    /**
     * Popping entry 0 with POP_BACK_STACK_INCLUSIVE removes every entry. Precondition: at least
     * one entry exists, or getBackStackEntryAt(0) fails.
     */
    public void clearBackstack() {
        final FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(0);
        getSupportFragmentManager().popBackStack(backStackEntry.getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Runs the pop at once, so a load_firstfragment right after works on an empty stack and
        // not on a pending pop.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // With pushed fragments, back removes the top one. At the root, moveTaskToBack(true) sends
        // the task to the background instead of finishing this activity, so it returns as it was.
        if (getSupportFragmentManager().getBackStackEntryCount()>0)
        {
            getSupportFragmentManager().popBackStack();
        }else {
            moveTaskToBack(true);
        }

    }

    /**
     * Sends {"Multi":{"userId":...,"tokenNumber":...}} to the URL built from the http, server,
     * folder and GetBalance string resources joined with "/". The stored auth key goes in the
     * "Authentication" header.
     */
    private void get_bal() {

        JSONObject body = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("tokenNumber",token);
            body.put("Multi", obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/"
                + getString(R.string.GetBalance)).addJSONObjectBody(body)
                .addHeaders("Authentication",auth_key).setTag("test").setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden before any parsing, so it is gone even if a
                        // missing key throws below.
                        smallLoader.setVisibility(View.GONE);
                        bal.setVisibility(View.VISIBLE);
                        try {
                            // A response without "Multi" is ignored apart from hiding the spinner
                            // and showing the stored balance again.
                            if (response.has("Multi"))
                            {
                                // Any key missing from "Multi" throws JSONException. It is caught
                                // silently, leaving the stored balance on screen.
                                JSONObject obj = new JSONObject(response.toString());
                                JSONObject multi = obj.getJSONObject("Multi");
                                String status = multi.getString("response");
                                // Only "Success" and "Fail" are handled; any other status changes
                                // nothing beyond restoring the balance view.
                                if (status.equals("Success")) {
                                    // commit() writes both balances at once, so later reads of
                                    // "currentBalance" see the new value. Example: "250.456" is
                                    // shown as "250.46".
                                    preferences.edit().putString("currentBalance", multi.getString("currentBalance")).
                                            putString("utilityBalance", multi.getString("utilityBalance")).commit();
                                    bal_tv.setText(String.format("%.2f",Float.parseFloat(multi.getString("currentBalance"))));

                                } else if (status.equals("Fail")) {
                                    String mesg = multi.getString("Message");
                                    try {
                                        // Errors from building or showing the snackbar are
                                        // swallowed, so a failed message never breaks the balance
                                        // update.
                                        ShowSnackbar(mesg);
                                    } catch (Exception e) {

                                    }

                                }
                            }


                        } catch (JSONException e) {
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        // Network or HTTP failure hides the spinner and shows the stored balance
                        // again.
                        smallLoader.setVisibility(View.GONE);
                        bal.setVisibility(View.VISIBLE);

                    }
                });

    }
    /**
     * Makes a Snackbar with empty text and puts the custom snackbar_custom view at index 0 of its
     * layout, so the message text comes only from that view.
     */
    private void ShowSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(cl, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Inflating with a null root drops the layout params on the XML root. Sizing then comes
        // from the Snackbar layout the view is added to.
        final View sbView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.snackbar_custom, null);

        TextView textViewTop = sbView.findViewById(R.id.tv);


        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textViewTop.setTextColor(Color.WHITE);
        // This padding is in pixels, not dp.
        layout.setPadding(10, 0, 0, 0);
        layout.addView(sbView, 0);
        snackbar.show();
    }

    /**
     * Logout confirmation dialog. Its views are kept in static fields, so each new instance
     * overwrites them and only the latest instance's buttons are reachable through AlertDialog.
     */
    public static class AlertDialog extends Dialog {
        public static Button ok, cancel;
        public static GifImageView loader;
        public static RelativeLayout rl, close;

        public AlertDialog(Context context,int t) {
            super(context,t);
            // The content view is set in the constructor so the findViewById calls below find the
            // dialog's views straight away.
            setContentView(R.layout.dialog_logout);
            ok = findViewById(R.id.ok_btn);
            cancel = findViewById(R.id.cancel);
            loader = findViewById(R.id.loader);
            rl = findViewById(R.id.rl);
            close = findViewById(R.id.close_btn);
        }
    }
}
