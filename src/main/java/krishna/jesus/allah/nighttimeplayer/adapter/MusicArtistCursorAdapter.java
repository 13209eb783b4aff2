/*
 * Binds artist rows from an audio cursor. It applies the standard column mapping and adds a
 * 1-based row number and a theme-coloured title. The description is looked up by artist id in
 * MyApp's genre map, and art is loaded from artist and album id. The grid flag swaps in the shared
 * album/artist grid layout.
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

public class MusicArtistCursorAdapter extends SimpleCursorAdapter {

    private Context ctx;
    private int row;
    public MyApp mApp;
    protected LayoutInflater mInflater;
    private final boolean isGrid;
    private final MyImageUtil mMyImageUtil;

    public MusicArtistCursorAdapter(Context ctx, int row, Cursor c, String[] from, int[] to, boolean isGrid) {
        super(ctx, row, c, from, to, 0);
        this.row = row;
        mApp = MyApp.getInstance();
        this.ctx = ctx;
        this.isGrid = isGrid;
        if (isGrid) {
            this.row = R.layout.row_music_album_artist_grid;
        }
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates the field set in the constructor, so the caller's layout applies only outside
        // grid mode.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        TextView etxtId = (TextView) view.findViewById(R.id.number);
        // Position 0 displays as 1.
        etxtId.setText(String.valueOf(cursor.getPosition() + 1));
        TextView etxtTitle = (TextView) view.findViewById(R.id.title);
        TextView etxtDesc = (TextView) view.findViewById(R.id.desc);
        etxtTitle.setTextColor(MyTheme.currentColor);
        String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
        // Artists missing from the genre map show "---" instead of a value.
        String value = mApp.getGenreMap().get(_id);
        if (value != null) {
            etxtDesc.setText("" + value);
        } else {
            etxtDesc.setText("" + "---");
        }

        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
        // The cursor must carry an ALBUM_ID column as well as the artist _ID and ARTIST columns; a
        // missing one gives index -1 and getString fails.
        String album_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
        ImageView eImage = (ImageView) view.findViewById(R.id.image);

        mMyImageUtil.loadImageLocalAudio(artist, album_id, eImage);

    }

}
