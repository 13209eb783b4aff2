/*
 * Menu for one favourites playlist whose name arrives in the intent. Each button opens a
 * confirmation or text dialog. A successful change goes through updateAndFinish, which broadcasts
 * and closes. A failure shows a toast and leaves the menu open, and the close button leaves
 * without a broadcast.
 */
package krishna.jesus.allah.nighttimeplayer.submenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.db.MySql;

/**
 * Actions on the playlist shown in the favourites page (EXTRA_PLAYLIST_NAME): rename it, delete
 * it with its items, delete it but keep the items as plain favourites, or create a new playlist.
 * MySql's playlist methods send no broadcast, so this activity sends ACTION_UPDATE_MAIN_FAVORITE
 * itself after a change.
 */
public class ActionFavoriteActivity extends BaseActivity implements View.OnClickListener {

	private String mPlaylistName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_favorite);
		super.onCreate(savedInstanceState);

		// The name may be null; the rename field then starts empty.
		mPlaylistName = getIntent().getStringExtra("EXTRA_PLAYLIST_NAME");

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(mPlaylistName);

		findViewById(R.id.renamePlaylist).setOnClickListener(this);
		findViewById(R.id.removePlaylist).setOnClickListener(this);
		findViewById(R.id.removePlaylistKeepItems).setOnClickListener(this);
		findViewById(R.id.createPlaylist).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.renamePlaylist:
			renamePlaylist();
			break;
		case R.id.removePlaylist:
			removePlaylist(true);
			break;
		case R.id.removePlaylistKeepItems:
			removePlaylist(false);
			break;
		case R.id.createPlaylist:
			createPlaylist();
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	private void renamePlaylist() {
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setText(mPlaylistName);
		// Moves the cursor to the end of the prefilled name; this step is skipped for null, which
		// has no length.
		if (mPlaylistName != null) {
			edit.setSelection(mPlaylistName.length());
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.playlist_rename)
				.setView(edit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String newName = edit.getText().toString().trim();
						// An empty or unchanged name does nothing, and the dialog still closes
						// because its buttons dismiss it.
						if (newName.length() == 0 || newName.equals(mPlaylistName)) {
							return;
						}
						try {
							// Returns false for a playlist without items even though it was
							// renamed, so only an exception (name taken) counts as failure.
							MySql.renamePlaylist(ActionFavoriteActivity.this, mPlaylistName, newName);
						} catch (Exception e) {
							// On this path no broadcast is sent and the menu stays open.
							Toast.makeText(ActionFavoriteActivity.this, R.string.playlist_exists, Toast.LENGTH_SHORT).show();
							return;
						}
						updateAndFinish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}

	private void removePlaylist(final boolean withItems) {
		// Only the confirmation text depends on the choice here; the choice itself is applied in
		// the OK handler.
		int message = withItems ? R.string.playlist_remove_with_items_msg : R.string.playlist_remove_keep_items_msg;
		new AlertDialog.Builder(this)
				.setTitle(mPlaylistName)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// No result is checked, so the list is refreshed and the menu closed in
						// both cases.
						if (withItems) {
							MySql.removePlaylist(ActionFavoriteActivity.this, mPlaylistName);
						} else {
							MySql.removePlaylistWithoutElements(ActionFavoriteActivity.this, mPlaylistName);
						}
						updateAndFinish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}

	private void createPlaylist() {
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setHint(R.string.playlist_name_hint);
		new AlertDialog.Builder(this)
				.setTitle(R.string.playlist_new)
				.setView(edit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String name = edit.getText().toString().trim();
						// Blank names are dropped without a message.
						if (name.length() == 0) {
							return;
						}
						// false is read as a name already in use, and the menu then stays open.
						if (MySql.createPlaylist(ActionFavoriteActivity.this, name)) {
							updateAndFinish();
						} else {
							Toast.makeText(ActionFavoriteActivity.this, R.string.playlist_exists, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}

	/**
	 * MainFavorite rebuilds its spinners on this broadcast once it is visible again.
	 */
	private void updateAndFinish() {
		// Each successful rename, removal and creation ends here.
		sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
		finish();
	}
}
