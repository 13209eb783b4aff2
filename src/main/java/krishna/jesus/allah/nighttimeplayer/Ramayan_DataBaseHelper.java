/*
 * Reads and updates the category and status tables of the bundled database. Callers pass the table
 * name, which is joined into the SQL text together with the numeric ids. The favourite methods
 * write a 0/1 flag keyed by status_id, and checkFav reads it back. The two Enc methods overwrite a
 * category name, or a status text and heading, in place.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Works on the prebuilt ramayan.sqlite copied from assets rather than a schema built in onCreate
 * (see DataBaseHelper).
 */
public class Ramayan_DataBaseHelper extends DataBaseHelper{
    private int cat_id;


    public Ramayan_DataBaseHelper(Context context) {
        super(context, "ramayan.sqlite");
    }

    /**
     * Counts by loading every matching row into a cursor and taking its size: a cat_id with 12
     * status rows returns 12, and an id with no rows returns 0.
     */
    public int getCatCount(String tablename,int cat_id) {

        String countQuery = "SELECT  * FROM " + tablename+" where cat_id = "+cat_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The update matches on status_id only, so every row with that status_id gets favourite = 1;
     * RemFavData below does the same with 0.
     */
    public void FavData(String tablename,int cat_id,int status_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", 1);
        db.update(tablename, values, "status_id="+status_id, null);
    }
    public void RemFavData(String tablename,int cat_id,int status_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", 0);
        db.update(tablename, values, "status_id="+status_id, null);
    }

    public void StatusCatEnc(String tablename,String cat_name,int cat_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cat_name", cat_name);
        db.update(tablename, values, "cat_id="+cat_id, null);
    }

    /**
     * Returns the favourite column of the matching row, or 0 when none matches; if several rows
     * share the status_id, the value from the last row read wins.
     */
    public int checkFav(String tablename,int cat_id,int status_id) {
        int favourite = 0;
        // Every call opens a read-write handle and closes it again.
        SQLiteDatabase myDataBase = this.openDataBase();
        Cursor cursor = myDataBase.rawQuery("select * from "+tablename+" where status_id = " + status_id, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                favourite = cursor.getInt(cursor.getColumnIndex("favourite"));

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        myDataBase.close();
        return favourite;
    }

    public void StatusStatusEnc(String tablename,String status,String head,int status_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("head", head);
        db.update(tablename, values, "status_id="+status_id, null);
    }
}
