/*
 * Shows folder entries as list or grid rows and tracks a multi-selection of them. The constructor
 * picks the row layout from MySettings.layoutFolders. It also takes one media type and fallback
 * icon from the first folder, and getView uses both to choose between photo thumbnails, video
 * thumbnails or the icon. Each row is tagged with a (path, folder) pair. A long click turns on
 * selection mode and shows the MainBase submenu, later clicks toggle paths in mSelectedIds, and
 * getSelectedInfo merges the chosen folders into one MultiSelectInfoFolder. Text filtering matches
 * folder names.
 */
package krishna.jesus.allah.nighttimeplayer.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.model.FolderModel;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.MultiSelectInfoFolder;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;

public class FoldersAdapter extends FilteredAdapter<FolderModel> {


    private static final String TAG = "FoldersAdapter";
    protected LayoutInflater mInflater;
    protected MyApp app;
    protected int mWhiteColor;
    protected int mBlueColor;
    private Context ctx;
    /**
     * Default list layout; the constructor swaps in the grid layout when folders are set to show
     * as a grid.
     */
    private int mLayoutId = R.layout.row_folders;
    private final MyImageUtil mMyImageUtil;
    private ArrayList<FolderModel> data;
    /**
     * Icon for rows that get no thumbnail; -1 means none. It stays -1, with mMediaType left null,
     * only when the first folder's type is null.
     */
    private int mImageRow = -1;
    private boolean isGrid;
    private MediaType mMediaType;

    public FoldersAdapter(Context ctx, ArrayList<FolderModel> data) {
        super(ctx, 0);
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.app = MyApp.getInstance();
        this.data = data;
        this.mMyImageUtil = app.getMyImageUtil();
        mWhiteColor = ctx.getResources().getColor(R.color.white);
        mBlueColor = ctx.getResources().getColor(R.color.blue_light);
        // Any nonzero layout setting means grid, and the choice is fixed once the adapter is
        // built.
        isGrid = MySettings.layoutFolders != 0;
        if (isGrid) {
            mLayoutId = R.layout.row_folders_grid;
        }
        // Only the first folder decides the media type for every row: if it is VIDEO, every grid
        // row tries a video thumbnail. A null or empty list, or a null first item, falls back to
        // ALL_TYPES with the launcher icon.
        if (data != null && !data.isEmpty()) {
            FolderModel folderModel = data.get(0);
            if (folderModel != null) {

                MediaType mediaType = folderModel.getType();
                if (mediaType != null)
                    switch (mediaType) {
                        case VIDEO:
                            mMediaType = MediaType.VIDEO;
                            mImageRow = R.drawable.ic_video;
                            break;
                        case MUSIC:
                            mMediaType = MediaType.MUSIC;
                            mImageRow = R.drawable.ic_song;
                            break;
                        case PHOTO:
                            mMediaType = MediaType.PHOTO;
                            mImageRow = R.drawable.ic_photos;
                            break;
                        case ALL_TYPES:
                            mMediaType = MediaType.ALL_TYPES;
                            mImageRow = R.drawable.ic_launcher;
                            break;
                        default:
                            mMediaType = MediaType.ALL_TYPES;
                            mImageRow = R.drawable.ic_launcher;
                            break;
                    }

            } else {
                mMediaType = MediaType.ALL_TYPES;
                mImageRow = R.drawable.ic_launcher;
            }
        } else {
            mMediaType = MediaType.ALL_TYPES;
            mImageRow = R.drawable.ic_launcher;
        }
        // getView and filtering read the filtered adapter's own items, so the list must be added
        // here for any row to appear.
        addAll(this.data);
    }

    protected int mSelectedRowResource = R.color.blue_opacity;
    protected int mUnSelectedRowResource = R.drawable.selector_row;
    /**
     * Selected folders keyed by path (getData()), the same string stored as the first half of each
     * row tag, so a folder can be selected at most once.
     */
    protected HashMap<String, FolderModel> mSelectedIds = new HashMap<>();
    protected AtomicBoolean isSelectedMode = new AtomicBoolean(false);

    public boolean isSelectedMode() {
        return isSelectedMode.get();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each row is built
        // from scratch.
        View root = mInflater.inflate(mLayoutId, parent, false);

        TextView etxtTitle = (TextView) root.findViewById(R.id.title);
        TextView etxtDesc = (TextView) root.findViewById(R.id.desc);
        TextView etxtNumber = (TextView) root.findViewById(R.id.number);
        TextView etxtLength = (TextView) root.findViewById(R.id.length);
        ImageView eImage = (ImageView) root.findViewById(R.id.image);
        ImageView eThumbs = (ImageView) root.findViewById(R.id.thumbs);

        if (isGrid && eThumbs != null) {
            eThumbs.setImageBitmap(null);
            eThumbs.setVisibility(View.GONE);
        }

        FolderModel item = getItem(position);
        // setSelectedRowOnClick reads this pair back, so a row can only be toggled after getView
        // has tagged it.
        root.setTag(Pair.create(item.getData(), item));

        etxtTitle.setText(item.getName());
        // Layouts without a length view get count and length on one line, e.g. a count of 4
        // becomes "4 Videos - " followed by the length string.
        if (etxtLength == null) {
            etxtNumber.setText(String.valueOf(item.getCount()) + " Videos - " + item.getLengthString());
        } else {
            etxtNumber.setText(String.valueOf(item.getCount()));
            etxtLength.setText(item.getLengthString());
        }

        // List rows tint the title with the current theme colour and show the folder path as the
        // description.
        if (!isGrid) {
            etxtTitle.setTextColor(MyTheme.currentColor);
            if (etxtDesc != null) {
                etxtDesc.setText(item.getData());
            }
        }
        if (isGrid) {
            if (mMediaType == MediaType.PHOTO) {
                if (eThumbs != null) {
                    eThumbs.setVisibility(View.VISIBLE);
                }
                // The thumbnail comes from the value of the first entry the folder's map iterates
                // to, so which file is shown follows the map's iteration order.
                String st = item.getMap().entrySet().iterator().next().getValue();

                // An empty path skips loading and leaves the thumbnail view shown but blank.
                if (!TextUtils.isEmpty(st))
                    mMyImageUtil.displayImage(st, eThumbs);

            } else if (mMediaType == MediaType.VIDEO) {
                if (eThumbs != null) {
                    eThumbs.setVisibility(View.VISIBLE);
                }
                String st = item.getMap().entrySet().iterator().next().getValue();
                if (!TextUtils.isEmpty(st))
                    mMyImageUtil.loadImageLocalVideo(st, eThumbs);

            } else {
                // Only grid rows whose type is neither PHOTO nor VIDEO show the constructor's
                // icon; list rows keep the layout's own image.
                if (mImageRow != -1) {
                    eImage.setImageResource(mImageRow);
                }
            }
        }

        // The highlight is recomputed from mSelectedIds on each bind, which is how
        // clearSelection's notifyDataSetChanged resets the visible rows.
        if (mSelectedIds.containsKey(item.getData())) {
            setSelected(root);
        } else {
            setUnSelected(root);
        }

        return root;
    }

    @Override
    protected String getFilterableString(FolderModel t) {
        return t.getName();
    }


    protected void setSelected(String path, View row) {
        if (mSelectedIds.containsKey(path)) {
            setSelected(row);
        } else {
            setUnSelected(row);
        }
    }

    /**
     * Selected rows get 5-pixel padding and the light blue background; setUnSelected undoes both.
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
     * Enters selection mode without selecting the pressed row; it only paints that row white. The
     * context must be a BaseActivity or the cast throws. The submenu is shown only when the
     * fragment in R.id.main is a MainBase.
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
     * Toggles the row's path in mSelectedIds along with its highlight; a second click on the same
     * row removes it again.
     */
    public void setSelectedRowOnClick(View row) {
        Pair<String, FolderModel> pair = (Pair<String, FolderModel>) row.getTag();
        String path = pair.first;
        FolderModel folderModel = pair.second;
        Log.i(TAG, "setSelectedRow OnClick " + path);
        if (mSelectedIds.containsKey(path)) {
            mSelectedIds.remove(path);
            setUnSelected(row);
        } else {
            mSelectedIds.put(path, folderModel);
            setSelected(row);
        }
    }

    /**
     * Leaves selection mode, drops every selected path and redraws the rows so their highlights
     * disappear.
     */
    public void clearSelection() {
        isSelectedMode.set(false);
        mSelectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Packs the selection for folder actions. Folders are keyed by path, and putAll builds one map
     * from all selected folders' maps, so a key shared by two folders keeps whichever value is put
     * last. An empty selection gives two empty maps. The favourite flag is false, the folder flag
     * true and there is no playlist name.
     */
    public MultiSelectInfoFolder getSelectedInfo() {
        MultiSelectInfoFolder multiSelectInfoFolder = new MultiSelectInfoFolder();
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, FolderModel> folderModelHashMap = new HashMap<>();
        for (FolderModel folderModel : mSelectedIds.values()) {
            folderModelHashMap.put(folderModel.getData(), folderModel);
            hashMap.putAll(folderModel.getMap());
        }
        multiSelectInfoFolder.setmSelectedIds(hashMap);
        multiSelectInfoFolder.setmIsFavorite(false);
        multiSelectInfoFolder.setFolder(true);
        multiSelectInfoFolder.setmPlaylistName(null);
        multiSelectInfoFolder.setmMediaType(mMediaType);
        multiSelectInfoFolder.setmSelectedFolders(folderModelHashMap);
        return multiSelectInfoFolder;
    }

}
