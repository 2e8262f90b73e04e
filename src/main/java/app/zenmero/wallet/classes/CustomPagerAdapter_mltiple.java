package app.zenmero.wallet.classes;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.viewpager.widget.PagerAdapter;

public class CustomPagerAdapter_mltiple extends PagerAdapter {

    public CustomPagerAdapter_mltiple(Context context, ArrayList<HashMap<String, String>> images) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
