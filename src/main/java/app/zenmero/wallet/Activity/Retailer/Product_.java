/*
 * Shows the retailer product catalogue. onCreate reads the session from preferences, starts an
 * auto-advancing banner pager and calls get_Product_list. That method posts to the ProductList
 * endpoint and fills the static Product list behind the RecyclerView adapter. A loader covers the
 * screen from onCreate until the list request answers. The cart button opens the cart screen, and
 * onDestroy stops the banner timer. Product, title, ll, userId, token and auth_key are static, so
 * they outlive this instance and can be read by any other code.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.zenmero.wallet.Adapter.Retailer.product_adapter;
import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.CustomPagerAdapter2;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_ extends AppCompatActivity {
    RecyclerView rv;
    public static ArrayList<String>title=new ArrayList<>();
    /**
     * ll is the snackbar anchor and is reassigned each time this screen is created.
     */
    public static LinearLayout ll;
    /**
     * Each map holds one product's fields as strings under the server's key names, plus image1 to
     * image4. The list is cleared at the start of every reply.
     */
    public static ArrayList<HashMap<String,String>> Product=new ArrayList<>();
    public static String userId,token,auth_key;
    SharedPreferences preferences;
    CustomLoader loader;
    LinearLayoutManager linearLayoutManager;
    CustomPagerAdapter2 mCustomPagerAdapter;
    ViewPager mViewPager;
    Handler handler;
    int currentPage;
    RelativeLayout cart;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_);

        rv = findViewById(R.id.rv);
        mViewPager = findViewById(R.id.pager);
        ll = findViewById(R.id.ll);
        cart = findViewById(R.id.cart);

        linearLayoutManager= new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(linearLayoutManager);
        loader = new CustomLoader(Product_.this, android.R.style.Theme_Translucent_NoTitleBar);
        // The loader stays up until the ProductList listener cancels it, on success, failure or a
        // parse error.
        loader.show();
        preferences=getApplicationContext().getSharedPreferences("Mypreference",Context.MODE_PRIVATE);
        userId=preferences.getString("userId",null);
        token=preferences.getString("tokenNumber",null);
        auth_key=preferences.getString("authoKey",null);

        mCustomPagerAdapter = new CustomPagerAdapter2(getApplicationContext());
        mViewPager.setAdapter(mCustomPagerAdapter);
        handler=new Handler();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage=position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        timer = new Timer();
        // The first page advance comes after 4 seconds, then one every 6 seconds. The Timer runs
        // these on its own thread, which is why SliderTimer switches to the UI thread.
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
        // The request is sent after the timer starts, so the banner keeps cycling while the list
        // loads.
        get_Product_list();

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cart.class names a type called cart, which is not imported and so resolves from
                // this package. It is not the RelativeLayout field of the same name.
                Intent intent=new Intent(Product_.this,cart.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Posts {"Multi":{userId, tokenNumber}} with auth_key as the Authentication header. The
     * reply's Multi must hold both response and Message, even on success, because both are read
     * before branching. On "Success" every element of data needs all eight fields and an
     * imageArray with image1 to image4. One missing key throws, and the whole reply falls through
     * to the generic message.
     */
    private void get_Product_list()
    {
        JSONObject reqjson = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId",userId);
            multi.put("tokenNumber",token);
            reqjson.put("Multi", multi);
        } catch (JSONException e) {
            e.printStackTrace();
        }   AndroidNetworking.post(getString(R.string.http) + getString(R.string.server)+"/"+getString(R.string.folder)+"/"+getString(R.string.ProductList))
                .addJSONObjectBody(reqjson)
                .addHeaders("Authentication",auth_key)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing first means a new reply replaces the earlier list instead of
                        // adding to it.
                        if (Product!=null)
                            Product.clear();
                        try {

                            if(!response.has("Multi")) {
                                loader.cancel();
                                ShowSnackbar("Unable to read the server's reply.");
                                return;
                            }
                            JSONObject jObj=new JSONObject(response.toString());
                            JSONObject multi=jObj.getJSONObject("Multi");

                            String res=multi.getString("response");
                            String msg=multi.getString("Message");

                            if (res.equals("Success")) {
                                JSONArray data=multi.getJSONArray("data");
                                for (int i=0;i<data.length();i++)
                                {
                                    JSONObject object=data.getJSONObject(i);
                                    HashMap<String,String>map = new HashMap<>();
                                    map.put("ProductId",object.getString("ProductId"));
                                    map.put("ProductName",object.getString("ProductName"));
                                    map.put("ProductCost",object.getString("ProductCost"));
                                    map.put("ProductQuantity",object.getString("ProductQuantity"));
                                    map.put("MinQuantity",object.getString("MinQuantity"));
                                    map.put("BrandName",object.getString("BrandName"));
                                    map.put("Description",object.getString("Description"));
                                    map.put("Status",object.getString("Status"));
                                    JSONObject images = object.getJSONObject("imageArray");
                                    map.put("image1",images.getString("image1"));
                                    map.put("image2",images.getString("image2"));
                                    map.put("image3",images.getString("image3"));
                                    map.put("image4",images.getString("image4"));
                                    Product.add(map);

                                }
                                // A new adapter is set only when at least one product was parsed.
                                // An empty data array shows "No products found" and keeps whatever
                                // adapter was already set.
                                if (Product.size()>0)
                                {
                                    // The adapter receives the shared static Product list itself,
                                    // the same object other code can reach.
                                    rv.setAdapter(new product_adapter(getApplicationContext(),Product));
                                    loader.cancel();
                                } else {
                                    ShowSnackbar("No products found");
                                    loader.cancel();
                                }

                            } else if (res.equals("Fail")) {
                                try{
                                    ShowSnackbar(msg);
                                    loader.cancel();
                                }catch (Exception ignored)
                                {

                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            loader.cancel();
                            ShowSnackbar("Unable to read the server's reply.");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures show the text of the ANError's toString.
                        ShowSnackbar(String.valueOf(anError));
                        loader.cancel();

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // The banner timer runs on its own thread and would outlive this screen.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Moves the pager one page forward on each tick and wraps back to page 0 after the last page.
     * With 3 pages the shown items go 0, 1, 2, 0. The ViewPager is touched only inside
     * runOnUiThread because run executes on the Timer's thread.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Count minus one is the last index. With a single page the test is 0 < 0,
                    // which is false, so the pager stays on page 0.
                    if (mViewPager.getCurrentItem()<mViewPager.getAdapter().getCount()-1)
                    {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                    }else {
                        mViewPager.setCurrentItem(0);
                    }

                }
            });
        }
    }
    /**
     * Builds the same custom snackbar as the other screens and anchors it to the static ll set in
     * onCreate.
     */
    private void ShowSnackbar(String message) {
        final Snackbar snack = Snackbar.make(ll, "", Snackbar.LENGTH_LONG);
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snack.getView();
        // Inflate our custom view
        View snackView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.snackbar_custom, null);
        // Configure the view
        TextView textViewTop = snackView.findViewById(R.id.tv);
        textViewTop.setText(message);
        textViewTop.setGravity(Gravity.CENTER);
        textViewTop.setTextColor(Color.WHITE);
        layout.setPadding(10, 0, 0, 0);
        // Add the view to the Snackbar's layout
        layout.addView(snackView, 0);
        // Show the Snackbar
        snack.show();

    }
}
