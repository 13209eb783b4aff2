package krishna.jesus.allah.nighttimeplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Works on a prebuilt SQLite file shipped in assets. The file is copied into the app's databases
 * folder the first time it is needed.
 */
public class Hasya_DataBaseHelper extends DataBaseHelper
{	private int cat_id;
	public Hasya_DataBaseHelper (Context context)
	{	super(context, "hasyakahaniya.sqlite");
	}


	//change favourites

	public void FavData(String table,int catId, int statusId){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("favourite",1);
		// Only the rows of table whose status_id equals statusId get favourite = 1.
		db.update(table,cv,"status_id="+statusId,null);

	}
	public void RemFavData(String table,int catId, int statusId){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("favourite",0);
		db.update(table,cv,"status_id="+statusId,null);
	}

	public void StatusCatEnc(String table,String name,int catId){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("cat_name",name);
		// Sets cat_name on the rows in table whose cat_id equals catId.
		db.update(table,cv,"cat_id="+catId,null);


	}
	/**
	 * Returns the favourite flag of the row whose status_id equals statusId, or 0 if no row
	 * matches. If several rows match, the last one read wins. Each call opens the database and
	 * closes it again.
	 */
	public int checkFav(String table,int catId,int statusId) {
		SQLiteDatabase myDataBase = this.openDataBase();
		int favourite = 0;
		String rawQuery = "select * from " + table + " where status_id" + " = " + statusId;
		Cursor cursor = myDataBase.rawQuery(rawQuery, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				favourite  = cursor.getInt(cursor.getColumnIndex("favourite"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();

		return favourite;
	}


	public void StatusStatusEnc(String table, String status, String head, int statusId) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// status and head are written on the row whose status_id equals statusId.
		cv.put("status",status);
		cv.put("head",head);
		db.update(table,cv,"status_id="+statusId,null);

	}
}
