/*
 * Lists the tracks that belong to one genre name. createInstance stores the name in the arguments.
 * onCreate scans the app-wide genre map and joins every key whose value equals that name into a
 * comma-separated list. Both queries then restrict Media._ID to that list. The match is made on
 * names, so several map entries with the same name all count.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;

import java.util.HashMap;
import java.util.Map;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;

public class ByGenreMedia extends SongsMedia {
        private HashMap<String, String> genreMap;
        private String mIds;
        private String mGenreName;

        public static ByGenreMedia createInstance(String query) {
            ByGenreMedia fragment = new ByGenreMedia();
            Bundle bundle = new Bundle();
            // The key ends with a space, and onCreate reads the identical string, so the two must
            // stay character-for-character equal.
            bundle.putString("EXTRA_QUERY ", query);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
     	public void onCreate(Bundle savedInstanceState) {
     		super.onCreate(savedInstanceState);

     		Bundle bundle = getArguments();
     		if (bundle != null) {
     			mGenreName = bundle.getString("EXTRA_QUERY ");
     		}

     		// For example, the map {"12":"Rock","40":"Jazz","57":"Rock"} with name Rock builds
     		// "12,57,", which becomes "12,57" after the trim below. The order follows the map's
     		// iteration order.
     		StringBuilder sb = new StringBuilder();
     		genreMap = MyApp.getInstance().getGenreMap();
     		for (Map.Entry<String, String> entry : genreMap.entrySet()) {
     			String name = entry.getValue();
     			if (mGenreName.equals(name)) {
     				sb.append(entry.getKey());
     				sb.append(",");
     			}
     		}
     		mIds = sb.toString();
     		// drop the trailing comma
     		if (mIds.length() > 0) {
     			mIds = mIds.substring(0, mIds.length() - 1);
     		}
     	}

        @Override
        protected Cursor getNames(String filterStr) {
        	ContentResolver contentResolver = getActivity().getContentResolver();
			Uri uri = Media.EXTERNAL_CONTENT_URI;
			// The id list is written into the SQL text, while the title filter is bound as an
			// argument.
			String selection = Media.TITLE + " LIKE ? AND " + Media._ID + " IN (" + mIds + ")";
			String[] selectionArgs = { "%" + filterStr + "%" };
			
     	    return contentResolver.query(uri, null, selection, selectionArgs, getSortMusic());
         }

        @Override
         protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
             String sel = Media._ID + " IN (" + mIds + ")";
             return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, sel, null, getSortMusic());
         }
    }
