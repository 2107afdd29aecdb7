/*
 * Keeps translations in one SQLite table, "history", inside a database named "translator", and
 * separates the entries by history_type: 1 for history and 2 for saved items. insertHistory adds a
 * row of either type. queryHistory and querySavedItems each read one type, filtered by a substring
 * of input_text and sorted by a column and order that the caller gives. clearHistory and
 * clearSavedItems each delete one type. Each read maps cursor rows into HistoryItem objects.
 */
package com.tornetix.malyalamenglishtranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        // Version 1; a higher version here makes SQLiteOpenHelper call onUpgrade on an existing
        // database.
        super(context,"translator",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //history table
        db.execSQL("CREATE TABLE history(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "input_text text, " +
                "translate_text text," +
                " history_type integer," +
                " from_language text," +
                " to_language text," +
                " created_date text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS history");
    }

    /**
     * type decides which list the row belongs to (1 history, 2 saved, as the queries read them).
     * The method returns true in every case; the outcome of insert is not passed back.
     */
    public boolean insertHistory(String inputText,String translateText,String fromLanguage,String toLanguage,long createdDate,int type) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("input_text", inputText);
        contentValues.put("translate_text", translateText);
        contentValues.put("from_language",fromLanguage);
        contentValues.put("to_language",toLanguage);
        contentValues.put("created_date",createdDate);
        contentValues.put("history_type",type);

        db.insert("history", null, contentValues);
        return true;
    }

    /**
     * Returns type-1 rows whose input_text contains search_string. For example, "hel" becomes the
     * pattern %hel%, and an empty string matches every row with a non-null input_text. Only the
     * search term is bound as a parameter; sortBy and sortOrder are joined into the SQL, so they
     * must be a column name and ASC or DESC, as HistoryActivity's sort options are. An empty table
     * gives an empty list.
     */
    public ArrayList<HistoryItem> queryHistory(String search_string,String sortBy,String sortOrder) {
        ArrayList<HistoryItem> arrayList = new ArrayList<HistoryItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "";

        if(sortBy.equals("created_date"))
            query = "SELECT * FROM history WHERE input_text LIKE ? " +
                "AND history_type = 1 ORDER BY " + sortBy + " " + sortOrder;
        else
            query = "SELECT * FROM history WHERE input_text LIKE ? " +
                    "AND history_type = 1 ORDER BY " + sortBy + " " + sortOrder;

        Cursor result = db.rawQuery(query, new String[] {"%" + search_string + "%"});
        if (result != null) {
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
            // runs.
            result.moveToFirst();
            while(!result.isAfterLast()){
                HistoryItem historyItem = new HistoryItem();

                // Columns are looked up by name on each row; created_date is read back as a long.
                historyItem.setId(result.getInt(result.getColumnIndex("id")));
                historyItem.setInputText(result.getString(result.getColumnIndex("input_text")));
                historyItem.setTranslateText(result.getString(result.getColumnIndex("translate_text")));
                historyItem.setFromLanguage(result.getString(result.getColumnIndex("from_language")));
                historyItem.setToLanguage(result.getString(result.getColumnIndex("to_language")));
                historyItem.setCreatedDate(result.getLong(result.getColumnIndex("created_date")));
                historyItem.setHistoryType(result.getInt(result.getColumnIndex("history_type")));
                Log.d("QUERY",historyItem.getInputText());
                arrayList.add(historyItem);
                result.moveToNext();
            }
            // Closing releases the cursor; the database from getReadableDatabase stays open with
            // the helper.
            result.close();
        }
        return arrayList;
    }

    /**
     * Same query and mapping as queryHistory, but for rows of type 2, and without logging each
     * row.
     */
    public ArrayList<HistoryItem> querySavedItems(String search_string,String sortBy,String sortOrder) {
        ArrayList<HistoryItem> arrayList = new ArrayList<HistoryItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "";

        if(sortBy.equals("created_date"))
            query = "SELECT * FROM history WHERE input_text LIKE ? " +
                    "AND history_type = 2 ORDER BY " + sortBy + " " + sortOrder;
        else
            query = "SELECT * FROM history WHERE input_text LIKE ? " +
                    "AND history_type = 2 ORDER BY " + sortBy + " " + sortOrder;

        Cursor result = db.rawQuery(query, new String[] {"%" + search_string + "%"});
        if (result != null) {
            result.moveToFirst();
            while(!result.isAfterLast()){
                HistoryItem historyItem = new HistoryItem();

                historyItem.setId(result.getInt(result.getColumnIndex("id")));
                historyItem.setInputText(result.getString(result.getColumnIndex("input_text")));
                historyItem.setTranslateText(result.getString(result.getColumnIndex("translate_text")));
                historyItem.setFromLanguage(result.getString(result.getColumnIndex("from_language")));
                historyItem.setToLanguage(result.getString(result.getColumnIndex("to_language")));
                historyItem.setCreatedDate(result.getLong(result.getColumnIndex("created_date")));
                historyItem.setHistoryType(result.getInt(result.getColumnIndex("history_type")));
                arrayList.add(historyItem);
                result.moveToNext();
            }
            result.close();
        }
        return arrayList;
    }

    /**
     * Deletes every row of type 1 and returns the number removed; rows of type 2 are kept.
     */
    public Integer clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("history",
                "history_type = ?",
                new String[] {"1"});
    }

    /**
     * Mirror of clearHistory for type 2; history rows of type 1 are kept.
     */
    public Integer clearSavedItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("history",
                "history_type = ?",
                new String[] {"2"});
    }
}
