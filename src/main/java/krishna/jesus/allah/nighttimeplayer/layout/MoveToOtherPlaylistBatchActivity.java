package krishna.jesus.allah.nighttimeplayer.layout;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.db.MySql;

/**
 * Moves the multi-selected favourites to another playlist, or out of every playlist. Extras from
 * MainBase: "ids" (comma-separated MediaStore ids), "type" (MediaType name) and "size" (the count,
 * as a String).
 */
public class MoveToOtherPlaylistBatchActivity extends PlaylistPickerActivity {

	private String mIds;

	@Override
	protected int getLayout() {
		return R.layout.activity_move_to_other_playlist_batch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIds = getIntent().getStringExtra("ids");
		String size = getIntent().getStringExtra("size");
		((TextView) findViewById(R.id.title)).setText(getString(R.string.playlist_move_items, size));
	}

	@Override
	protected void onPlaylistChosen(String playlistName) {
		// The source playlist is not passed in; MySql moves every favourite row of these ids.
		boolean moved = MySql.moveToPlaylistBatch(this, mIds, null, playlistName);
		Toast.makeText(this, moved ? R.string.playlist_moved : R.string.playlist_already, Toast.LENGTH_SHORT).show();
	}
}
