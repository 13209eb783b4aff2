/*
 * Binds photo rows from a MediaStore images cursor and reuses the parent's selection handling with
 * media type PHOTO. Each row shows the image title and a picture loaded from the file path, and is
 * tagged with an (id, path) pair for selection toggling. Its menu button opens MenuImageActivity
 * for that image.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuImageActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;

public class ImageCursorAdapter extends MultiplySelectableCursorAdapter implements View.OnClickListener {
    private int row;
    private MyApp mApp;
    protected LayoutInflater mInflater;
    private MyImageUtil mMyImage;
    private Activity mCtx;


    public ImageCursorAdapter(Activity ctx, int row, Cursor c, String[] from, int[] to, boolean isFromFavorite, String playListName) {
        // The c argument is not passed on: the parent gets a null cursor, so no rows show until a
        // cursor is set on the adapter.
        super(ctx, row, MediaType.PHOTO, from, to, 0, isFromFavorite, playListName);
        this.row = row;
        this.mCtx = ctx;
        mApp = MyApp.getInstance();
        mInflater = LayoutInflater.from(ctx);
        mMyImage = MyApp.getInstance().getMyImageUtil();

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the row root's layout parameters are not resolved against
        // the list.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageButton mMenu = (ImageButton) view.findViewById(R.id.menuButton);
        mMenu.setImageResource(MyTheme.menu);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        ImageView mImage = (ImageView) view.findViewById(R.id.image);
        // The cursor projection must include _ID, DATA and TITLE; a missing column gives index -1
        // and getString fails.
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        mTitle.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE)));
        mMenu.setTag(id);
        mMenu.setOnClickListener(this);
        mMyImage.displayImage(uri, mImage);
        Pair<String, String> pair = Pair.create(id, uri);
        // The (id, path) pair is the tag shape that setSelectedRowOnClick in the parent casts to.
        view.setTag(pair);

        // Rebinding restores or clears the highlight of recycled rows from the selection map.
        setSelected(id, view);

    }

    @Override
    public void onClick(View v) {
        // Replaces the parent's handler, which would open the music menu, with the image menu; the
        // extras stay the same.
        if (v.getId() == R.id.menuButton) {
            String id = (String) v.getTag();
            mCtx.startActivity(new Intent(mCtx, MenuImageActivity.class)
                    .putExtra("EXTRA_TRACK", id)
                    .putExtra("EXTRA_IS_FAVORITE", mIsFromFavorite)
                    .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));

        }
    }

}
