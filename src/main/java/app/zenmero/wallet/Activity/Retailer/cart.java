/*
 * Shows the retailer's cart and places one order for everything in it. onCreate reads userId,
 * tokenNumber and authoKey from the "Mypreference" preferences into the static fields, shows the
 * loader and starts getCartList. The order button later calls order_now. Both requests POST a JSON
 * body of the form {"Multi": {"userId", "tokenNumber"}} with auth_key in an "Authentication"
 * header. Both read "response" and "Message" from the reply's "Multi" object. Results and errors
 * are reported through ShowSnackbar, which anchors on the ll layout.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.Adapter.Retailer.cart_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;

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
 * Retailer cart screen. It loads the cart from the CartDetail endpoint into cart_list and submits
 * the whole cart through ProductOrder. The list and the credentials are static, so every instance
 * of this screen shares them.
 */
public class cart extends AppCompatActivity {
    RecyclerView rv;
    public Button order;
    public RelativeLayout ll;
   /**
    * Filled by the CartDetail reply and handed to cart_adapter as the same instance, so clearing
    * or refilling it changes what the adapter holds.
    */
   public static ArrayList<HashMap<String, String>> cart_list = new ArrayList<HashMap<String,String>>();
    CustomLoader loader;
    LinearLayoutManager linearLayoutManager;
    SharedPreferences preferences;
    /**
     * Overwritten from preferences in every onCreate, so they hold the values read by the most
     * recently created cart screen.
     */
    public static String token,auth_key,userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Shown at once and dismissed by the getCartList response handlers, so the screen stays
        // covered until the cart request answers.
        loader=new CustomLoader(cart.this,android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        rv=findViewById(R.id.rv);
        ll=findViewById(R.id.ll);
        order=findViewById(R.id.order);
        linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(linearLayoutManager);
        // A missing key yields null here, and that null is what the request bodies and header then
        // carry.
        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId=preferences.getString("userId",null);
        token=preferences.getString("tokenNumber",null);
        auth_key=preferences.getString("authoKey",null);
        // The request is asynchronous and the order button is wired right after it, so an order
        // can be submitted before the cart has finished loading.
        getCartList();
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.show();
                order_now();
            }
        });
    }
    /**
     * The body names no products, only userId and tokenNumber, so what gets ordered is decided on
     * the server side for that user.
     */
    private void order_now(){
        JSONObject reqjson = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("tokenNumber", token);
            reqjson.put("Multi", multi);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // The URL is built from string resources as http + server + "/" + folder + "/" + the
        // ProductOrder path.
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.ProductOrder))
                .addJSONObjectBody(reqjson)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Multi")){
                        JSONObject object = new JSONObject(response.toString());
                        JSONObject jsonObject = object.getJSONObject("Multi");
                        String res = jsonObject.getString("response");
                        String msg=jsonObject.getString("Message");
                        // An exception while dismissing the loader or showing the message is
                        // swallowed, so the Success check below still runs.
                        try {
                            loader.cancel();
                            ShowSnackbar(msg);
                        }catch (Exception e){

                        }

                        // The exact, case-sensitive text "Success" opens Dashboard. This screen is
                        // not finished, so it stays on the back stack beneath it.
                        if (res.contentEquals("Success")){
                            Intent i=new Intent(cart.this,Dashboard.class);
                            startActivity(i);
                        }

                    } else {
                        loader.cancel();
                        ShowSnackbar("Unable to read the server's reply.");
                    }
                } catch (JSONException e) {
                    loader.cancel();
                    ShowSnackbar("Unable to read the server's reply.");
                }
            }
            @Override
            public void onError(ANError anError) {
                loader.cancel();
                // The snackbar shows the ANError's string form rather than a prepared message.
                ShowSnackbar(String.valueOf(anError));
            }
        });
    }

    /**
     * Fetches the cart and rebuilds cart_list from it. On "Success" it binds a new cart_adapter.
     * On "Fail" it hides the order button and shows the server's message.
     */
    private void getCartList(){
        JSONObject reqjson = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("tokenNumber", token);
            reqjson.put("Multi", multi);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.CartDetail))
                .addJSONObjectBody(reqjson)
                .addHeaders("Authentication", auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (cart_list!=null){
                    // Emptying the list before parsing keeps a repeated load from appending the
                    // same items twice.
                    cart_list.clear();
                }
                try {
                    if (response.has("Multi")){
                        JSONObject object = new JSONObject(response.toString());
                        JSONObject jsonObject = object.getJSONObject("Multi");
                        String res = jsonObject.getString("response");
                        String msg=jsonObject.getString("Message");

                        if (res.equals("Success")){
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                HashMap<String, String> stringHashMap = new HashMap<>();

                                // getString throws when a field is absent. The loop then jumps to
                                // the catch, leaving earlier items in cart_list and no new adapter
                                // set.
                                stringHashMap.put("productId", item.getString("productId"));
                                stringHashMap.put("ProductName", item.getString("ProductName"));
                                stringHashMap.put("productQuantity", item.getString("productQuantity"));
                                stringHashMap.put("orderDate", item.getString("orderDate"));
                                stringHashMap.put("orderStatus", item.getString("orderStatus"));

                                JSONArray images=item.getJSONArray("imageArray");
                                // Each image object overwrites "image1", so the last one wins.
                                // With two entries, the second entry's image1 is kept. An empty
                                // imageArray leaves the key unset.
                                for (int j=0;j<images.length();j++){
                                    JSONObject image=images.getJSONObject(j);
                                    stringHashMap.put("image1",image.getString("image1"));
                                }


                                cart_list.add(stringHashMap);

                            }
                            // An adapter is attached only when at least one item was parsed. An
                            // empty "Success" list just shows "No products found".
                            if (cart_list.size()>0){
                                cart_adapter customAdapter=new cart_adapter(getApplicationContext(),cart_list);
                                rv.setAdapter(customAdapter);
                                loader.cancel();
                            }
                            else {
                                ShowSnackbar("No products found");
                                loader.cancel();
                            }

                        }
                        else if (res.equals("Fail")){
                            try {
                                // Hiding the order button on "Fail" keeps order_now from being
                                // called for a cart the server rejected.
                                order.setVisibility(View.GONE);
                                ShowSnackbar(msg);
                                loader.cancel();
                            }catch (Exception e){

                            }

                        }
                    } else {
                        loader.cancel();
                        ShowSnackbar("Unable to read the server's reply.");
                    }
                } catch (JSONException e) {
                    loader.cancel();
                    ShowSnackbar("Unable to read the server's reply.");
                }
            }
            @Override
            public void onError(ANError anError) {
                loader.cancel();
                ShowSnackbar(String.valueOf(anError));
            }
        });
    }

    /**
     * Makes a snackbar with empty text over ll and inserts the snackbar_custom view at index 0 of
     * its layout. The white, centred message appears in that custom view with 10px left padding.
     */
    private void ShowSnackbar(String msg) {
        Snackbar snackbar =Snackbar.make(ll, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View snackView = inflater.inflate(R.layout.snackbar_custom, null);

        final TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(msg);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        snackbarView.setPadding(10,0,0,0);
        snackbarView.addView(snackView, 0);
        snackbar.show();
    }
}
