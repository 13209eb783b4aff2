/*
 * Abstract image-grid fragment: onCreateView reads the saved image layout setting and inflates the
 * matching grid layout. It stores that layout's AbsListView in the inherited grid field, then
 * calls initList so a subclass can attach its adapter and loader to that grid.
 */
package krishna.jesus.allah.nighttimeplayer.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;

public abstract class BaseImage extends DBFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutPosition = MySettings.layoutImage;
        int layout;
        // Values 1, 2 and 3 choose the 2, 3 and 4 grid layouts; any other value, 0 included, falls
        // back to grid 1.
        switch (mLayoutPosition) {
            case 1:
                layout = R.layout.fragment_grid_2;
                break;
            case 2:
                layout = R.layout.fragment_grid_3;
                break;
            case 3:
                layout = R.layout.fragment_grid_4;
                break;
            default:
                layout = R.layout.fragment_grid_1;
                break;
        }
        View view = inflater.inflate(layout, container, false);
        grid = (AbsListView) view.findViewById(R.id.grid);

        initList();
        return view;
    }

    protected abstract void initList();

}
