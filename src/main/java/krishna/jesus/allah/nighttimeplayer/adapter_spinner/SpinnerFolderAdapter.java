/*
 * Supplies spinner rows for string entries, each with an icon picked from its position. Both
 * getView and getDropDownView call getCustomView with their own layout. Unlike the favorites
 * adapter, it remaps the first four positions when the list has more than four entries, and it
 * adds a bookmark icon for position 4. Rows are inflated fresh on every call.
 */
package krishna.jesus.allah.nighttimeplayer.adapter_spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;

public class SpinnerFolderAdapter extends ArrayAdapter<String> {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Drop-down row layout. sLayout below is for the closed view and is also the adapter's base
     * resource.
     */
    private static int sLayouDropdown = R.layout.row_spinner_image_dropdown;
    private static int sLayout = R.layout.row_spinner_image;

    public SpinnerFolderAdapter(Context context, String[] objects) {
        super(context, sLayout, objects);
        activity = context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(sLayouDropdown, position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    public View getCustomView(int layout, int position, View convertView, ViewGroup parent) {
        // Inflated without attaching so that the spinner, not the inflater, adds the row to the
        // parent.
        View row = inflater.inflate(layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.text);
        ImageView image = (ImageView) row.findViewById(R.id.image);

        label.setText(getItem(position));

        // The folders spinner lists All files first (then music, video, images, bookmarks); the
        // favorites spinner lists it fourth. The icons below follow the favorites order.
        if (getCount() > 4 && position < 4) {
            // With five entries, position 0 becomes 3 (file icon), 1 becomes 0 (song), 2 becomes 1
            // (video) and 3 becomes 2 (photos). Position 4 is left alone and gets the bookmark.
            // With four or fewer entries nothing is remapped. Only the local copy of position
            // changes: the label was already set from the original index.
            position = position == 0 ? 3 : position - 1;
        }
        // Any position above 4 matches no case and keeps the layout's default image.
        switch (position) {
            case 0:
                image.setImageResource(R.drawable.ic_song);
                break;
            case 1:
                image.setImageResource(R.drawable.ic_video);
                break;
            case 2:
                image.setImageResource(R.drawable.ic_photos);
                break;
            case 3:
                image.setImageResource(R.drawable.ic_file_empty);
                break;
            case 4:
                image.setImageResource(R.drawable.ic_bookmark);
                break;
        }

        return row;
    }
}
