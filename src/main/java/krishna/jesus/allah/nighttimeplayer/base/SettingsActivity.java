/*
 * Fills each checkbox, spinner and the video volume bar from the current settings, then attaches
 * listeners that write changes back. All checkboxes share mCheckListener and all spinners share
 * mSpinnerListener; each listener switches on the view id to choose which value to store. Initial
 * values are set before the listeners are attached, so filling the screen writes nothing, apart
 * from the spinners' first selection callback, which the listener checks against the stored value.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

/**
 * Settings that the app reads but no other screen writes. The viewer and player-bar flags are
 * read into BaseActivity's statics only at startup (MyApp.initState), so a change also sets the
 * static. The other values go through MySettings' setters, which keep its cache in step.
 * Orientation, keep-screen-on and the player-bar layout apply to screens opened afterwards.
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity's onCreate runs with this
		// screen's views already in place.
		setContentView(R.layout.activity_settings);
		super.onCreate(savedInstanceState);

		// These four flags are the statics inherited from BaseActivity; the rest are read from
		// MySettings.
		initCheckBox(R.id.settingsImageViewer, isBUiltInImageViewer);
		initCheckBox(R.id.settingsVideoViewer, isBUiltInVideoViewer);
		initCheckBox(R.id.settingsSwitchNextVideo, isSwitchNextVideo);
		initCheckBox(R.id.settingsPlaybarVisible, isShowPlaybarButtons);
		initCheckBox(R.id.settingsPortraitMode, MySettings.isPortraitMode);
		initCheckBox(R.id.settingsSleepMode, MySettings.isSleepMode);
		initCheckBox(R.id.settingsStopMusic, MySettings.isStopPlayingMusicWhenOpenVideo);

		// All six layout spinners use the same entry array, so a stored position means the same
		// layout choice in each.
		initSpinner(R.id.settingsLayoutMusic, R.array.settings_layout_entries, MySettings.layoutMusic);
		initSpinner(R.id.settingsLayoutVideo, R.array.settings_layout_entries, MySettings.layoutVideo);
		initSpinner(R.id.settingsLayoutImage, R.array.settings_layout_entries, MySettings.layoutImage);
		initSpinner(R.id.settingsLayoutFiles, R.array.settings_layout_entries, MySettings.layoutFiles);
		initSpinner(R.id.settingsLayoutFolders, R.array.settings_layout_entries, MySettings.layoutFolders);
		initSpinner(R.id.settingsLayoutArtistAlbum, R.array.settings_layout_entries, MySettings.layoutArtistAlbum);
		// Files sort in the same order as images: title, date added, size.
		initSpinner(R.id.settingsSortFiles, R.array.entries_media_sort_image, MySettings.sortPositionFiles);

		// The next video plays at this volume (VideoPlayerActivity reads it when a video is ready).
		SeekBar videoVolume = (SeekBar) findViewById(R.id.settingsVideoVolume);
		// Progress is set before the listener is attached, so this first value is not written
		// back.
		videoVolume.setProgress(MySettings.getPlayerVolumVideo());
		videoVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for every step while the thumb is dragged, and for programmatic changes
				// too, since fromUser is not checked; each value is stored.
				MySettings.instance.setPlayerVolumVideo(SettingsActivity.this, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void initCheckBox(int id, boolean checked) {
		CheckBox checkBox = (CheckBox) findViewById(id);
		// setChecked comes before the listener, so restoring the saved state triggers no write.
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(mCheckListener);
	}

	private void initSpinner(int id, int entries, int position) {
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, entries, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// A stored position past the entries is not applied. For example, position 5 with 3
		// entries leaves item 0 selected; the first onItemSelected then reports 0, which differs
		// from 5, so 0 is saved.
		if (position < adapter.getCount()) {
			spinner.setSelection(position);
		}
		spinner.setOnItemSelectedListener(mSpinnerListener);
	}

	/**
	 * A field initializer, so it is set when the activity is constructed, before onCreate passes
	 * it to initCheckBox.
	 */
	private final CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// An id with no case here changes nothing.
			switch (buttonView.getId()) {
			case R.id.settingsImageViewer:
				// The static takes effect at once in this process; the preference is what
				// MyApp.initState reads on the next start.
				isBUiltInImageViewer = isChecked;
				MyUtils.putPrefBoolean(SettingsActivity.this, "main_image_viewer", isChecked);
				break;
			case R.id.settingsVideoViewer:
				isBUiltInVideoViewer = isChecked;
				MyUtils.putPrefBoolean(SettingsActivity.this, "main_video_viewer", isChecked);
				break;
			case R.id.settingsSwitchNextVideo:
				isSwitchNextVideo = isChecked;
				MyUtils.putPrefBoolean(SettingsActivity.this, "switch_to_next_video", isChecked);
				break;
			case R.id.settingsPlaybarVisible:
				isShowPlaybarButtons = isChecked;
				MyUtils.putPrefBoolean(SettingsActivity.this, "settings_playbar_visible", isChecked);
				break;
			case R.id.settingsPortraitMode:
				MySettings.instance.setPortraitMode(SettingsActivity.this, isChecked);
				break;
			case R.id.settingsSleepMode:
				MySettings.instance.setSleepMode(SettingsActivity.this, isChecked);
				break;
			case R.id.settingsStopMusic:
				MySettings.instance.setStopPlayingMusicWhenOpenVideoMode(SettingsActivity.this, isChecked);
				break;
			}
		}
	};

	private final AdapterView.OnItemSelectedListener mSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Also called once for the initial selection; writing only on a change skips that.
			switch (parent.getId()) {
			// MySettings.layoutMusic holds the cached value, so after a write the next callback
			// with the same position is skipped.
			case R.id.settingsLayoutMusic:
				if (position != MySettings.layoutMusic)
					MySettings.instance.setCurrentLayoutMusic(SettingsActivity.this, position);
				break;
			case R.id.settingsLayoutVideo:
				if (position != MySettings.layoutVideo)
					MySettings.instance.setCurrentLayoutVideo(SettingsActivity.this, position);
				break;
			case R.id.settingsLayoutImage:
				if (position != MySettings.layoutImage)
					MySettings.instance.setCurrentLayoutImage(SettingsActivity.this, position);
				break;
			case R.id.settingsLayoutFiles:
				if (position != MySettings.layoutFiles)
					MySettings.instance.setCurrentLayoutFiles(SettingsActivity.this, position);
				break;
			case R.id.settingsLayoutFolders:
				if (position != MySettings.layoutFolders)
					MySettings.instance.setCurrentLayoutFolders(SettingsActivity.this, position);
				break;
			case R.id.settingsLayoutArtistAlbum:
				if (position != MySettings.layoutArtistAlbum)
					MySettings.instance.setCurrentLayoutArtistAlbum(SettingsActivity.this, position);
				break;
			// The sort spinner's positions index entries_media_sort_image, not the layout entries.
			case R.id.settingsSortFiles:
				if (position != MySettings.sortPositionFiles)
					MySettings.instance.setCurrentSortFiles(SettingsActivity.this, position);
				break;
			}
		}

		// Nothing is stored when the selection is cleared.
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
