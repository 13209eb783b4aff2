package krishna.jesus.allah.nighttimeplayer.layout;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.db.MySql;

/**
 * Adds the multi-selected items (EXTRA_TRACK, a list of MediaStore ids; EXTRA_TYPE, the
 * MediaType name) to the favourites or one of the playlists.
 */
public class MoveToPlaylistBatchActivity extends PlaylistPickerActivity {

	private ArrayList<String> mIds;
	private String mType;

	@Override
	protected int getLayout() {
		return R.layout.activity_move_to_playlist_batch;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// MySql puts the ArrayList as a Serializable extra.
		mIds = (ArrayList<String>) getIntent().getSerializableExtra("EXTRA_TRACK");
		mType = getIntent().getStringExtra("EXTRA_TYPE");
		if (mIds == null) {
			mIds = new ArrayList<>();
		}
		((TextView) findViewById(R.id.title)).setText(getString(R.string.playlist_add_items, mIds.size()));
	}

	@Override
	protected void onPlaylistChosen(String playlistName) {
		int count = MySql.addToPlaylistBatch(this, mIds, playlistName, mType);
		Toast.makeText(this, getString(R.string.playlist_items_added, count), Toast.LENGTH_SHORT).show();
	}
}
