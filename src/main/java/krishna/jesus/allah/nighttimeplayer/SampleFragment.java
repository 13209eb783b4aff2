/*
 * A pager page fragment that reads its position from its arguments bundle. It inflates the page
 * layout, which contains a circular progress bar and a floating action button, and sets the
 * button's plus icon.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Single page Fragment.
 */
public class SampleFragment extends Fragment {
    private int position;
    private static final String ARG_POSITION = "position";

    /**
     * The position is stored in the arguments bundle instead of a field, so it is still available
     * when the framework recreates the fragment.
     */
    public static SampleFragment newInstance(int position) {
        SampleFragment f = new SampleFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // This expects the fragment to have been built through newInstance. Without arguments,
        // getArguments has no bundle to read the position from.
        position = getArguments().getInt(ARG_POSITION);
        View v = inflater.inflate(R.layout.page, container, false);
        ProgressBarCircular progress = (ProgressBarCircular) v.findViewById(R.id.progress);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fabButton);
        // Initialises the FAB Icon
        fab.setDrawableIcon(getResources().getDrawable(R.drawable.plus));

        switch(position){
            default:
                break;
        }
        return v;
    }
}
