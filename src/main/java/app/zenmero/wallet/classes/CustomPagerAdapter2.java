/*
 * Fills a ViewPager with three text pages, each a centred white word on a coloured background,
 * creating each page when the pager asks and removing it when the pager drops it.
 */
package app.zenmero.wallet.classes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.zenmero.wallet.R;

/** Product_'s banner: a few plain coloured pages with a word each. */
public class CustomPagerAdapter2 extends PagerAdapter {

    Context mContext;
    /**
     * Parallel to words: page i uses colours[i] as its background and words[i] as its text, so
     * both arrays must stay the same length.
     */
    int[] colours = {R.color.saffron, R.color.highlight, R.color.darkgreen};
    String[] words = {"Shop", "Best prices", "Fast delivery"};

    public CustomPagerAdapter2(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return colours.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the TextView itself, so an identity comparison matches a view to its
        // page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(mContext);
        page.setBackgroundResource(colours[position]);
        page.setText(words[position]);
        page.setTextColor(mContext.getResources().getColor(R.color.white));
        page.setTextSize(24);
        page.setGravity(Gravity.CENTER);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
