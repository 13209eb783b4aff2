/*
 * Lists drawable resource ids and shows each one as the image of a row_menu row.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import krishna.jesus.allah.nighttimeplayer.R;

public class MenuAdapter extends ArrayAdapter<Integer> {

    private LayoutInflater mInflater;

    public MenuAdapter(Context context) {
        super(context, R.layout.row_menu);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time; convertView is not reused.
        View root = mInflater.inflate(R.layout.row_menu, parent, false);

        ImageView eImage = (ImageView)root.findViewById(R.id.image);
        // The item is an Integer unboxed to a drawable id, so a null item would throw.
        eImage.setImageResource(getItem(position));
        // The row is returned as it is: ArrayAdapter's own getView would cast it to a TextView.
        return root;
    }
}
