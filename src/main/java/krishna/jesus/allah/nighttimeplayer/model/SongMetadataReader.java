/*
 * Looks up the media-store genre of one audio file path as soon as the object is built, and leaves
 * the genre name in mGenre. The constructor stores the resolver and the path, then runs
 * ReadMetadata. ReadMetadata first reads every genre id and name into a map. It then queries each
 * genre's member list for the path and stops at the first genre that contains it. Any exception
 * during the lookup is caught in the constructor, so a failed read leaves mGenre as it stood when
 * the failure happened.
 */
package krishna.jesus.allah.nighttimeplayer.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Genres.Members;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SongMetadataReader {
	public Uri GENRES_URI;
	public ContentResolver mResolver = null;
	public String mFilename = "";

	public String mGenre = "";
	private String mGenreId;

	// ===============================
	// Public methods
	// ===============================
	public SongMetadataReader(Context context, String filename) {
		GENRES_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
		mResolver = context.getContentResolver();
		// mFilename must be set before ReadMetadata runs, because it is bound as the LIKE argument
		// of every genre-member query.
		mFilename = filename;
		try {
			ReadMetadata();
		} catch (Exception e) {
		}
	}

	// ===============================
	// Private methods
	// ===============================
	private void ReadMetadata() {
		HashMap<String, String> genres = new HashMap<String, String>();

		Cursor allGenresCursor = mResolver.query(GENRES_URI, new String[] {
				MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME },
				null, null, null);
		
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
		// runs and the map stays empty.
		allGenresCursor.moveToFirst();
		while (!allGenresCursor.isAfterLast()) {
			genres.put(allGenresCursor.getString(0),
					allGenresCursor.getString(1));
			allGenresCursor.moveToNext();
		}
		allGenresCursor.close();

		Cursor songGenreCursor;
		// Loop every genre to find out the genre id for a certain song
		mGenre = "";
		String genreId;
		Set<String> key = genres.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			genreId = it.next();
			// The member list lives at the genres URI, then the genre id, then the members
			// directory, for example ".../genres/7/members" for id 7.
			Uri uri = makeGenreUri(genreId);
			// The path is passed without wildcards, so LIKE compares the whole path; only % or _
			// characters inside the path itself act as wildcards.
			songGenreCursor = mResolver.query(uri, new String[] { Members.DATA },
					Members.DATA + " LIKE ?", new String[] { mFilename },
					null);
			// The first matching genre wins, and HashMap iteration order is unspecified, so for a
			// song in several genres the chosen genre is not fixed.
			if (songGenreCursor.getCount() != 0) {
				mGenreId = genreId;
				mGenre = genres.get(mGenreId);
				songGenreCursor.close();
				break;
			}
			songGenreCursor.close();
		}
		
	}

	private Uri makeGenreUri(String genreId) {
		return Uri.parse(GENRES_URI.toString() + "/" + genreId + "/"
				+ Members.CONTENT_DIRECTORY);
	}

	private String getStringFromColumn(Cursor cursor, String columnName) {
		Integer index;
		String value;
		index = cursor.getColumnIndexOrThrow(columnName);
		value = cursor.getString(index);
		// Null and empty column values both come back as null, so callers only check one case.
		if (value != null && value.length() > 0)
			return value;
		else
			return null;
	}

	@SuppressWarnings("unused")
	private int getIntegerFromColumn(Cursor cursor, String columnName) {
		Integer index;
		Integer value;
		index = cursor.getColumnIndexOrThrow(columnName);
		value = cursor.getInt(index);
		if (value != null)
			return value;
		else
			return -1;
	}

	@SuppressWarnings("unused")
	private String getBasename(String path) {
		int start, end;
		start = path.lastIndexOf('/');
		end = path.lastIndexOf('.');
		return path.substring(start + 1, end);
	}
}
