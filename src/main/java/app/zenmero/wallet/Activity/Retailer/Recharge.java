/*
 * Switches between the prepaid and postpaid recharge forms. The prepaid fragment loads first. Each
 * tab click turns its own label and underline saffron, turns the other tab grey, and puts a fresh
 * fragment into R.id.frame. rl is static, so other code can reach this screen's layout once
 * onCreate has run.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.zenmero.wallet.Fragment.retailer.frag_postpaid;
import app.zenmero.wallet.Fragment.retailer.frag_prepaid;
import app.zenmero.wallet.R;

public class Recharge extends AppCompatActivity {

    RelativeLayout pre,post;
    TextView pre_tv,post_tv;
    View v1,v2;
    public static RelativeLayout rl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);
        pre = findViewById(R.id.pre);
        post = findViewById(R.id.post);
        pre_tv = findViewById(R.id.pre_tv);
        post_tv = findViewById(R.id.post_tv);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        rl = findViewById(R.id.rl);

        load_fragment(new frag_prepaid());
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_tv.setTextColor(Recharge.this.getResources().getColor(R.color.saffron));
                v1.setBackgroundColor(Recharge.this.getResources().getColor(R.color.saffron));
                post_tv.setTextColor(Recharge.this.getResources().getColor(R.color.grey));
                v2.setBackgroundColor(Recharge.this.getResources().getColor(R.color.grey));
                load_fragment(new frag_prepaid());
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post_tv.setTextColor(Recharge.this.getResources().getColor(R.color.saffron));
                v2.setBackgroundColor(Recharge.this.getResources().getColor(R.color.saffron));
                pre_tv.setTextColor(Recharge.this.getResources().getColor(R.color.grey));
                v1.setBackgroundColor(Recharge.this.getResources().getColor(R.color.grey));
                load_fragment(new frag_postpaid());
            }
        });
    }
    /**
     * replace is used without addToBackStack, so Back leaves this screen instead of returning to
     * the other tab. Each click, even on the tab already shown, builds a new fragment and drops
     * the old one's state.
     */
    public void load_fragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.frame,fragment).commit();
    }


    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }
}
