package krishna.jesus.allah.nighttimeplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Works on the prebuilt str.sqlite shipped in assets (tables marathi_cat and marathi_status). The
 * file is copied into the app's databases folder the first time it is needed.
 */
public class STR_DataBaseHelper extends DataBaseHelper
{	public STR_DataBaseHelper (Context context)
	{	super(context, "str.sqlite");
	}

	//change favourites

	public void FavData(String table,int catId, int statusId){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("favourite",1);
		// Matches on status_id alone, so status_id must identify one row across the whole table.
		db.update(table,cv,"status_id=?",new String[]{String.valueOf(statusId)});
	}

	public void RemFavData(String table,int catId, int statusId){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("favourite",0);
		db.update(table,cv,"status_id=?",new String[]{String.valueOf(statusId)});
	}

	/**
	 * Returns the favourite flag of the row whose status_id equals statusId, or 0 if no row
	 * matches. Each call opens the database and closes it again.
	 */
	public int checkFav(String table,int catId,int statusId) {
		SQLiteDatabase myDataBase = this.openDataBase();
		int favourite = 0;
		Cursor cursor = myDataBase.rawQuery("select * from " + table + " where status_id = ?", new String[]{String.valueOf(statusId)});
		if (cursor.moveToFirst()) {
			favourite = cursor.getInt(cursor.getColumnIndex("favourite"));
		}
		cursor.close();
		myDataBase.close();
		return favourite;
	}
}
