package app.zenmero.wallet.Activity.LeftMenu.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Adapter.Others.transfer_report;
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

/** The balance the distributor has transferred to members (TransferReport). */
public class Balance_transfer_report extends AppCompatActivity {

    RelativeLayout back;
    LinearLayout rl;
    RecyclerView rv;
    SharedPreferences preferences;
    String userId, token, auth_key;
    CustomLoader loader;
    ArrayList<HashMap<String, String>> report_list = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer_report);

        back = findViewById(R.id.back);
        rl = findViewById(R.id.rl);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);

        preferences = getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        token = preferences.getString("tokenNumber", null);
        auth_key = preferences.getString("authoKey", null);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loader.show();
        getReport();
    }

    private void getReport() {
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("tokenNumber", token);
            body.put("Multi", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.TransferReport))
                .addJSONObjectBody(body)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.cancel();
                        try {
                            if (response.has("Multi")) {
                                JSONObject jobj = response.getJSONObject("Multi");
                                JSONArray data = jobj.optJSONArray("data");
                                if (jobj.getString("response").equals("Success") && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject row = data.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("companyName", row.getString("companyName"));
                                        map.put("mobileNumber", row.getString("mobileNumber"));
                                        map.put("transferAmount", row.getString("transferAmount"));
                                        map.put("addDate", row.getString("addDate"));
                                        report_list.add(map);
                                    }
                                    rv.setAdapter(new transfer_report(getApplicationContext(), report_list));
                                } else {
                                    ShowSnackbar(jobj.getString("Message"));
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.cancel();
                        ShowSnackbar(String.valueOf(anError));
                    }
                });
    }

    private void ShowSnackbar(String message) {
        Utils.showSnackbar(rl, message);
    }
}
