/*
 * Provides spinner rows for the search screen's string entries, each label paired with an icon
 * chosen by its position. getView and getDropDownView both pass through getCustomView with their
 * own layout. Every call inflates a new row rather than reusing convertView.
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

public class SpinnerSearchAdapter extends ArrayAdapter<String> {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Drop-down row layout. The other constant serves the closed spinner and the ArrayAdapter
     * constructor.
     */
    private static int sLayouDropdown = R.layout.row_spinner_image_dropdown;
    private static int sLayout = R.layout.row_spinner_image;

    public SpinnerSearchAdapter(Context context, String[] objects) {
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
        // attachToRoot is false, so the inflated row gets the parent's layout params without being
        // added to it here.
        View row = inflater.inflate(layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.text);
        ImageView image = (ImageView) row.findViewById(R.id.image);

        label.setText(getItem(position));

        // Index 0 is songs, 1 video, 2 photos and 3 the empty-file icon. From index 4 up, no case
        // matches and the layout's own image is kept.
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
