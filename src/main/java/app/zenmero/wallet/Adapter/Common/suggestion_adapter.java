package app.zenmero.wallet.Adapter.Common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class suggestion_adapter extends ArrayAdapter<String> {

    public suggestion_adapter(Context context, int resource, List<String> numbers, List<String> names) {
        super(context, resource, numbers);
    }
}
