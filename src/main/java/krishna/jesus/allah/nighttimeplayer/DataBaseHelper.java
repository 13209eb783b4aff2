package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works on a prebuilt SQLite file shipped in assets: hindistatus.sqlite, which holds the status
 * tables that HindiFragment_Favourite scans, or a story section's file (Bhut_DataBaseHelper,
 * STR_DataBaseHelper). The file is copied into the app's databases folder the first time it is
 * needed.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{	private static String DB_PATH = "/data/data/krishna.jesus.allah.nighttimeplayer/databases/";
	private final String myDbName;
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	/** * Constructor * Takes and keeps a reference of the passed context in order to access to the application assets and resources. * @param context */
	public DataBaseHelper (Context context)
	{	this(context, "hindistatus.sqlite");
	}
	/** A helper on the prebuilt file dbName in assets. */
	protected DataBaseHelper (Context context, String dbName)
	{	super(context, dbName, null, 1);
		this.myContext = context;
		this.myDbName = dbName;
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
		try { String myPath = DB_PATH + myDbName;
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
	{	InputStream myInput = myContext.getAssets().open(myDbName);
		String outFileName = DB_PATH + myDbName;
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
	{	String myPath = DB_PATH + myDbName;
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
}
