/*
 * Image grid for one media-store bucket: newInstance stores the bucket id and a name in the
 * arguments, and onCreate reads them back. Both the cursor loader and the title filter query
 * restrict rows to that id, so filtering never leaves the bucket.
 */
package krishna.jesus.allah.nighttimeplayer.image;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class ByAlbumImages extends ImagesMedia {

    protected String arg_id;
    protected String arg_name;

    public static ByAlbumImages newInstance(String id, String name) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ARTIST_ID", id);
        args.putString("EXTRA_ARTIST_NAME", name);
        ByAlbumImages pageFragment = new ByAlbumImages();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getIntent();
        Bundle arguments = getArguments();
        // These keys must match the ones written in newInstance.
        arg_id = arguments.getString("EXTRA_ARTIST_ID");
        arg_name = arguments.getString("EXTRA_ARTIST_NAME");

    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // A null projection asks for every column.
        String[] projection = null;
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {arg_id};
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, getSortImages());

    }

    @Override
    protected Cursor getNames(String constraints) {
        // The constraint is wrapped in % so LIKE matches anywhere in the title: "sea" with id "42"
        // gives the arguments "%sea%" and "42", in the order of the two placeholders.
        String[] selectionArgs = {"%" + constraints + "%", arg_id};
        return getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.TITLE + " LIKE ? " + "AND " +
                MediaStore.Images.Media.BUCKET_ID + " = ? ", selectionArgs, getSortImages());

    }
}
