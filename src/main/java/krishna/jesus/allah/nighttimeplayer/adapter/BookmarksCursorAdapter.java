package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.model.Constant;

/**
 * Bookmarked album, artist and genre pages: an icon for the page type, the name (bound through
 * from/to) and a button that removes the bookmark.
 */
public class BookmarksCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private Activity mCtx;

    public BookmarksCursorAdapter(Activity ctx, int layout, Cursor c, String[] from, int[] to) {
        super(ctx, layout, c, from, to, 0);
        this.mCtx = ctx;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String type = cursor.getString(cursor.getColumnIndex("type"));

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (Constant.Pages.MEDIA_ARTIST.name().equals(type)) {
            image.setImageResource(R.drawable.ic_artist);
        } else if (Constant.Pages.MEDIA_ALBUM.name().equals(type)) {
            image.setImageResource(R.drawable.ic_album);
        } else {
            image.setImageResource(R.drawable.ic_genre);
        }

        // MySql.checkIfBookmarkExist matches bookmarks by name and type, so those two identify
        // the row to remove.
        ImageButton delete = (ImageButton) view.findViewById(R.id.delete);
        delete.setTag(Pair.create(name, type));
        delete.setOnClickListener(this);
    }

    /**
     * The list reloads through its loader once the provider reports the change.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            Pair<String, String> pair = (Pair<String, String>) v.getTag();
            MySql.removeFromBookmark(mCtx, pair.first, pair.second);
        }
    }
}
