/*
 * Builds a list of playlist targets and passes the chosen stored name to the subclass's
 * onPlaylistChosen, then closes the screen. Two lists grow in step: mPlaylistNames holds what is
 * passed on and labels holds what is shown, so a row position maps straight to a stored name. A
 * new playlist is created through MySql.createPlaylist and, if that succeeds, is chosen at once.
 * Subclasses supply only the layout and the action taken on the chosen name.
 */
package krishna.jesus.allah.nighttimeplayer.layout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.db.MySql;

/**
 * Shared part of the three "to playlist" pickers. The list starts with the plain favourites
 * (playlist name "") followed by the stored playlists; a new playlist can be created and is then
 * chosen at once. The layout must hold R.id.title, R.id.list, R.id.newPlaylist and R.id.close.
 */
public abstract class PlaylistPickerActivity extends BaseActivity {

	/**
	 * Playlist names in list order; position 0 is "" (favourites without a playlist).
	 */
	private final ArrayList<String> mPlaylistNames = new ArrayList<>();

	protected abstract int getLayout();

	protected abstract void onPlaylistChosen(String playlistName);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayout());
		super.onCreate(savedInstanceState);

		ArrayList<String> labels = new ArrayList<>();
		// Row 0 is shown with a localized label but stands for the empty name, which is the plain
		// favourites.
		mPlaylistNames.add("");
		labels.add(getString(R.string.playlist_favorites_without));

		// No sort order is given, so stored playlists appear in the order the provider's query
		// returns them; a null cursor leaves only the favourites row.
		Cursor cursor = getContentResolver().query(MyProvider.PLAYLIST_URI, new String[]{"playlist_name"}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("playlist_name"));
				mPlaylistNames.add(name);
				labels.add(name);
			}
			cursor.close();
		}

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mPlaylistNames, not the labels: row 0 passes "" and row 2
				// passes the second stored playlist's name.
				onPlaylistChosen(mPlaylistNames.get(position));
				finish();
			}
		});

		findViewById(R.id.newPlaylist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newPlaylist();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void newPlaylist() {
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setHint(R.string.playlist_name_hint);
		new AlertDialog.Builder(this)
				.setTitle(R.string.playlist_new)
				.setView(edit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Blank or all-space input returns without a message, and the dialog still
						// closes.
						String name = edit.getText().toString().trim();
						if (name.length() == 0) {
							return;
						}
						// On success the new name is chosen right away without reloading the list;
						// a false result is reported as a name already in use.
						if (MySql.createPlaylist(PlaylistPickerActivity.this, name)) {
							onPlaylistChosen(name);
							finish();
						} else {
							Toast.makeText(PlaylistPickerActivity.this, R.string.playlist_exists, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}
}
