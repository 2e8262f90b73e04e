/*
 * Shows the beneficiaries held in the static remitter_number.Beneficiary_list, which the screen
 * that opens this one fills beforehand. The add button swaps MoneyTransfer's fragment to
 * add_beneficiary. The empty label is decided only once, when the view is created.
 */
package app.zenmero.wallet.Fragment.retailer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmero.wallet.Activity.Retailer.MoneyTransfer;
import app.zenmero.wallet.Adapter.Retailer.beneficiary_list_adapter;
import app.zenmero.wallet.R;

/**
 * Shows the remitter's beneficiaries (remitter_number.Beneficiary_list, filled before this screen
 * opens) and opens add_beneficiary.
 */
public class beneficiary_list extends Fragment {
    /** Snackbar anchor for beneficiary_list_adapter. */
    public static RelativeLayout rl;

    View view;
    RecyclerView rv;
    TextView empty;
    Button add;
    MoneyTransfer moneyTransfer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.beneficiary_list, container, false);

        // Reassigned on every view creation, so the static anchor always points at the newest
        // layout.
        rl=view.findViewById(R.id.rl);
        rv=view.findViewById(R.id.rv);
        empty=view.findViewById(R.id.empty);
        add=view.findViewById(R.id.add);
        // The host must be MoneyTransfer. The cast throws here otherwise, before any click.
        moneyTransfer=(MoneyTransfer) getActivity();

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new beneficiary_list_adapter(getContext(), remitter_number.Beneficiary_list));
        // The label is only ever made visible, and only when the list is empty at creation time.
        // Nothing here hides it again.
        if(remitter_number.Beneficiary_list.size()==0){
            empty.setVisibility(View.VISIBLE);
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_beneficiary addBeneficiary = new add_beneficiary();
                moneyTransfer.load_fragment(addBeneficiary);
            }
        });
        return view;
    }
}
