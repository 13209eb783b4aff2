/*
 * Gives list screens shared helpers: it turns the sort position saved in MySettings for each media
 * kind into a MediaStore ORDER BY clause, starts playback from a chosen track, and moves between
 * pages. Pages are swapped in R.id.main, or in R.id.conteiner, where they can also be stacked with
 * a back entry. Most helpers call getActivity or getFragmentManager, so they need the fragment to
 * be attached.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;

import java.util.List;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlaylist;

public class BaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Newest first by date added; the sort helpers below each declare a local named sort that
	 * hides this field.
	 */
	protected static final String sort = Audio.Media.DATE_ADDED + " DESC";

	protected String getSortVideo() {
		// Position 0 gives title ascending; a position outside 0 to 7 matches no case, so the
		// method returns null, which is logged as the text null.
		String sort = null;
		switch (MySettings.sortPositionVideo) {
		case 0:
			sort = Video.Media.TITLE + " ASC";
			break;
		case 1:
			sort = Video.Media.TITLE + " DESC";
			break;
		case 2:
			sort = Video.Media.DATE_ADDED + " DESC";
			break;
		case 3:
			sort = Video.Media.DATE_ADDED + " ASC";
			break;
		case 4:
			sort = Video.Media.DURATION + " ASC";
			break;
		case 5:
			sort = Video.Media.DURATION + " DESC";
			break;
		case 6:
			sort = Video.Media.SIZE + " ASC";
			break;
		case 7:
			sort = Video.Media.SIZE + " DESC";
			break;
		}
		Log.i("|||", sort + "");
		return sort;
	}

	protected String getSortMusic() {
		// Music has ten orders, 0 to 9, adding year in both directions; any other position returns
		// null.
		String sort = null;
		switch (MySettings.sortPositionMusic) {
		case 0:
			sort = Audio.Media.TITLE + " ASC";
			break;
		case 1:
			sort = Audio.Media.TITLE + " DESC";
			break;
		case 2:
			sort = Audio.Media.DATE_ADDED + " DESC";
			break;
		case 3:
			sort = Audio.Media.DATE_ADDED + " ASC";
			break;
		case 4:
			sort = Audio.Media.DURATION + " ASC";
			break;
		case 5:
			sort = Audio.Media.DURATION + " DESC";
			break;
		case 6:
			sort = Audio.Media.YEAR + " DESC";
			break;
		case 7:
			sort = Audio.Media.YEAR + " ASC";
			break;
		case 8:
			sort = Audio.Media.SIZE + " ASC";
			break;
		case 9:
			sort = Audio.Media.SIZE + " DESC";
			break;

		}
		Log.i("|||", sort + "");
		return sort;
	}

	/**
	 * Images and files share the same six orders, 0 to 5.
	 */
	protected String getSortImages() {
		String sort = null;
		switch (MySettings.sortPositionImage) {
		case 0:
			sort = Images.Media.TITLE + " ASC";
			break;
		case 1:
			sort = Images.Media.TITLE + " DESC";
			break;
		case 2:
			sort = Images.Media.DATE_ADDED + " DESC";
			break;
		case 3:
			sort = Images.Media.DATE_ADDED + " ASC";
			break;
		case 4:
			sort = Images.Media.SIZE + " ASC";
			break;
		case 5:
			sort = Images.Media.SIZE + " DESC";
			break;
		}
		Log.i("|||", sort + "");
		return sort;
	}

	protected String getSortFiels() {
		String sort = null;
		switch (MySettings.sortPositionFiles) {
		case 0:
			sort = Files.FileColumns.TITLE + " ASC";
			break;
		case 1:
			sort = Files.FileColumns.TITLE + " DESC";
			break;
		case 2:
			sort = Files.FileColumns.DATE_ADDED + " DESC";
			break;
		case 3:
			sort = Files.FileColumns.DATE_ADDED + " ASC";
			break;
		case 4:
			sort = Files.FileColumns.SIZE + " ASC";
			break;
		case 5:
			sort = Files.FileColumns.SIZE + " DESC";
			break;
		}
		Log.i("|||", sort + "");
		return sort;
	}

	/**
	 * Rotates the list so the clicked track plays first and the tracks before it follow at the
	 * end: with tracks A, B, C, D and clickposition 2 the playlist is C, D, A, B. The playlist is
	 * handed to the player engine before the service receives the play action.
	 */
	protected void runPlayer(List<Track> tracks, int clickposition) {
		MyPlaylist playlist = new MyPlaylist();
		if (clickposition == 0) {
			playlist.addTracks(tracks);
		} else {
			// A negative clickposition or one above tracks.size() makes subList throw
			// IndexOutOfBoundsException.
			List<Track> subTracks = tracks.subList(0, clickposition);
			playlist.addTracks(tracks.subList(clickposition, tracks.size()));
			playlist.addTracks(subTracks);
		}
		MyApp.getInstance().getPlayerEngine().openPlaylist(playlist);
		getActivity().startService(new Intent(getActivity(), MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.play"));
	}

	protected void startPage(Constant.Pages page, Track track) {
		Activity act = getActivity();
		act.startActivity(new Intent(act, NewWindowActivity.class).putExtra("EXTRA_PAGE", page).putExtra("EXTRA_TRACK", (Parcelable) track));
		act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	protected void changePage(Fragment fr) {
		if (fr != null) {
			getFragmentManager().beginTransaction().replace(R.id.main, fr).commit();
		}
	}

	protected void addPageContainer(Fragment fr, String backStackName) {
		if (fr != null) {
			// Added on top of the current page and recorded on the back stack, so Back removes
			// this fragment and shows the one beneath.
			getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.conteiner, fr).commit();
		}
	}

	protected void changePageContainer(Fragment fr) {
		if (fr != null) {
			// Replaces whatever the container holds, with no back entry.
			getFragmentManager().beginTransaction().replace(R.id.conteiner, fr).commit();
		}
	}
}
