/*
 * Lists the tracks of one artist, identified by the id given to newInstance. The id is stored in
 * the fragment arguments and read back in onCreate. It is then bound as the artist id in both the
 * loader selection and the title-filter query, so onCreate must run before either of them.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;

public class ByArtistMedia extends SongsMedia {
	
	protected String arg_id;
	protected String arg_name;
	
	public static ByArtistMedia newInstance(String id, String text) {
		ByArtistMedia myFragment = new ByArtistMedia();

		Bundle args = new Bundle();
		// These argument keys must match the ones onCreate reads back, so change both together.
		args.putString("EXTRA_ARTIST_ID", id);
		args.putString("EXTRA_ARTIST_NAME", text);
		myFragment.setArguments(args);

		return myFragment;
	}
     
     @Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		
 		getActivity().getIntent();
 		Bundle bundle = getArguments();
 	    arg_id = bundle.getString("EXTRA_ARTIST_ID");
 	    arg_name = bundle.getString("EXTRA_ARTIST_NAME");
 	}
     
     @Override
 	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
 		// The artist id is passed as a bound argument, not joined into the SQL text.
 		String sel = Media.ARTIST_ID + " = ?";
 		String[] selArgs = new String[] { arg_id };
 		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, sel, selArgs, getSortMusic());
 	}
     
     @Override
     protected Cursor getNames(String filterStr) {
    	 ContentResolver contentResolver = getActivity().getContentResolver();

    	 String mWhereClause = Media.TITLE + " LIKE ? AND " + Media.ARTIST_ID + " = ?";
    	 // The argument order must follow the placeholders: the title pattern first, then the
    	 // artist id.
    	 String[] mSelectionArgs = { "%" + filterStr + "%", arg_id };

    	 return contentResolver.query(Media.EXTERNAL_CONTENT_URI, null, mWhereClause,
    			 mSelectionArgs, getSortMusic());
     }
}
