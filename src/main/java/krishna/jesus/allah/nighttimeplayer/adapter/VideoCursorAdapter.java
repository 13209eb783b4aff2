/*
 * Binds a local-video cursor to list or grid rows showing title, duration and a thumbnail loaded
 * from the file path, with a menu button on each row. The layout choice comes from the saved video
 * layout setting at construction and overrides the layout passed in. Clicking a row's menu button
 * opens the video menu screen for the id stored in the button's tag. It also passes along the
 * favorite flag and playlist name held by the superclass.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Video.VideoColumns;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuVideoActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class VideoCursorAdapter extends MultiplySelectableCursorAdapter implements View.OnClickListener {

    private Activity ctx;
    protected LayoutInflater mInflater;
    private boolean isGrid;
    private int row;
    private MyImageUtil mMyImageUtil;

    /**
     * Only the menu button is handled; its tag holds the media id set in bindView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menuButton) {
            String mediaId = (String) v.getTag();

            ctx.startActivity(
                    new Intent(ctx, MenuVideoActivity.class)
                            .putExtra("EXTRA_TRACK", mediaId)
                            .putExtra("EXTRA_IS_FAVORITE", mIsFromFavorite)
                            .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName)
            );
        }
    }

    public VideoCursorAdapter(Activity context, int layout, Cursor c, String[] from, int[] to, boolean callFromFavorite, String name) {
        super(context, layout, MediaType.VIDEO, from, to, 0, callFromFavorite, name);

        this.row = layout;
        this.ctx = context;
        mInflater = LayoutInflater.from(ctx);

        mMyImageUtil = MyApp.getInstance().getMyImageUtil();

        // Any nonzero video layout setting means grid. It is read once here, so a setting change
        // takes effect only in a new adapter.
        isGrid = MySettings.layoutVideo != 0;

        if (isGrid)
            row = R.layout.row_video_grid;
    }

    /**
     * Make a view to hold each row.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        ImageButton gearImageButton = (ImageButton) view.findViewById(R.id.menuButton);
        gearImageButton.setImageResource(MyTheme.menu);

        TextView textTextView = (TextView) view.findViewById(R.id.title);
        TextView timeTextView = (TextView) view.findViewById(R.id.time);

        //find columns
        String id = cursor.getString(cursor.getColumnIndex(VideoColumns._ID));
        String title = cursor.getString(cursor.getColumnIndex(VideoColumns.TITLE));
        String data = cursor.getString(cursor.getColumnIndex(VideoColumns.DATA));
        Long duration = cursor.getLong(cursor.getColumnIndex(VideoColumns.DURATION));

        //set title
        textTextView.setText(title);

        //set button
        gearImageButton.setTag(id);
        // This adapter is the listener, so menu clicks arrive in onClick above.
        gearImageButton.setOnClickListener(this);

        //set duration
        String time = MyUtils.secondsToStringVideo((duration / 1000));
        timeTextView.setText(time);

        //set image
        ImageView imageImageView = (ImageView) view.findViewById(R.id.image);
        // The theme title color is applied only in list mode; grid rows keep the layout's own
        // color.
        if (!isGrid)
            textTextView.setTextColor(MyTheme.currentColor);
        mMyImageUtil.loadImageLocalVideo(data, imageImageView);

        // The row tag pairs the id with the file path, and the inherited helper then applies the
        // selection state for this id.
        view.setTag(Pair.create(id, data));
        setSelected(id, view);
    }
}
