/*
 * Feeds a spinner of AlbumsModel entries for videos, showing each entry's name and, from the
 * second row on, its count. getView and getDropDownView both use getCustomView and differ only in
 * the layout inflated. Rows are inflated fresh on each call.
 */
package krishna.jesus.allah.nighttimeplayer.adapter_spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.model.AlbumsModel;

public class SpinnerVideoAdapter extends ArrayAdapter<AlbumsModel> {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Text row layouts with name and count fields: the first for the drop-down, the second for the
     * closed spinner and the base adapter.
     */
    private static int sLayouDropdown = R.layout.row_spinner_text_dropdown;
    private static int sLayout = R.layout.row_spinner_text;

    public SpinnerVideoAdapter(Context context, ArrayList<AlbumsModel> albums) {
        super(context, sLayout, albums);
        activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayouDropdown, position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    public View getCustomView(int layout, int position, View convertView, ViewGroup parent) {
        // The row is inflated detached, leaving attachment to the spinner.
        View row = inflater.inflate(layout, parent, false);
        TextView name = (TextView) row.findViewById(R.id.text);
        TextView count = (TextView) row.findViewById(R.id.count);

        AlbumsModel item = getItem(position);

        name.setText(item.name);
        // Row 0 hides its count, and GONE gives its width to the name. Every later row shows
        // item.count.
        if (position == 0) {
            count.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly, so rows never depend on the layout's default for
            // the count.
            count.setVisibility(View.VISIBLE);
            // The count is converted to a String so setText treats it as text, not as a resource
            // id.
            count.setText(String.valueOf(item.count));
        }

        return row;

    }
}
