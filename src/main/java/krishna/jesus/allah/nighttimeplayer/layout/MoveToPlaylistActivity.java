package krishna.jesus.allah.nighttimeplayer.layout;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.model.Track;

/**
 * Puts one item (EXTRA_TRACK, a Track with id, name and type) into the favourites or one of the
 * playlists. An item already stored is moved there instead (MySql.moveToPlaylist).
 */
public class MoveToPlaylistActivity extends PlaylistPickerActivity {

	private Track mTrack;

	@Override
	protected int getLayout() {
		return R.layout.activity_move_to_playlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null when the menu found no MediaStore row for the item.
		mTrack = getIntent().getParcelableExtra("EXTRA_TRACK");
		if (mTrack == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.title)).setText(mTrack.getName());
	}

	@Override
	protected void onPlaylistChosen(String playlistName) {
		boolean done;
		if (MySql.isFavorite(this, mTrack.getId()) != null) {
			done = MySql.moveToPlaylist(this, mTrack, playlistName);
		} else {
			done = MySql.addToPlaylist(this, mTrack, playlistName);
		}
		Toast.makeText(this, done ? R.string.playlist_added : R.string.playlist_already, Toast.LENGTH_SHORT).show();
	}
}
