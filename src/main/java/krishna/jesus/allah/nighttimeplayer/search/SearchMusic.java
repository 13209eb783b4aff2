/*
 * Music result fragment: createInstance puts the query into the arguments, onCreate reads it into
 * mQuery, and getCursorLoader loads audio entries whose title contains it, in the order
 * getSortMusic gives.
 */
package krishna.jesus.allah.nighttimeplayer.search;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import krishna.jesus.allah.nighttimeplayer.music.SongsMedia;

/**
 * Search all data on the phone for file with music
 */
public class SearchMusic extends SongsMedia {
	
	private String mQuery = "";
	
	public static SearchMusic createInstance(String query){
		SearchMusic fragment = new SearchMusic();
        Bundle args = new Bundle();
        // This key, trailing space included, must match the one read in onCreate.
        args.putString("EXTRA_QUERY ", query);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null)
			mQuery = arguments.getString("EXTRA_QUERY ");
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Substring match on the title, e.g. query "rain" binds "%rain%"; an empty query gives
		// "%%" and matches any title.
		String addition = MediaStore.Audio.Media.TITLE + " LIKE ?";
		String[] additionArg = new String[] { "%" + mQuery + "%" };
		return new CursorLoader(getActivity(), contentUri, null, addition,
				additionArg, getSortMusic());
	}

}
