/*
 * Shows a single image. The location in the "key" intent extra is loaded into img by Picasso while
 * the small progress bar is visible, and the bar is hidden only when the load succeeds.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Product_View extends AppCompatActivity {
    ImageView img_vw;
    String key;
    ProgressBar loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product__view);
        img_vw=findViewById(R.id.img);
        loader=findViewById(R.id.loaderSmall);
        loader.setVisibility(View.VISIBLE);
        Intent intent=getIntent();
        // key is null when the starting Intent carries no "key" extra.
        key=intent.getStringExtra("key");
        Picasso.with(getApplicationContext()).load(key).into(img_vw, new Callback() {
            @Override
            public void onSuccess() {
                loader.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
    }
}
