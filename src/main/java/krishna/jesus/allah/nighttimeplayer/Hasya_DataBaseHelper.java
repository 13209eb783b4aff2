package krishna.jesus.allah.nighttimeplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works on a prebuilt SQLite file shipped in assets. The file is copied into the app's databases
 * folder the first time it is needed.
 */
public class Hasya_DataBaseHelper extends SQLiteOpenHelper
{	private static String DB_PATH = "/data/data/krishna.jesus.allah.nighttimeplayer/databases/";
	private static String DB_NAME = "hasyakahaniya.sqlite";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	private int cat_id;
	/** * Constructor * Takes and keeps a reference of the passed context in order to access to the application assets and resources. * @param context */
	public Hasya_DataBaseHelper (Context context)
	{	super(context, DB_NAME, null, 1);
		this.myContext = context;
	}
	/** * Creates a empty database on the system and rewrites it with your own database. * */
	public void createDataBase() throws IOException
	{	boolean dbExist = checkDataBase();
		if (dbExist) { } else
		{	this.getReadableDatabase().close();
			try { copyDataBase(); }
			catch (IOException e) { throw new Error("Error copying database"); }
		}
	}

	/** * Check if the database already exist to avoid re-copying the file each time you open the application. * @return true if it exists, false if it doesn't */
	private boolean checkDataBase()
	{	SQLiteDatabase checkDB = null;
		try { String myPath = DB_PATH + DB_NAME;
			// If the open fails, checkDB stays null. A missing or unopenable file is then treated
			// as "copy needed".
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (SQLiteException e) { }
		if (checkDB != null) checkDB.close();
		return checkDB != null ? true : false;
	}
	/** * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. * This is done by transferring bytestream. */
	private void copyDataBase() throws IOException
	{	InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks. The loop stops when read returns -1 at end of stream.
		while ((length = myInput.read(buffer)) > 0)
		{	myOutput.write(buffer, 0, length); }
		myOutput.flush();
		myOutput.close();
		myInput.close();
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
	/* open the database */
	public SQLiteDatabase openDataBase() throws SQLException
	{	String myPath = DB_PATH + DB_NAME;
		// Opens the file directly rather than through the helper. The handle is kept in myDataBase
		// so close() can release it.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	@Override
	public synchronized void close()
	{	if(myDataBase != null) myDataBase.close();
		super.close();
	}
	@Override
	public void onCreate(SQLiteDatabase db) { }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	/**
	 * Returns the favourite flag of the row whose status_id equals statusId, or 0 if no row
	 * matches. If several rows match, the last one read wins. Each call opens the database and
	 * closes it again.
	 */
	public int checkFav(String table,int catId,int statusId) {
		myDataBase = this.openDataBase();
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
