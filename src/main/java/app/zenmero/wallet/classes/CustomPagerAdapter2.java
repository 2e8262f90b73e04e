package app.zenmero.wallet.classes;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

public class CustomPagerAdapter2 extends PagerAdapter {

    public CustomPagerAdapter2(Context context) {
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
