/*
 * Feeds a spinner of string entries for the music section, giving each row an icon chosen by its
 * position. Position 0 has no icon. Positions 1 to 7 map to artist, album, genre, ringtone, alarm,
 * voice and bookmark icons. getView and getDropDownView share getCustomView and differ only in the
 * layout inflated. A new row is inflated on every call.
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

public class SpinnerMusicAdapter extends ArrayAdapter<String> {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Layout for drop-down rows. sLayout is for the closed view and is also handed to
     * ArrayAdapter.
     */
    private static int sLayouDropdown = R.layout.row_spinner_image_dropdown;
    private static int sLayout = R.layout.row_spinner_image;

    public SpinnerMusicAdapter(Context context, String[] objects) {
        super(context, sLayout, objects);
        activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(sLayouDropdown, position, convertView, parent);
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    public View getCustomView(int layout, int position, View convertView, ViewGroup parent) {
        // Inflated without attaching, so the parent's layout params apply but the spinner adds the
        // row.
        View row = inflater.inflate(layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.text);
        ImageView image = (ImageView) row.findViewById(R.id.image);

        label.setText(getItem(position));

        // The icon is made visible first so that only case 0 hides it. Every other position,
        // including any above 7, shows an image.
        image.setVisibility(View.VISIBLE);

        // Example: position 3 shows the genre icon and position 0 shows text only. Position 8 or
        // higher matches no case, so the icon stays visible with the layout's default image.
        switch (position) {
            case 0:
                // GONE removes the icon's space, so the first label takes the full row width.
                image.setVisibility(View.GONE);
                break;
            case 1:
                image.setImageResource(R.drawable.ic_artist);
                break;
            case 2:
                image.setImageResource(R.drawable.ic_album);
                break;
            case 3:
                image.setImageResource(R.drawable.ic_genre);
                break;
            case 4:
                image.setImageResource(R.drawable.ic_rington);
                break;
            case 5:
                image.setImageResource(R.drawable.ic_alarm);
                break;
            case 6:
                image.setImageResource(R.drawable.ic_voice);
                break;
            case 7:
                image.setImageResource(R.drawable.ic_bookmark);
                break;
        }

        return row;
    }
}
