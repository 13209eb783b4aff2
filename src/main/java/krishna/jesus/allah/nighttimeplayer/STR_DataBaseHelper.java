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
 * Works on the prebuilt str.sqlite shipped in assets (tables marathi_cat and marathi_status). The
 * file is copied into the app's databases folder the first time it is needed.
 */
public class STR_DataBaseHelper extends SQLiteOpenHelper
{	private static String DB_PATH = "/data/data/krishna.jesus.allah.nighttimeplayer/databases/";
	private static String DB_NAME = "str.sqlite";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	/** * Constructor * Takes and keeps a reference of the passed context in order to access to the application assets and resources. * @param context */
	public STR_DataBaseHelper (Context context)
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

	//change favourites

	public void FavData(String catName,int id, int favId){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("favourite",1);
		// Matches on status_id alone, so status_id must identify one row across the whole table.
		db.update(catName,cv,"status_id=?",new String[]{String.valueOf(favId)});
	}

	public void RemFavData(String catName,int id, int favId){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("favourite",0);
		db.update(catName,cv,"status_id=?",new String[]{String.valueOf(favId)});
	}

	/**
	 * Returns the favourite flag of the row whose status_id equals oPosition, or 0 if no row
	 * matches. Each call reopens the database and replaces myDataBase.
	 */
	public int checkFav(String catStr,int catId,int oPosition) {
		myDataBase = this.openDataBase();
		int favourite = 0;
		Cursor cursor4 = myDataBase.rawQuery("select * from " + catStr + " where status_id = ?", new String[]{String.valueOf(oPosition)});
		if (cursor4.moveToFirst()) {
			favourite = cursor4.getInt(cursor4.getColumnIndex("favourite"));
		}
		cursor4.close();
		return favourite;
	}
}
