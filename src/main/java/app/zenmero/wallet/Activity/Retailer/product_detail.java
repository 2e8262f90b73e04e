/*
 * Shows one product passed in through Intent extras and lets the retailer order it. onCreate
 * collects up to four image URLs into img_list and feeds them to a ViewPager. It builds one dot
 * per page with setdots and recolours the dots as pages scroll. The name, brand, price and
 * description fill the text views. The order button shows the loader and calls orderNow, which
 * posts userId, productId and tokenNumber with the stored auth key to the Submitorder endpoint and
 * shows the server's Message.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.CustomLoader;
import app.zenmero.wallet.classes.CustomPagerAdapter_mltiple;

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

public class product_detail extends AppCompatActivity {
    RelativeLayout close,prod_view,rl;
    ViewPager mViewPager;
    TextView[] mDotsText;
    LinearLayout dotsLayout;
    /**
     * Except for the credentials, which come from preferences, these are read from Intent extras
     * in onCreate and are null when an extra was not supplied.
     */
    String ProductImageUrl,img2,img3,img4,ProductName,ProductCost,ProductId,Description,MinQuantity,BrandName,Product_quantity,userId,auth_key,token;
    /**
     * Set from the pager adapter's count, and used as the length of mDotsText. The scroll listener
     * depends on that length matching the number of pages.
     */
    Integer mDotsCount;
    CustomPagerAdapter_mltiple mCustomPagerAdapter;
    ImageView  img;
    SharedPreferences preferences;
    TextView name,brand,cost,desc;
    Button btn;
    CustomLoader loader;
    ProgressBar smallLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detai);
        mViewPager=findViewById(R.id.pager);
        close=findViewById(R.id.close);
        dotsLayout=findViewById(R.id.image_count);
        name=findViewById(R.id.name);
        brand=findViewById(R.id.brand);
        cost=findViewById(R.id.price);
        desc=findViewById(R.id.description);
        btn=findViewById(R.id.order);
        rl=findViewById(R.id.rl);
        prod_view=findViewById(R.id.prod_view);

        preferences = getApplicationContext().getSharedPreferences("Mypreference", MODE_PRIVATE);
        userId=preferences.getString("userId",null);
        token=preferences.getString("tokenNumber",null);
        auth_key=preferences.getString("authoKey",null);

        loader=new CustomLoader(product_detail.this,android.R.style.Theme_Translucent_NoTitleBar);
        ProductImageUrl=getIntent().getStringExtra("image1");
        img2=getIntent().getStringExtra("image2");
        img3=getIntent().getStringExtra("image3");
        img4=getIntent().getStringExtra("image4");
        ProductName=getIntent().getStringExtra("ProductName");
        ProductCost=getIntent().getStringExtra("ProductCost");
        ProductId=getIntent().getStringExtra("ProductId");
        Description=getIntent().getStringExtra("Description");
        BrandName=getIntent().getStringExtra("BrandName");

        // img_list is an instance field initialised at construction, so it exists here. Clearing
        // it first keeps the list to this product's images only.
        if (img_list!=null){
            img_list.clear();
        }
        // Only non-null URLs become pages, in the order image1 to image4. For example, if only
        // image1 and image3 are present, the pager has two pages and two dots.
        if (ProductImageUrl!=null){
            HashMap<String,String> map=new HashMap<>();
            map.put("image",ProductImageUrl);
            img_list.add(map);
        }
        if (img2!= null){
            HashMap<String,String> map=new HashMap<>();
            map.put("image",img2);
            img_list.add(map);
        }if (img3!= null){
            HashMap<String,String> map=new HashMap<>();
            map.put("image",img3);
            img_list.add(map);
        }if (img4!=null){
            HashMap<String,String> map=new HashMap<>();
            map.put("image",img4);
            img_list.add(map);
        }
        mCustomPagerAdapter = new CustomPagerAdapter_mltiple(getApplicationContext(),img_list);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // The dot count comes from the adapter itself, so the dots match the number of pages the
        // pager will show.
        mDotsCount = mViewPager.getAdapter().getCount();

        // Must run after mDotsCount is set and before any page scroll, because the page listener
        // indexes mDotsText directly.
        setdots();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText(ProductName);
        brand.setText(BrandName);
        cost.setText("₹ "+ProductCost);
        desc.setText(Description);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.show();
                orderNow();
            }
        });
        // Giving prod_view a listener that does nothing makes it clickable, so taps on it are
        // consumed instead of reaching views behind it.
        prod_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every dot is reset to white, then the dot at index position is coloured saffron.
                // During a drag, position is the leftmost page being shown.
                for (int j = 0; j < mDotsCount; j++) {
                    mDotsText[j].setTextColor(getResources().getColor(R.color.white));
                }

                mDotsText[position].setTextColor(getResources().getColor(R.color.saffron));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Creates one "." TextView per page at text size 45 in gray and adds each to dotsLayout. The
     * dots stay gray until the first onPageScrolled call recolours them white and saffron. Any
     * exception while building them is swallowed.
     */
    private void setdots() {
        mDotsText = new TextView[mDotsCount];

        try{
            for (int i = 0; i < mDotsCount; i++) {
                mDotsText[i] = new TextView(getApplicationContext());
                mDotsText[i].setText(".");
                mDotsText[i].setTextSize(45);
                mDotsText[i].setTextColor(Color.GRAY);

                dotsLayout.addView(mDotsText[i]);
            }
        }catch (Exception e){

        }

    }

    /**
     * Orders a single product. The body adds productId to the userId and tokenNumber that cart
     * also sends, and it carries no quantity.
     */
    private void orderNow(){
        JSONObject reqjson = new JSONObject();
        JSONObject multi = new JSONObject();
        try {
            multi.put("userId", userId);
            multi.put("productId", ProductId);
            multi.put("tokenNumber", token);
            reqjson.put("Multi", multi);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.Submitorder))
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
                        // The server's Message is shown whatever the response value is. This
                        // screen stays open after both success and failure.
                        try {
                            ShowSnackbar(msg);
                            loader.cancel();
                        }catch (Exception e){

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
                // A network error only dismisses the loader, and no message is shown to the user.
                loader.cancel();
            }
        });
    }

    /**
     * Holds one map per image with the single key "image". It is filled in onCreate and passed to
     * CustomPagerAdapter_mltiple.
     */
    ArrayList<HashMap<String,String >> img_list=new ArrayList<>();
    JSONArray jsonArray2=new JSONArray();


    private ScaleGestureDetector mScaleGestureDetector;
    private float mScaleFactor = 1.f;


    /**
     * Same custom snackbar as the cart screen, here anchored on rl: empty-text snackbar,
     * snackbar_custom view inserted at index 0, white centred text, 10px left padding.
     */
    private void ShowSnackbar(String msg) {
        Snackbar snackbar =Snackbar.make(rl, "", Snackbar.LENGTH_LONG);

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
