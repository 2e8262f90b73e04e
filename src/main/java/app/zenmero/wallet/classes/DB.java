/*
 * Keeps a local SQLite copy of operators: saveOperators replaces the whole table from a JSON
 * array, and operators reads back the rows of one service as string maps. The Table.Name constants
 * are the single source for the column names, the JSON keys read and the map keys returned, so
 * those three stay in step.
 */
package app.zenmero.wallet.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DB extends SQLiteOpenHelper {

    public static class Table {
        public enum Name { serviceName, operatorId, operatorName, imgUrl, instantPayCode }
    }

    public DB(Context context) {
        super(context, "wallet.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder columns = new StringBuilder();
        for (Table.Name name : Table.Name.values()) {
            // Builds the comma list, e.g. "serviceName TEXT, operatorId TEXT, …, instantPayCode
            // TEXT", with no comma before the first column.
            columns.append(columns.length() == 0 ? "" : ", ").append(name).append(" TEXT");
        }
        db.execSQL("CREATE TABLE operator (" + columns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the stored operators; they come back only on the next
        // saveOperators.
        db.execSQL("DROP TABLE IF EXISTS operator");
        onCreate(db);
    }

    public Cursor findCursor(String sql, String[] args) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery(sql, args);
    }

    /** Replaces the stored operators with the login answer's operatorList. */
    public void saveOperators(JSONArray operators) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all inserts commit together; if getJSONObject throws, endTransaction runs
        // without success and the old rows remain.
        db.beginTransaction();
        try {
            db.delete("operator", null, null);
            for (int i = 0; i < operators.length(); i++) {
                JSONObject operator = operators.getJSONObject(i);
                ContentValues row = new ContentValues();
                for (Table.Name name : Table.Name.values()) {
                    // optString gives an empty string for a missing key, so every column gets a
                    // value.
                    row.put(name.toString(), operator.optString(name.toString()));
                }
                db.insert("operator", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored operators of one service, each a row keyed by column name. */
    public ArrayList<HashMap<String, String>> operators(String serviceName) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // serviceName is bound as a parameter, not pasted into the SQL.
        Cursor cursor = findCursor("SELECT * FROM operator WHERE " + Table.Name.serviceName + " = ?", new String[]{serviceName});
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (Table.Name name : Table.Name.values()) {
                row.put(name.toString(), cursor.getString(cursor.getColumnIndex(name.toString())));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
