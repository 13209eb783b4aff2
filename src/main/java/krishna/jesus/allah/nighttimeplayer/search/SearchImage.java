/*
 * Image result fragment: createInstance puts the query into the arguments, onCreate reads it into
 * mQuery, and getCursorLoader loads images whose title contains it, in the order getSortImages
 * gives.
 */
package krishna.jesus.allah.nighttimeplayer.search;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import krishna.jesus.allah.nighttimeplayer.image.ImagesMedia;

/**
 * Search all data on the phone for file with image
 */
public class SearchImage extends ImagesMedia {

	private String mQuery = "";

	public static SearchImage createInstance(String query) {
		SearchImage fragment = new SearchImage();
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
        if(arguments != null)
        	mQuery = arguments.getString("EXTRA_QUERY ");
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		// Substring match on the title, e.g. query "sun" binds "%sun%"; an empty query gives "%%"
		// and matches any title.
		String addition = MediaStore.Images.Media.TITLE + " LIKE ?";
		 String[] additionArg =
			     new String[] { "%" + mQuery + "%" };
		return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, addition,
				additionArg, getSortImages());
	}
}
