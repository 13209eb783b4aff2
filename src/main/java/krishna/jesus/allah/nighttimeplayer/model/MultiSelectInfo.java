/*
 * Mutable holder describing a multi-selection: media type, folder flag, playlist name, favorite
 * flag, and a map of selected ids to names. Fields start as null or false, and nothing is set
 * until a setter is called.
 */
package krishna.jesus.allah.nighttimeplayer.model;

import java.util.HashMap;

public class MultiSelectInfo {

	private MediaType mMediaType;
	private boolean isFolder;
	private String mPlaylistName;
	private boolean mIsFavorite;
	/**
	 * Starts null and is set only through setmSelectedIds. The folder subclass overrides the
	 * getter with its own map.
	 */
	private HashMap<String, String> mSelectedIds;

	public MultiSelectInfo() {
	}

	public String getmPlaylistName() {
		return mPlaylistName;
	}

	public void setmPlaylistName(String mPlaylistName) {
		this.mPlaylistName = mPlaylistName;
	}

	public boolean ismIsFavorite() {
		return mIsFavorite;
	}

	public void setmIsFavorite(boolean mIsFavorite) {
		this.mIsFavorite = mIsFavorite;
	}

	public HashMap<String, String> getmSelectedIds() {
		return mSelectedIds;
	}

	public void setmSelectedIds(
			HashMap<String, String> mSelectedIds) {
		this.mSelectedIds = mSelectedIds;
	}

	public MediaType getmMediaType() {
		return mMediaType;
	}

	public void setmMediaType(MediaType mMediaType) {
		this.mMediaType = mMediaType;
	}

	/**
	 * Requires mMediaType and mSelectedIds to be non-null, since both are dereferenced here.
	 */
	@Override
	public String toString() {
		return "MultiSelectInfo [mMediaType=" + mMediaType.name()
				+ "mPlaylistName=" + mPlaylistName + ", mIsFavorite="
				+ mIsFavorite + ", mSelectedIds=" + mSelectedIds.toString()
				+ "]";
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

}
