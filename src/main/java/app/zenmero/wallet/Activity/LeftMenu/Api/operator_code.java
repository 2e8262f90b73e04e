/*
 * Lists the rows of the local operator table as a two-line list, with the operator name above a
 * line holding its id, code and service name. Rows are read once in onCreate and copied into maps
 * keyed by the two names the SimpleAdapter binds. The back control closes the screen.
 */
package app.zenmero.wallet.Activity.LeftMenu.Api;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;
import app.zenmero.wallet.classes.DB;

import java.util.ArrayList;
import java.util.HashMap;

/** The operators stored at login, with their ids and codes, for API users. */
public class operator_code extends AppCompatActivity {

    RelativeLayout back;
    ListView list;
    DB db;
    /**
     * One map per operator row, in cursor order; its keys operatorName and detail must match the
     * adapter's from-array below.
     */
    ArrayList<HashMap<String, String>> operator_list = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_code);

        back = findViewById(R.id.back);
        list = findViewById(R.id.list);
        db = new DB(getApplicationContext());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every column is selected, but only four are read, each looked up by its enum constant's
        // name.
        Cursor cursor = db.findCursor(" SELECT * FROM operator", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operatorName", cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorName.toString())));
            // Example: id 12, code AT and service Prepaid give "Id 12   Code AT   Prepaid"; a null
            // column appears as the word null through string concatenation.
            map.put("detail", "Id " + cursor.getString(cursor.getColumnIndex(DB.Table.Name.operatorId.toString()))
                    + "   Code " + cursor.getString(cursor.getColumnIndex(DB.Table.Name.instantPayCode.toString()))
                    + "   " + cursor.getString(cursor.getColumnIndex(DB.Table.Name.serviceName.toString())));
            operator_list.add(map);
        }
        // Closed after all rows are copied, so the adapter works only on the maps and never
        // touches the cursor.
        cursor.close();
        // simple_list_item_2 has text1 and text2; keys pair with view ids by array position, so
        // operatorName fills the first line and detail the second.
        list.setAdapter(new SimpleAdapter(this, operator_list, android.R.layout.simple_list_item_2,
                new String[]{"operatorName", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
