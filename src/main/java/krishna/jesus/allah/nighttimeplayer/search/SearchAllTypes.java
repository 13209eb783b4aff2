/*
 * Result fragment listing files whose MIME type starts with video, audio or image and whose title
 * contains the query, with display and sort order from FilesMedia. createInstance stores the query
 * in the arguments, onCreate reads it into mQuery, and getCursorLoader builds the filtered loader
 * from it.
 */
package krishna.jesus.allah.nighttimeplayer.search;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import krishna.jesus.allah.nighttimeplayer.files.FilesMedia;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;

/**
 * Search all data on the phone for files with music, videos and images
 */
public class SearchAllTypes extends FilesMedia {

	/**
	 * The empty default turns the pattern into "%%", which matches any title.
	 */
	private String mQuery = "";

	public static SearchAllTypes createInstance(String query) {
		SearchAllTypes fragment = new SearchAllTypes();
		Bundle args = new Bundle();
		// This key, trailing space included, must match the one read in onCreate.
		args.putString("EXTRA_QUERY ", query);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected MediaType getType() {
		return MediaType.ALL_TYPES;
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
		// Brackets group the three MIME alternatives so the title test applies to all; arguments
		// bind in order, e.g. query "beach" gives {"video%", "audio%", "image%", "%beach%"}.
		String selection =  "( " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?" +" OR "+ MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?" +" OR " 
				+ MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?) AND "+ MediaStore.Files.FileColumns.TITLE + " LIKE ?";
		 String[] selectionArgs =
			     new String[] { "video%","audio%", "image%", "%" + mQuery + "%" };
		 
		// A null projection returns every column of the Files table.
		return new CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"), null, selection,
				selectionArgs, getSortFiels());
	}

}
