/*
 * Lists only the media-store audio rows flagged as alarm sounds. getCursorLoader supplies the full
 * alarm list, and getNames returns the alarm rows whose title contains the filter text;
 * getSortMusic sorts both.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;

public class AlarmMedia extends SongsMedia {
	
	public AlarmMedia() {
		
	}	
	
	@Override
	protected Cursor getNames(String filterStr) {
		String mWhereClause = "is_alarm != 0 AND title LIKE ?";
		// The % wrapping turns the filter into a substring match, so "bell" matches "Morning
		// Bells".
		String[] mSelectionArgs = { "%" + filterStr + "%" };
		
		ContentResolver contentResolver = getActivity().getContentResolver();

		return contentResolver.query(Media.EXTERNAL_CONTENT_URI, null, mWhereClause,
				mSelectionArgs, getSortMusic());
	}
	
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		String sel = "is_alarm != 0";
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, sel, null, getSortMusic());
	}
}
