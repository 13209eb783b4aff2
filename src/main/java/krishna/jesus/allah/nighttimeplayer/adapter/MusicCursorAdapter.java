/*
 * Binds rows of a local-music cursor to a list or grid item, showing title, artist, album,
 * duration and a cover or recorder icon for each track. The constructor picks the row layout once,
 * newView inflates it, and bindView fills it. bindView also sets the row's look from the inherited
 * selection map and from whether the track is the one playing locally. Each row's menu button gets
 * the track id as its tag and this adapter as its click listener.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.text.TextUtils;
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
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MusicCursorAdapter extends MultiplySelectableCursorAdapter {

    protected LayoutInflater mInflater;

    private MyApp mApp = MyApp.getInstance();
    private MyImageUtil mMyImageUtil = mApp.getMyImageUtil();

    private final Activity mContext;
    private final boolean isGrid;

    /**
     * Layout inflated by newView. The superclass always receives the list layout, but this field
     * switches to the grid layout when isGrid is set, so grid rows come only from here.
     */
    private int row = R.layout.row_music;

    public MusicCursorAdapter(Activity context, String[] from, int[] to, boolean callFromFavorite, String name, boolean isGrid) {
        super(context, R.layout.row_music, MediaType.MUSIC, from, to, 0, callFromFavorite, name);

        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isGrid = isGrid;

        if (isGrid)
            row = R.layout.row_music_grid;
    }

    /**
     * Make a view to hold each row.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(row, null);
    }

    /**
     * Fill in data in the view.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        ImageButton gearImageButton = (ImageButton) view.findViewById(R.id.menuButton);
        gearImageButton.setImageResource(MyTheme.menu);

        TextView timeTextView = (TextView) view.findViewById(R.id.time);

        TextView textTextView = (TextView) view.findViewById(R.id.title);
        ImageView imageImageView = (ImageView) view.findViewById(R.id.image);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView desc2 = (TextView) view.findViewById(R.id.desc2);
        textTextView.setTextColor(MyTheme.currentColor);

        ImageView anim = (ImageView) view.findViewById(R.id.playImageView);

        // Set the title and artist strings
        String artistName = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
        String albumName = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM));
        String albumId = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ID));
        String data = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
        String id = cursor.getString(cursor.getColumnIndex(AudioColumns._ID));
        String title = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
        Long duration = cursor.getLong(cursor.getColumnIndex(AudioColumns.DURATION));

        desc.setText(artistName);
        desc2.setText(albumName);

        textTextView.setText(title);

        // Any album other than "Recorder", including a null or empty one, gets cover art looked up
        // by artist and album id. Only recorder clips get the fixed recording icon.
        if (TextUtils.isEmpty(albumName) || !albumName.equals("Recorder")) {
            mMyImageUtil.loadImageLocalAudio(artistName, albumId, imageImageView);
        } else {
            imageImageView.setImageResource(R.drawable.ic_recording_audio);
        }

        // DURATION is in milliseconds and is cut to whole seconds before formatting, e.g. 215900
        // becomes "215".
        String time = String.valueOf(duration / 1000);
        time = MyUtils.secondsToString(time);
        timeTextView.setText(time);

        gearImageButton.setTag(id);
        gearImageButton.setOnClickListener(this);

        // The row tag pairs the media id with the file path, so both can be read back from the
        // view without the cursor.
        view.setTag(Pair.create(id, data));

        // Views are recycled, so the play indicator is hidden first. Selection wins over the
        // playing highlight, and only a row that is neither gets the unselected look.
        anim.setVisibility(View.GONE);
        if (mSelectedIds.containsKey(id))
            setSelected(view);
        else if (mApp.isPlayingSongLocal(id)) {
            anim.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.drop_shadow_row);
        } else
            setUnSelected(view);
    }
}
