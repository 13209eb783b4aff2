package krishna.jesus.allah.nighttimeplayer.submenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.net.URLConnection;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

/**
 * Base of the per-item option menus. Subclasses set mMediaType and their layout before calling
 * super.onCreate, which reads the intent: EXTRA_TRACK (the MediaStore id as a String),
 * EXTRA_IS_FAVORITE and EXTRA_PLAYLIST_NAME (set when opened from a favourites list).
 */
public class MenuBase extends BaseActivity {

	protected MediaType mMediaType;
	protected String mTrackId;
	protected boolean mIsFavorite;
	protected String mPlaylistName;
	/**
	 * Filled by the subclass from the MediaStore row; stays null when no row matched.
	 */
	protected Track mTrack;
	protected MyApp mApp;
	protected MyImageUtil mMyImageUtil;
	/**
	 * HTML lines (each ending in <br>) that showInfo displays.
	 */
	protected StringBuilder mInfoSB = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mTrackId = intent.getStringExtra("EXTRA_TRACK");
		mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
		mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

		mApp = MyApp.getInstance();
		mMyImageUtil = mApp.getMyImageUtil();
	}

	/**
	 * Offers every app that can view the file. Media files are offered as their kind (audio/*,
	 * video/*, image/*); other files by the type their extension suggests.
	 */
	protected void openByAnotherProgramm(String path) {
		if (path == null) {
			Toast.makeText(this, R.string.menu_cannot_open_file, Toast.LENGTH_SHORT).show();
			return;
		}
		String mime;
		if (mMediaType == MediaType.MUSIC) {
			mime = "audio/*";
		} else if (mMediaType == MediaType.VIDEO) {
			mime = "video/*";
		} else if (mMediaType == MediaType.PHOTO) {
			mime = "image/*";
		} else {
			mime = URLConnection.guessContentTypeFromName(path);
			if (mime == null) {
				mime = "*/*";
			}
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), mime);
		if (MyUtils.isCanLaunchIntent(this, intent)) {
			startActivity(Intent.createChooser(intent, getString(R.string.menu_open_with)));
		} else {
			Toast.makeText(this, R.string.menu_cannot_open_file, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks first, then deletes the file, its MediaStore row and its favourite rows. The menu
	 * closes on success.
	 */
	protected void deleteMedia(final String mediaTitle, final String data) {
		final Activity ctx = this;
		new AlertDialog.Builder(this)
				.setTitle(R.string.remove_from_phone)
				.setMessage(getString(R.string.remove_from_phone) + " " + mediaTitle + " ?")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						boolean deleted = false;
						try {
							deleted = MySql.removeMedia(ctx, mMediaType, mTrackId, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (deleted) {
							finish();
						} else {
							Toast.makeText(ctx, R.string.menu_cannot_delete_file, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.create()
				.show();
	}

	/**
	 * Title and file name dialog, as in the music menu without artist and album. While the
	 * checkbox is checked the file name follows the title. The file on disk is renamed only when
	 * the file name was changed. The menu closes on success.
	 */
	protected void renameMedia(final String mediaTitle, final String data) {
		final String fileName = MyUtils.getFilename(data);

		final View renameView = LayoutInflater.from(this).inflate(R.layout.dialog_rename_media, null);
		final EditText titleEdit = (EditText) renameView.findViewById(R.id.titleEdit);
		final EditText fileNameEdit = (EditText) renameView.findViewById(R.id.fileNameEdit);
		final CheckBox fileNameCheckbox = (CheckBox) renameView.findViewById(R.id.fileNameCheckbox);
		fileNameCheckbox.setChecked(MyUtils.getPrefBoolean(this, "CHECKBOX_FILENAME", false));
		fileNameEdit.setEnabled(!fileNameCheckbox.isChecked());

		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (fileNameCheckbox.isChecked()) {
					fileNameEdit.setText(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fileNameCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				fileNameEdit.setEnabled(!isChecked);
				if (isChecked) {
					fileNameEdit.setText(titleEdit.getText());
				} else {
					fileNameEdit.setText(fileName);
				}
			}
		});

		// The watcher copies the title into the file name when the box is checked, so the real
		// file name is set after the title.
		if (mediaTitle != null) {
			titleEdit.setText(mediaTitle);
			titleEdit.setSelection(mediaTitle.length());
		}
		if (fileName != null) {
			fileNameEdit.setText(fileName);
		}

		final Activity ctx = this;
		new AlertDialog.Builder(this)
				.setTitle(R.string.rename)
				.setView(renameView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MyUtils.putPrefBoolean(ctx, "CHECKBOX_FILENAME", fileNameCheckbox.isChecked());
						String newTitle = titleEdit.getText().toString().trim();
						String newFileName = fileNameEdit.getText().toString().trim();
						boolean isRenameFile = newFileName.length() > 0 && !newFileName.equals(fileName);

						boolean renamed = false;
						try {
							// MySql.renameMedia stores oldName as the title when it also renames
							// the file (to newName), and newName as the title otherwise.
							if (isRenameFile) {
								renamed = MySql.renameMedia(ctx, mMediaType, mTrackId, newTitle, newFileName, data, true);
							} else {
								renamed = MySql.renameMedia(ctx, mMediaType, mTrackId, newTitle, newTitle, data, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (renamed) {
							finish();
						} else {
							Toast.makeText(ctx, R.string.cannot_rename_file, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MyUtils.putPrefBoolean(ctx, "CHECKBOX_FILENAME", fileNameCheckbox.isChecked());
						dialog.cancel();
					}
				})
				.create()
				.show();
	}

	/**
	 * Shows the lines collected in info plus the file path.
	 */
	protected void showInfo(String mediaTitle, String data, String info) {
		String text = info + MyUtils.getBoldStringNoSmicolumn(getString(R.string.menu_file_path)) + "  " + data;
		new AlertDialog.Builder(this)
				.setTitle(mediaTitle)
				.setMessage(Html.fromHtml(text))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}
}
