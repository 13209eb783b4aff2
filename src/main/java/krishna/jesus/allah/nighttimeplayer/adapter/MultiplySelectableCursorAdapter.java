/*
 * Base for cursor adapters whose rows can be multi-selected. Subclasses tag each row in bindView
 * with an (id, path) pair and call setSelected(id, row) to redraw its highlight. A long click sets
 * selection mode and shows the MainBase submenu, clicks toggle ids in mSelectedIds, and
 * getSelectedInfo copies the selection into a MultiSelectInfo with the favourite flag, playlist
 * name and media type. The menu button opens MenuMusicActivity unless a subclass replaces onClick.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.MultiSelectInfo;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuMusicActivity;

public class MultiplySelectableCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    public static final String ACTION_SHOW_MULTIPLY_BAR = "ACTION_SHOW_MULTIPLY_BAR";
    protected int mWhiteColor;
    protected int mBlueColor;
    protected Context ctx;



    protected boolean mIsFromFavorite;
    protected String mPlaylistName;
    private MediaType mMediaType;
    public MultiplySelectableCursorAdapter(Context ctx, int row, MediaType mediaType, String[] from, int[] to, int flags, boolean isFromFavorite, String playListName) {
        // The cursor starts as null; rows appear only after a cursor is set.
        super(ctx, row, null, from, to, flags);
        this.ctx = ctx;
        this.mMediaType = mediaType;
        this.mIsFromFavorite = isFromFavorite;
        this.mPlaylistName = playListName;
        mWhiteColor = ctx.getResources().getColor(R.color.white);
        mBlueColor = ctx.getResources().getColor(R.color.blue_light);
    }

    protected static final String TAG = "MultiplySelectableCursorAdapter";

    protected int mSelectedRowResource = R.color.blue_opacity;
    protected int mUnSelectedRowResource = R.drawable.selector_row;
    /**
     * Selected row ids mapped to their paths, one entry per id.
     */
    protected HashMap<String, String> mSelectedIds = new HashMap<String, String>();
    protected AtomicBoolean isSelectedMode = new AtomicBoolean(false);

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick");
        if (v.getId() == R.id.menuButton) {
            String id = (String) v.getTag();

            // The track id comes from the button's tag, which subclasses set in bindView.
            ctx.startActivity(new Intent(ctx, MenuMusicActivity.class)
                    .putExtra("EXTRA_TRACK", id)
                    .putExtra("EXTRA_IS_FAVORITE", mIsFromFavorite)
                    .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));
        }
    }

    public boolean isSelectedMode() {
        return isSelectedMode.get();
    }

    /**
     * Selection mode begins without adding the pressed row. The context must be a BaseActivity or
     * the cast throws.
     */
    public void setSelectedRowOnLongClick(View row) {
        isSelectedMode.set(true);
        row.setBackgroundColor(mWhiteColor);
        BaseActivity activity = (BaseActivity) ctx;
        FragmentManager mgr = activity.getFragmentManager();
        Fragment frag = mgr.findFragmentById(R.id.main);
        if (frag instanceof MainBase) {
            MainBase mainPage = (MainBase) frag;
            mainPage.showSubMenu();
        }
    }


    /**
     * Subclasses call this while binding so a recycled row shows the state of the id it now holds.
     */
    protected void setSelected(String id, View row) {
        if (mSelectedIds.containsKey(id)) {
            setSelected(row);
        } else {
            setUnSelected(row);
        }
    }

    /**
     * Selected rows get 5-pixel padding and a light blue background, undone by setUnSelected.
     */
    protected void setSelected(View row) {
        row.setPadding(5, 5, 5, 5);
        row.setBackgroundColor(mBlueColor);
    }

    protected void setUnSelected(View row) {
        row.setPadding(0, 0, 0, 0);
        row.setBackgroundColor(mWhiteColor);
    }

    /**
     * The row tag must be a Pair of id and path or the cast fails. A second click on a selected id
     * removes it.
     */
    public void setSelectedRowOnClick(View row) {
        Pair<String, String> pair = (Pair<String, String>) row.getTag();
        String id = pair.first;
        String path = pair.second;
        Log.i(TAG, "setSelectedRow OnClick " + id);
        if (mSelectedIds.containsKey(id)) {
            mSelectedIds.remove(id);
            setUnSelected(row);
        } else {
            mSelectedIds.put(id, path);
            setSelected(row);
        }
    }

    public void clearSelection() {
        isSelectedMode.set(false);
        mSelectedIds.clear();
        // Visible rows are rebound, and subclasses that call setSelected while binding lose their
        // highlight.
        notifyDataSetChanged();
    }

    public MultiSelectInfo getSelectedInfo() {
        MultiSelectInfo multiSelectInfo = new MultiSelectInfo();
        // A copy of the map, so later toggles or clearSelection do not change the returned info.
        multiSelectInfo.setmSelectedIds(
                new HashMap<String, String>(mSelectedIds));

        multiSelectInfo.setmIsFavorite(mIsFromFavorite);
        multiSelectInfo.setmPlaylistName(mPlaylistName);
        multiSelectInfo.setmMediaType(mMediaType);
        return multiSelectInfo;
    }

}
