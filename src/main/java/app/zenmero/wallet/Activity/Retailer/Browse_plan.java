/*
 * Shows recharge plans for one operator, grouped by category. Depending on the searchbar extra, it
 * either opens a state list fragment first or queries the server at once with circle code -1.
 * get_request posts the operator code and circle. An array reply is flattened into the static
 * Plans list, while rec_type gathers each distinct short description. setPlans then draws one
 * clickable label per category and loads frag_browse_plans for the chosen one, tagged prepaid or
 * dth. An object reply instead carries a status or an error and closes the activity.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.zenmero.wallet.Adapter.Retailer.state_code;
import app.zenmero.wallet.Fragment.retailer.State_code_list;
import app.zenmero.wallet.Fragment.retailer.frag_browse_plans;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Browse_plan extends AppCompatActivity {

    RelativeLayout back;
    public LinearLayout plans_layout;
    public RelativeLayout toolbar;
    public LinearLayout linear_scroll;
    /**
     * Cleared and refilled on each array reply; each entry is one plan, with sp_circle and
     * recharge_talktime present only when the reply had them.
     */
    public static ArrayList<HashMap<String, String>> Plans = new ArrayList<>();
    CustomLoader loader;
    /**
     * Distinct short descriptions in the order first seen; positions here match the label tags set
     * in setPlans.
     */
    public static ArrayList<String> rec_type = new ArrayList<>();

    String planCode;

    TextView Special_Recharge, frc, rc, combo, data, sms, roaming, ftt;

    SharedPreferences preferences;
    String userId, token, auth_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_plan);

        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

        back = findViewById(R.id.back);
        plans_layout = findViewById(R.id.ll);
        toolbar = findViewById(R.id.toolbar);
        linear_scroll = findViewById(R.id.linear_scrollbar);

        loader = new CustomLoader(Browse_plan.this, android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        // Sent as the "operator" field of every plan request.
        planCode = getIntent().getStringExtra("PlanCode");

        // The intent must carry a searchbar extra, since every branch calls contentEquals on it.
        // "prepaid_new_" starts with the state list and defers the request; any other value
        // requests at once with "-1".
        if (getIntent().getStringExtra("searchbar").contentEquals("prepaid_new_")) {
            Fragment fragment = new State_code_list();
            load_firstfragment(fragment);
        } else {
            loader.show();
            get_request("-1");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * No back stack entry here, so Back from the first fragment leaves the activity rather than
     * showing an empty frame. load_fragment adds an entry, so Back returns to the previously shown
     * category.
     */
    public void load_firstfragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Utils.hideSoftKeyboard(Browse_plan.this);
        fragmentManager.beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();

    }

    public void load_fragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Utils.hideSoftKeyboard(Browse_plan.this);
        fragmentManager.beginTransaction()
                .replace(R.id.frame, fragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * circleCode is sent as the circle code. onCreate passes "-1" when no state has been picked.
     */
    public void get_request(String circleCode) {
        JSONObject f_data = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("operator", planCode);
            jsonObject.put("circleCode", circleCode);
            jsonObject.put("tokenNumber", token);
            f_data.put("Multi", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.PlanApi))
                .addJSONObjectBody(f_data)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(@NonNull String response) {
                        loader.cancel();
                        // The loader held by state_code is cancelled too whenever one exists, so a
                        // spinner shown there does not outlive the reply.
                        if (state_code.loader != null) state_code.loader.cancel();
                        if (getIntent().getStringExtra("searchbar").contentEquals("prepaid")) {
                            state_code.loader.cancel();
                        }
                        // Both lists are cleared before parsing, so each reply replaces the
                        // previous plans instead of adding to them.
                        if(Plans!=null)
                            Plans.clear();
                        rec_type.clear();
                        Object json = null;
                        try {
                            // JSONTokener reads only the first value, which decides between the
                            // object and array branches. An unparsable reply leaves json null, so
                            // neither branch runs, nothing is shown and the activity stays open.
                            json = new JSONTokener(response).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json instanceof JSONObject) {
                            try {

                                JSONObject j= new JSONObject(response);
                                // Any reply with Multi closes the activity, whatever the status;
                                // only Fail also shows a toast.
                                if(j.has("Multi")) {
                                    String status = j.getJSONObject("Multi").getString("response");
                                    if (status.contentEquals("Fail")) {
                                        Utils.showToast(getApplicationContext(),"No Record Found",1000);
                                    }
                                    finish();
                                }
                                // Reached even after the finish above; an error reply shows
                                // ipay_errordesc and closes the activity.
                                if(j.has("ipay_errorcode")){
                                    String error = j.getString("ipay_errordesc");
                                    Utils.showToast(getApplicationContext(),error,1000);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if( json instanceof JSONArray){
                            try {
                                JSONArray jArray = new JSONArray(response);
                                // Plans with short descriptions "Data", "Combo", "Data" give Plans
                                // 3 entries and rec_type ["Data", "Combo"]. A missing required key
                                // throws and ends the loop, so setPlans is skipped while plans
                                // added earlier remain.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject plan = jArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("sp_key", plan.getString("sp_key"));
                                    if(plan.has("sp_circle"))
                                        hashMap.put("sp_circle", plan.getString("sp_circle"));
                                    hashMap.put("recharge_value", plan.getString("recharge_value"));
                                    hashMap.put("recharge_validity", plan.getString("recharge_validity"));
                                    if(plan.has("recharge_talktime"))
                                        hashMap.put("recharge_talktime", plan.getString("recharge_talktime"));
                                    hashMap.put("recharge_short_description", plan.getString("recharge_short_description"));
                                    hashMap.put("recharge_description", plan.getString("recharge_description"));
                                    Plans.add(hashMap);
                                    if (!rec_type.contains(plan.getString("recharge_short_description")))
                                        rec_type.add(plan.getString("recharge_short_description"));
                                }
                                setPlans(rec_type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                    }
                });
    }

    private void setPlans(final ArrayList<String> rec_type) {

        // One label per category; the array is kept so each click handler can recolour the others.
        final TextView tv[] = new TextView[rec_type.size()];

        try {
            for (int a = 0; a < rec_type.size(); a++) {

                String str = rec_type.get(a);
                tv[a] = new TextView(getApplicationContext());
                tv[a].setTextColor(Color.BLACK);
                tv[a].setText(str);
                tv[a].setTextSize(17);
                // The tag is the label's index into rec_type.
                tv[a].setTag(a);
                tv[a].setTypeface(null, Typeface.BOLD);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 0, 10, 0);
                tv[a].setLayoutParams(params);
                plans_layout.addView(tv[a]);

                final int j = a;
                tv[a].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Highlights the clicked label and resets every other label to black, so
                        // exactly one stays highlighted.
                        tv[j].setTextColor(getResources().getColor(R.color.highlight));
                        for (int i = 0; i < rec_type.size(); i++) {
                            if (i != j) {
                                tv[i].setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        // rtype is prepaid only for an exact "prepaid" searchbar value; every
                        // other value yields dth.
                        if (getIntent().getStringExtra("searchbar").contentEquals("prepaid")) {
                            Bundle b = new Bundle();
                            b.putString("type", rec_type.get(j));
                            b.putString("rtype", "prepaid");
                            Fragment frag = new frag_browse_plans();
                            frag.setArguments(b);
                            // Loaded through load_fragment, so Back returns to the category shown
                            // before.
                            load_fragment(frag);
                        } else {
                            Bundle b = new Bundle();
                            b.putString("rtype", "dth");
                            b.putString("type", rec_type.get(j));
                            Fragment frag = new frag_browse_plans();
                            frag.setArguments(b);
                            load_fragment(frag);
                        }
                    }
                });
            }
            // The first category is preselected and loaded without a back stack entry. An empty
            // rec_type makes get(0) throw; the catch below absorbs it, so no label is highlighted
            // and no fragment loads.
            String part_string = rec_type.get(0);
            if (getIntent().getStringExtra("searchbar").contentEquals("prepaid")) {
                tv[0].setTextColor(getResources().getColor(R.color.highlight));
                Bundle b = new Bundle();
                b.putString("type", part_string);
                b.putString("rtype", "prepaid");
                Fragment frag = new frag_browse_plans();
                frag.setArguments(b);
                load_firstfragment(frag);
            } else {
                tv[0].setTextColor(getResources().getColor(R.color.highlight));
                Bundle b = new Bundle();
                b.putString("type", part_string);
                b.putString("rtype", "dth");
                Fragment frag = new frag_browse_plans();
                frag.setArguments(b);
                load_firstfragment(frag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.nothing, R.anim.out_from_left);
    }
}
