package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.classes.CustomLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class state_code extends RecyclerView.Adapter<state_code.MyViewHolder> {
    public static CustomLoader loader;

    public state_code(Context context, ArrayList<HashMap<String, String>> zones) {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
