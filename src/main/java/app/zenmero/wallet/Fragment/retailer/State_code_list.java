/*
 * Lists zones as name and code pairs, taken from two string array resources, inside the
 * Browse_plan activity. onCreateView hides the activity's toolbar and linear_scroll, builds one
 * map per zone with the keys "zone_name" and "zone_code", hands the list to the state_code
 * adapter, and plays a fall-down layout animation over the rows.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.Browse_plan;
import app.zenmero.wallet.Adapter.Retailer.state_code;
import app.zenmero.wallet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class State_code_list extends Fragment {
    View view;
    RecyclerView rv;
    List<String> zone_name,zone_code;
    /**
     * Given to the adapter as is; it belongs to the fragment instance rather than to the view, so
     * it outlives a recreated view.
     */
    ArrayList<HashMap<String,String>> Zone=new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    Browse_plan browse_plan;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.state_code,container,false);
        // The host must be Browse_plan. Its toolbar and linear_scroll are hidden here, and nothing
        // in this class shows them again.
        browse_plan=(Browse_plan)getActivity();
        browse_plan.toolbar.setVisibility(View.GONE);
        browse_plan.linear_scroll.setVisibility(View.GONE);
        rv=view.findViewById(R.id.rv);
        linearLayoutManager=new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        zone_name= Arrays.asList(getResources().getStringArray(R.array.Zone_name));
        zone_code= Arrays.asList(getResources().getStringArray(R.array.Zone_code));
        // Entries are paired by index, so R.array.Zone_code needs at least as many items as
        // Zone_name, or get(i) throws. Zone is emptied first, as a view made again for this
        // fragment would otherwise list every zone twice.
        Zone.clear();
        for(int i=0;i<zone_name.size();i++)
        {
            HashMap<String, String> Zone_map = new HashMap<String, String>();
            Zone_map.put("zone_name",zone_name.get(i));
            Zone_map.put("zone_code",zone_code.get(i));
            Zone.add(Zone_map);

        }
        state_code adapter=new state_code(getContext(),Zone);
        rv.setAdapter(adapter);
        runLayoutAnimation(rv);
        return view;

    }

    /**
     * Sets the layout animation controller, then notifies the adapter and schedules the animation,
     * so the rows are laid out again with the fall-down effect. The adapter must already be set,
     * as getAdapter() is called on it.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
