/*
 * Lists the audio entries belonging to one folder. The factory stores a comma-separated ID string
 * in the fragment arguments, onCreate reads it back into mIds, and getCursorLoader turns it into a
 * MediaStore query sorted newest first. When the fragment is destroyed it broadcasts the
 * main-folders action so that the host screen restores its top-level header.
 */
package krishna.jesus.allah.nighttimeplayer.folders;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import krishna.jesus.allah.nighttimeplayer.music.SongsMedia;

/**
 * Показывает список музыки в отдельной папке
 */
public class FoldersMusic extends SongsMedia
{
    /**
     * Список ID, которые должны быть включены в те или иные папки.
     */
    private String mIds;

    /**
     * Список ID разделен запятой
     *
     * @param ids Список ID разделен запятой
     * @return FoldersMusic FoldersMusic
     */
    public static FoldersMusic createInstance(String ids)
    {
        FoldersMusic result = new FoldersMusic();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; arguments survive fragment re-creation, so
        // the IDs come back after a configuration change.
        bundle.putString("EXTRA_INDEX", ids);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mIds = bundle.getString("EXTRA_INDEX");
        }
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args)
    {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The string is inserted as is, e.g. "12,40,7" gives _id IN (12,40,7), with no selection
        // arguments.
        String selection = MediaStore.Audio.Media._ID + " IN (" + mIds + ")";
        String sort = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        return new CursorLoader(getActivity(), uri, null, selection, null, sort);
    }

    @Override
    public void onDestroy()
    {
        Activity activity = getActivity();
        // setAction replaces the action given to the constructor, so receivers see only
        // ACTION_MAIN_FOLDERS, carrying an empty title.
        Intent intent = new Intent("ACTION_UPDATE_MAIN_FOLDERS")
                .setAction("krishna.jesus.allah.nighttimeplayer.ACTION_MAIN_FOLDERS")
                .putExtra("title", "");
        activity.sendBroadcast(intent);

        super.onDestroy();
    }
}
