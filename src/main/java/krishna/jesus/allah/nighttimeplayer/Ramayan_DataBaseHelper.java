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
 * Works on a prebuilt SQLite file copied from assets rather than a schema built in onCreate. The
 * version stays 1, so onCreate and onUpgrade never need to do anything.
 */
public class Ramayan_DataBaseHelper extends SQLiteOpenHelper{
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    private int cat_id;


    private static String DB_NAME = "ramayan.sqlite";
    private static String DB_PATH = "/data/data/krishna.jesus.allah.nighttimeplayer/databases/";


    public Ramayan_DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    public int getCatCount(String tablename,int cat_id) {

        // Counts by fetching every matching row. tablename and cat_id go straight into the SQL
        // text, so callers pass table names from code and integer ids.
        String countQuery = "SELECT  * FROM " + tablename+" where cat_id = "+cat_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Copies the asset only when no openable file exists at DB_PATH. A file that is already there
     * is kept as is, even if the asset has changed.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase().close();

            try {
                copyDataBase();

            } catch (IOException e) {

                // An asset copy failure becomes an Error, which the callers' IOException handlers
                // do not catch.
                throw new Error("Error copying database");

            }
        }
    }

    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Any SQLiteException, including one from a damaged file, counts as "no database" and
            // leads to a fresh copy over that path.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {

            //database does't exist yet.


        }

        if (checkDB != null)
            checkDB.close();

        return checkDB != null ? true : false;
    }

    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void FavData(String tablename,int cat_id,int status_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", 1);
        // Matches on status_id alone and ignores cat_id, so status_id must identify one row across
        // the whole table.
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

    public SQLiteDatabase openDataBase() throws SQLException
    {

        String myPath = DB_PATH + DB_NAME;

        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDataBase;

    }

    @Override
    public synchronized void close() {

        // myDataBase is only set by openDataBase, so this closes that separate handle as well as
        // the helper's own connection.
        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }

    public int checkFav(String tablename,int cat_id,int status_id) {
        int favourite = 0;
        // Every call opens a read-write handle in myDataBase and closes it again.
        myDataBase = this.openDataBase();
        Cursor cursor = myDataBase.rawQuery("select * from "+tablename+" where status_id = " + status_id, null);
        // If no row matches, the result is 0. If several rows share a status_id, the last row's
        // flag wins.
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
