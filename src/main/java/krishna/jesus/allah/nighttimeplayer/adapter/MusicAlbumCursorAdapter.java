/*
 * Binds album rows from an audio albums cursor. It applies the standard column mapping, then adds
 * a 1-based row number, the title tinted with the theme colour and album art loaded from artist
 * and album id. The grid flag replaces the caller's row layout with the shared album/artist grid
 * layout.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;

public class MusicAlbumCursorAdapter extends SimpleCursorAdapter {

    private Context ctx;
    private int row;
    protected LayoutInflater mInflater;
    private final boolean isGrid;
    private final MyImageUtil mMyImageUtil;


    public MusicAlbumCursorAdapter(Context ctx, int row, Cursor c, String[] from, int[] to, boolean isGrid) {
        // Unlike the selectable adapters, this one hands the cursor to the parent right away.
        super(ctx, row, c, from, to, 0);
        this.row = row;
        this.ctx = ctx;
        this.isGrid = isGrid;
        if (isGrid) {
            // newView inflates this field, so the caller's layout is used only in list mode.
            this.row = R.layout.row_music_album_artist_grid;
        }
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        TextView etxtId = (TextView) view.findViewById(R.id.number);
        // The cursor position is zero-based, so the first row shows 1.
        etxtId.setText(String.valueOf(cursor.getPosition() + 1));
        TextView etxtTitle = (TextView) view.findViewById(R.id.title);
        etxtTitle.setTextColor(MyTheme.currentColor);
        // The cursor must carry the album ARTIST and ALBUM_ID columns for the art lookup; a
        // missing one gives index -1 and getString fails.
        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
        String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
        ImageView eImage = (ImageView) view.findViewById(R.id.image);

        mMyImageUtil.loadImageLocalAudio(artist, albumId, eImage);
    }

}
