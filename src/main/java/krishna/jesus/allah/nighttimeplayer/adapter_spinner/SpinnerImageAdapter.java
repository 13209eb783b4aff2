/*
 * Feeds a spinner of AlbumsModel entries, showing each album's name and, except in the first row,
 * its item count. getView and getDropDownView both delegate to getCustomView, which varies only in
 * the layout it inflates. Each call inflates a new row and does not reuse convertView.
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

public class SpinnerImageAdapter extends ArrayAdapter<AlbumsModel> {

    private Context activity;
    private LayoutInflater inflater;
    /**
     * Text-only row layouts, one for the drop-down and one for the closed view. Each has a name
     * field and a count field.
     */
    private static int sLayouDropdown = R.layout.row_spinner_text_dropdown;
    private static int sLayout = R.layout.row_spinner_text;

    public SpinnerImageAdapter(Context context, ArrayList<AlbumsModel> albums) {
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
        // The row is inflated detached, so the spinner takes care of adding it.
        View row = inflater.inflate(layout, parent, false);
        TextView name = (TextView) row.findViewById(R.id.text);
        TextView count = (TextView) row.findViewById(R.id.count);

        AlbumsModel item = getItem(position);

        name.setText(item.name);
        // The first entry never shows a count, whatever its count field holds. GONE rather than
        // INVISIBLE frees the count's space for the name.
        if (position == 0) {
            count.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, so the result does not depend on the layout's
            // default.
            count.setVisibility(View.VISIBLE);
            // setText receives a String so the number is shown as text. TextView.setText(int)
            // would look it up as a string resource instead.
            count.setText(String.valueOf(item.count));
        }

        return row;
    }


}
