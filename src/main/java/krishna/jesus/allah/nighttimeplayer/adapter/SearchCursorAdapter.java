/*
 * Binds a search-result cursor whose title and MIME-type column names come from the caller,
 * showing the title and an icon chosen by MIME-type prefix. bindView and getDropDownView both go
 * through the same private filler, so list rows and drop-down rows look alike. Only the drop-down
 * path recycles or inflates its own view and fetches the cursor by position.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;

public class SearchCursorAdapter extends SimpleCursorAdapter {

    protected LayoutInflater mInflater;
    protected Context ctx;

    private int mLayout;
    private String mTitleColumn;
    private String mMimeColumn;

    /**
     * mTitleColumn and mMimeColumn hold column names, which are resolved with getColumnIndex on each
     * bind.
     */
    public SearchCursorAdapter(Context context, int typePosition, int layout, Cursor cursor, String[] from, int[] to, String titleColumn, String mimeColumn) {
        super(context, layout, cursor, from, to, 0);

        this.mLayout = layout;
        this.ctx = context;
        mInflater = LayoutInflater.from(context);
        this.mTitleColumn = titleColumn;
        this.mMimeColumn = mimeColumn;
    }

    /**
     * Make a view to hold each row.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(mLayout, null);
    }

    /**
     * Fill in data in the view.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        getView(view, cursor);
    }

    /**
     * Fills a row from the cursor's current position and returns the same view it was given.
     */
    private View getView(View view, Cursor cursor) {
        TextView text1 = (TextView) view.findViewById(R.id.title);
        ImageView icon = (ImageView) view.findViewById(R.id.image);

        // Set the title and artist strings
        String title = cursor.getString(cursor.getColumnIndex(mTitleColumn));
        String mime_type = cursor.getString(cursor.getColumnIndex(mMimeColumn));

        text1.setText(title);

        // Prefix checks pick the icon, e.g. "audio/mpeg" gives the song icon. A null, empty or
        // unknown type falls back to the empty-file icon.
        if (!TextUtils.isEmpty(mime_type)) {
            if (mime_type.startsWith("video/")) {
                icon.setImageResource(R.drawable.ic_video);
            } else if (mime_type.startsWith("audio/")) {
                icon.setImageResource(R.drawable.ic_song);
            } else if (mime_type.startsWith("image/")) {
                icon.setImageResource(R.drawable.ic_photos);
            } else
                icon.setImageResource(R.drawable.ic_file_empty);
        } else
            icon.setImageResource(R.drawable.ic_file_empty);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse convertView when one is given, and otherwise inflate against the
        // parent without attaching to it.
        View view = null;
        if (convertView == null) {
            view = mInflater.inflate(mLayout, parent, false);
        } else {
            view = convertView;
        }

        // getItem moves the adapter's cursor to this position and returns it, so getView reads
        // that row.
        Cursor cursor = (Cursor) getItem(position);
        return getView(view, cursor);
    }
}
