/*
 * Reads the track_id column of every favourite row through the content provider and adds each
 * non-null id to MyApp's favourite map. IntentService runs this on a worker thread and stops
 * itself afterwards.
 */
package krishna.jesus.allah.nighttimeplayer.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;

/**
 * One-off startup job: loads the saved favorite ids into MyApp's favorite map, then stops itself.
 */
public class SetupService extends IntentService {

    public SetupService() {
        super("SetupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApp app = MyApp.getInstance();
        Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_URI, new String[]{"track_id"}, null, null, null);
        // A null cursor leaves the map unchanged; the finally block closes a non-null cursor even
        // if adding an id fails.
        if (cursor == null) return;
        try {
            int column = cursor.getColumnIndex("track_id");
            while (cursor.moveToNext()) {
                String id = cursor.getString(column);
                if (id != null) {
                    app.addToFavoriteMap(id);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
