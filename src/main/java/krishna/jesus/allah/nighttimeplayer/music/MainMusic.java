/*
 * Top-level music screen built on MainBase. It sets the menu icon, fills a type spinner whose
 * entries choose the page shown in the container, and offers a sort dialog. Choosing a spinner
 * entry saves its position under "SPINNER_POSITION_TYPE_MUSIC" and swaps the page through
 * changePage; the filter button is hidden only for the genre tag page. The saved position is
 * restored when the spinner is built. The sort dialog stores the chosen order and rebuilds the
 * page only when the plain songs page is showing and the choice has changed.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter_spinner.SpinnerMusicAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.bookmarks.Bookmarks;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MainMusic extends MainBase {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		mMenuButton.setImageResource(R.drawable.ic_song);
		
		initSpinnerType(rootView);
		
		return rootView;
	}
	
	@Override
	public void showSort() {
		final Activity ctx = getActivity();
		String[] entries = getResources().getStringArray(R.array.entries_media_sort_music);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_list, null);
		final ListView listView = (ListView) view.findViewById(R.id.grid);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_single_choice, entries);
		// The old position is captured before the dialog opens, so the click handler can compare
		// it with the new choice.
		final int oldPos = MySettings.sortPositionMusic;

		builder.setTitle(getString(R.string.order_audio));
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
		
		final AlertDialog alertDialog = builder.setView(view).create();
		alertDialog.show();
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The new order is saved even when it equals the old one; only the page rebuild
				// depends on a change.
				MySettings.instance.setCurrentSortMusic(ctx, position);
				if (oldPos != position) {
					Fragment fragment = getFragmentManager().findFragmentById(R.id.conteiner);
					// The check uses the exact class, so only a plain SongsMedia page is rebuilt.
					// Subclasses such as AlarmMedia or ByAlbumMedia are left showing their current
					// order.
					if (fragment != null && fragment.getClass() == SongsMedia.class) {
						changePage(new SongsMedia());
					}
				}
				alertDialog.dismiss();
			}
		});
		
		// A stored position at or beyond the entry count, for example 6 with 6 entries, is not
		// checked, so the list opens with no row selected.
		if (MySettings.sortPositionMusic < adapter.getCount()) {
			listView.setItemChecked(MySettings.sortPositionMusic, true);
		}
	}
	
	protected void initSpinnerType(View rootView) {

		// The order of this array must match the switch cases in onItemSelected, because the
		// position alone decides which page is created.
		String[] m_type = { 
				getString(R.string.all_songs),
				getString(R.string.artists),
				getString(R.string.albums),
				getString(R.string.genres),
				getString(R.string.rington),
				getString(R.string.alarm),
				getString(R.string.recorded_audio),
				getString(R.string.bookmarks)};
		mAdapterType = new SpinnerMusicAdapter(getActivity(), m_type);
		mAdapterType.setDropDownViewResource(R.layout.row_spinner_image_dropdown);
		mTypeSpinner = (Spinner) rootView.findViewById(R.id.spinnerType);
		mTypeSpinner.setAdapter(mAdapterType);

		mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_TYPE_MUSIC", position);
				// Each case puts a new page in the container. The genre tag page hides the filter
				// button because it has no title filter, unlike the SongsMedia-based pages.
				switch (position) {
				case 0:
					changePage(new SongsMedia());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					changePage(new MusicArtist());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				case 2:
					changePage(new MusicAlbum());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				case 3:
					changePage(new GenresMedia());
					mFilterButton.setVisibility(View.GONE);
					break;
				case 4:
					changePage(new RingtonMedia());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				case 5:
					changePage(new AlarmMedia());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				case 6:
					changePage(new RecorderMedia());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				case 7:
					changePage(new Bookmarks());
					mFilterButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// A stored position not below the entry count falls back to 0, so 9 with 8 entries selects
		// all songs. The selection then drives onItemSelected, which loads the matching page.
		int pos = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_TYPE_MUSIC", 0);
		if (pos < mAdapterType.getCount())
			mTypeSpinner.setSelection(pos);
		else
			mTypeSpinner.setSelection(0);
	}
}
