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

/**
 * Bookmarked folders: a folder icon, the name (bound through from/to) and a button that removes
 * the bookmark.
 */
public class BookmarksFolderCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private Activity mCtx;

    public BookmarksFolderCursorAdapter(Activity ctx, int layout, Cursor c, String[] from, int[] to) {
        super(ctx, layout, c, from, to, 0);
        this.mCtx = ctx;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // Folder bookmarks hold the folder path in "id" (MySql.addToBookmarkFolder).
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String type = cursor.getString(cursor.getColumnIndex("type"));

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_folders);

        ImageButton delete = (ImageButton) view.findViewById(R.id.delete);
        delete.setTag(Pair.create(id, type));
        delete.setOnClickListener(this);
    }

    /**
     * The list reloads through its loader once the provider reports the change.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            Pair<String, String> pair = (Pair<String, String>) v.getTag();
            MySql.removeFromBookmarkFolder(mCtx, pair.first, pair.second);
        }
    }
}
