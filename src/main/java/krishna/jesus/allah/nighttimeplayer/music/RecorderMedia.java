/*
 * Reuses the song list's behaviour but shows only entries whose album is exactly the RECORDER
 * name, with no music-flag check, sorted by getSortMusic.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class RecorderMedia extends SongsMedia {
    @Override
    protected Cursor getNames(String text){
        String selection = MediaStore.Audio.Media.ALBUM + " = ? AND " +
                MediaStore.Audio.Media.TITLE + " LIKE ?";
        // Arguments bind in placeholder order: the album name first, then the title pattern. So
        // "memo" finds titles containing "memo" within that album only.
        String selectionArgs[] = {RECORDER, "%" + text + "%"};
        ContentResolver cr = getActivity().getContentResolver();
        return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, getSortMusic());
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle bundle) {
        String selection = MediaStore.Audio.Media.ALBUM + " = ?";
        String selectionArgs[] = {RECORDER};
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, getSortMusic());
    }
}
