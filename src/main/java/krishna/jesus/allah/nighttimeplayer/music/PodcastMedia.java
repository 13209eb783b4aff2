/*
 * Reuses the song list's adapter, filtering and playback, but limits both queries to podcast
 * entries sorted by getSortMusic. Unlike the song list, it does not exclude the recorder album.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class PodcastMedia extends SongsMedia {
    @Override
    protected Cursor getNames(String text){
        String selection = MediaStore.Audio.Media.IS_PODCAST + " != 0 AND " +
                MediaStore.Audio.Media.TITLE + " LIKE ?";
        // Typed text such as "news" becomes "%news%", matching any podcast title that contains it.
        String selectionArgs[] = {"%" + text + "%"};
        ContentResolver cr = getActivity().getContentResolver();
        return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, getSortMusic());
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle bundle) {
        String selection = MediaStore.Audio.Media.IS_PODCAST + " != 0";
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, getSortMusic());
    }
}
