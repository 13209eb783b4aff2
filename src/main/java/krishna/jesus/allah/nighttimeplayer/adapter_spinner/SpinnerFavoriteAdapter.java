/*
 * Feeds a spinner of plain strings, showing each label beside an icon chosen only by the row's
 * position. The closed spinner view and the drop-down list both go through getCustomView, which
 * differs between them only in the layout resource it inflates. Each call inflates a new row and
 * does not reuse convertView.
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

public class SpinnerFavoriteAdapter extends ArrayAdapter<String> {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Layout used for rows in the open drop-down list.
     */
    private static int sLayouDropdown = R.layout.row_spinner_image_dropdown;
    /**
     * Layout for the closed spinner; it is also passed to ArrayAdapter's constructor.
     */
    private static int sLayout = R.layout.row_spinner_image;

    public SpinnerFavoriteAdapter(Context context, String[] objects) {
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
        // Passing false for attachToRoot applies the parent's layout params but leaves adding the
        // row to the spinner.
        View row = inflater.inflate(layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.text);
        ImageView image = (ImageView) row.findViewById(R.id.image);

        label.setText(getItem(position));

        // Positions 0 to 3 get the song, video, photos and empty-file icons in that order.
        // Position 4 or higher keeps whatever image the layout itself declares.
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
        }

        return row;
    }
}
