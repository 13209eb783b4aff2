/*
 * Folder version of a multi-selection. It stores selected FolderModels by key and builds the id
 * map on demand by merging each folder's ids.
 */
package krishna.jesus.allah.nighttimeplayer.model;

import java.util.HashMap;

public class MultiSelectInfoFolder extends  MultiSelectInfo  {
	/**
	 * This field hides the parent's mSelectedIds, so the parent's setmSelectedIds does not change
	 * what this class returns.
	 */
	private HashMap<String,FolderModel> mSelectedIds;
	
	public MultiSelectInfoFolder() {
		super();
	}
	
	/**
	 * Created lazily, so this getter never returns null unless the setter was given null.
	 */
	public HashMap<String,FolderModel> getmSelectedFolders() {
		if(mSelectedIds == null){
			mSelectedIds = new HashMap<String, FolderModel>();
		}
		return mSelectedIds;
	}

	public void setmSelectedFolders(
			java.util.HashMap<String,FolderModel> mSelectedIds) {
		this.mSelectedIds = mSelectedIds;
	}
	@Override
	public java.util.HashMap<String, String> getmSelectedIds() {
		// A new map on each call. If two folders hold the same id, the name from whichever folder
		// comes later in HashMap iteration order wins.
		java.util.HashMap<String, String> selectedIds = new java.util.HashMap<String, String>();
		for (FolderModel folderModel : getmSelectedFolders().values()) {
			selectedIds.putAll(folderModel.getMap());
		}
		return selectedIds;
	}
}
