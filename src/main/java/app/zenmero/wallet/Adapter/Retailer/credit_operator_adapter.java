package app.zenmero.wallet.Adapter.Retailer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.Credit_card;
import app.zenmero.wallet.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists card payment operators; a tap fills Credit_card's operator and closes its dialog. */
public class credit_operator_adapter extends RecyclerView.Adapter<credit_operator_adapter.MyViewHolder> {

    Context context;
    public static ArrayList<HashMap<String, String>> report;

    public credit_operator_adapter(Context context, ArrayList<HashMap<String, String>> report) {
        this.context = context;
        this.report = report;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;
        CardView cv;

        public MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.opname);
            cv = v.findViewById(R.id.cv);
            img = v.findViewById(R.id.imageView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View holder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.operator_custom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(holder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.name.setText(report.get(position).get("operatorName"));

        Picasso.with(context).load(report.get(position).get("imgUrl").toString()).
                placeholder(R.drawable.light).fit().
                into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Credit_card.operator.setText(holder.name.getText());
                Credit_card.dialog.dismiss();
                Credit_card.get_operator_id = report.get(position).get("operatorId");
                Credit_card.get_plan_code = report.get(position).get("instantPayCode");
            }
        });

    }

    @Override
    public int getItemCount() {
        return report.size();
    }

}
