package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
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
import krishna.jesus.allah.nighttimeplayer.submenu.MenuFileActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

/**
 * Rows of the MediaStore files table: a thumbnail (picture, video frame or document icon), the
 * title and a menu button that opens MenuFileActivity. Each row is tagged (file _ID, path) for
 * the inherited selection.
 */
public class FilesCursorAdapter extends MultiplySelectableCursorAdapter implements View.OnClickListener {

    private int row;
    private Activity mCtx;
    protected LayoutInflater mInflater;
    private MyImageUtil mMyImageUtil;
    private MediaType mType;

    public FilesCursorAdapter(Activity ctx, int row, Cursor c, String[] from, int[] to, boolean isFromFavorite, String playListName, MediaType type) {
        // `c` is not passed on; the base class starts with no cursor.
        super(ctx, row, type, from, to, 0, isFromFavorite, playListName);
        this.row = row;
        this.mCtx = ctx;
        this.mType = type;
        mInflater = LayoutInflater.from(ctx);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageButton mMenu = (ImageButton) view.findViewById(R.id.menuButton);
        mMenu.setImageResource(MyTheme.menu);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        ImageView mImage = (ImageView) view.findViewById(R.id.image);

        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

        mTitle.setTextColor(MyTheme.currentColor);

        // Pictures and videos show a thumbnail of their own; everything else a document icon
        // for its extension.
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
            mMyImageUtil.displayImage(data, mImage);
        } else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
            mMyImageUtil.loadImageLocalVideo(data, mImage);
        } else {
            mMyImageUtil.setThumbDocument(mImage, MyUtils.getFileFormat(data), null, mimeType + "");
        }

        // onClick reads this _ID back from the menu button's tag.
        mMenu.setTag(id);
        mMenu.setOnClickListener(this);

        view.setTag(Pair.create(id, data));
        // Rows are recycled, so the highlight is reapplied from the selection on every bind.
        setSelected(id, view);
    }

    /**
     * Opens the file menu instead of the music one. MenuFileActivity reads EXTRA_TYPE as a
     * MediaType.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            String id = (String) v.getTag();
            mCtx.startActivity(new Intent(mCtx, MenuFileActivity.class)
                    .putExtra("EXTRA_TRACK", id)
                    .putExtra("EXTRA_TYPE", mType)
                    .putExtra("EXTRA_IS_FAVORITE", mIsFromFavorite)
                    .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));
        }
    }
}
