/*
 * Shows a list of image URLs as ViewPager pages, loading each with Picasso and opening
 * Product_View with the tapped page's URL. Pages are built when the pager asks for them and
 * removed when the pager discards them.
 */
package app.zenmero.wallet.classes;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.viewpager.widget.PagerAdapter;

import app.zenmero.wallet.Activity.Retailer.Product_View;
import app.zenmero.wallet.R;

import com.squareup.picasso.Picasso;

/** product_detail's image pages; tapping a page opens Product_View with the image's URL. */
public class CustomPagerAdapter_mltiple extends PagerAdapter {

    Context mContext;
    /**
     * Each map must hold the image URL under the key "image"; getCount follows the list's size.
     */
    ArrayList<HashMap<String, String>> images;

    public CustomPagerAdapter_mltiple(Context context, ArrayList<HashMap<String, String>> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        // The placeholder drawable is shown while the download is in progress.
        Picasso.with(mContext).load(images.get(position).get("image")).placeholder(R.drawable.light).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Product_View.class);
                // Product_View receives the same URL this page loaded, under the extra "key".
                intent.putExtra("key", images.get(position).get("image"));
                // NEW_TASK lets the start succeed when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
