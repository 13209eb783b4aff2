/*
 * Shows an in-memory list of Track objects as numbered rows with title, artist and a cover image
 * that Picasso loads from a cached cover path. Rows keep a view holder in their tag, so recycled
 * views skip the view lookups. Each bind highlights the row whose track is playing locally.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.CachUtil;

public class TracksListAdapter extends ArrayAdapter<Track> {

    private static final String TAG = "ListTrackAdapter";

    private Context ctx;
    protected LayoutInflater mInflater;
    protected MyApp app;

    private int mLayoutId = R.layout.row_list_track;

    public TracksListAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own layout instead of relying on the
        // superclass.
        super(context, 0);

        this.ctx = context;
        mInflater = LayoutInflater.from(ctx);
        app = MyApp.getInstance();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        View row = convertView;
        // A new row is inflated without attaching and gets a holder; a recycled row reuses the
        // holder from its tag.
        if (row == null) {
            row = mInflater.inflate(mLayoutId, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.desc = (TextView) row.findViewById(R.id.desc);
            holder.number = (TextView) row.findViewById(R.id.number);
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final Track track = getItem(position);

        // Numbers are one-based, e.g. position 0 shows "1.".
        holder.number.setText(position + 1 + ".");
        holder.title.setText(track.getName());
        holder.title.setTextColor(MyTheme.currentColor);

        holder.desc.setText(track.getArtistName());

        final String path = CachUtil.getCoverPath(track.getArtistName(), track.getAlbumId());
        Picasso.with(ctx)
                .load(path)
                .into(holder.image);

        // Both branches set a background because a recycled row may still carry the highlight of
        // an earlier track.
        if (app.isPlayingSongLocal(track.getId()))
            row.setBackgroundResource(R.drawable.drop_shadow_row);
        else
            row.setBackgroundResource(R.color.white);

        return row;
    }

    private static class ViewHolder {
        private TextView title, desc, number;
        private ImageView image;
    }
}
