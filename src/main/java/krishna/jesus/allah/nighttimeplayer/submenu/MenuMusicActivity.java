/*
 * Shows an action menu for one audio item from the device media store and carries out the chosen
 * action. onCreate sets the media type and layout before the base class's onCreate runs, then
 * initMusic loads the row for mTrackId. initMusic fills the title, the detail rows and the cover
 * image, and builds mTrack, which the click handler later passes to the playlist, picture, artist
 * and album pages. Each detail line is also appended to mInfoSB so the info action can show them
 * together. renameMedia opens a dialog that edits title, file name, artist and album and applies
 * them through MySql.renameMediaMusic.
 */
package krishna.jesus.allah.nighttimeplayer.submenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MenuMusicActivity extends MenuBase implements View.OnClickListener {
	/**
	 * These fields hold the values read from the media store row in initMusic; if no row is found
	 * they keep their Java defaults (null or 0).
	 */
	private String title;
	private String album;
	private String artist;
	private String artistId;
	private String data;
	private String mimeType;
	private long dateAdded;
	private String year;

	private long duration;
	private long albumId;
	private String genre;
	private long size;

	private TextView mClose;
	private TextView mArtistTextView;
	private TextView mAlbumTextView;
	private TextView mGenreTextView;
	private TextView mRenameTextView;
	private TextView mDeleteTextView;
	private TextView mShare;
	private TextView mAddToFavoriteTextView;
	private TextView mRemoveFavoriteTextView;

	private View mRemoveFavoriteSep;
	private View mAddToFavoriteSep;
	private View mGenreSep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		// The media type is set and the layout inflated before super.onCreate, so both are already
		// in place when the base class's onCreate runs.
		mMediaType = MediaType.MUSIC;
		setContentView(R.layout.activity_menu_music);
		super.onCreate(savedInstanceState);

		mClose = (TextView) findViewById(R.id.close);
		mGenreTextView = (TextView) findViewById(R.id.genre);
		mArtistTextView = (TextView) findViewById(R.id.artist);
		mAlbumTextView = (TextView) findViewById(R.id.album);
		mShare = (TextView) findViewById(R.id.share);
		mAddToFavoriteTextView = (TextView) findViewById(R.id.addToFavorite);
		mRemoveFavoriteTextView = (TextView) findViewById(R.id.removeFavorite);
		mRemoveFavoriteSep = findViewById(R.id.removeFavoriteSep);
		mAddToFavoriteSep = findViewById(R.id.addToFavoriteSep);
		mGenreSep = findViewById(R.id.sepGenre);

		mRenameTextView = (TextView) findViewById(R.id.rename);
		mDeleteTextView = (TextView) findViewById(R.id.delete);

		// initMusic writes to the artist, album and genre views and the genre separator, so it
		// must run after the lookups above assign them.
		initMusic();

		// The track counts as a favourite if either the inherited flag or the app-wide lookup says
		// so; one add/remove pair is hidden so only the matching action is shown.
		if (mIsFavorite || MyApp.getInstance().isFavorite(mTrackId)) {
			mAddToFavoriteTextView.setVisibility(View.GONE);
			mAddToFavoriteSep.setVisibility(View.GONE);
		} else {
			mRemoveFavoriteTextView.setVisibility(View.GONE);
			mRemoveFavoriteSep.setVisibility(View.GONE);
		}

		mAlbumTextView.setOnClickListener(this);
		mAddToFavoriteTextView.setOnClickListener(this);
		mRemoveFavoriteTextView.setOnClickListener(this);
		mRenameTextView.setOnClickListener(this);
		mDeleteTextView.setOnClickListener(this);
		mArtistTextView.setOnClickListener(this);
		mGenreTextView.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mClose.setTextColor(MyTheme.currentColor);

		findViewById(R.id.open).setOnClickListener(this);
		findViewById(R.id.info).setOnClickListener(this);
	}

	/**
	 * Reads one audio row by id, copies its columns into fields and mTrack, writes the detail rows
	 * to the screen and to mInfoSB, and loads the cover image.
	 */
	private void initMusic() {
		Uri uri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				Integer.valueOf(mTrackId));
		Cursor cursor = getContentResolver().query(uri, null, null,
				null, null);
		// If the query returns no cursor or an empty one, nothing is filled in; the close below
		// still runs for a non-null cursor.
		if (cursor != null && cursor.moveToFirst()) {
			title = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			album = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			artist = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			artistId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
			data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			mimeType = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));

			year = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.YEAR));
			// A missing or empty year is shown as "?" instead of an empty value.
			if (TextUtils.isEmpty(year)) {
				year = "?";
			}

			// The genre comes from the app's genre map keyed by the track id, not from this
			// cursor, and may be null.
			genre = mApp.getGenreMap().get(mTrackId);
			dateAdded = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));

			duration = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION));
			size = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.SIZE));
			albumId = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

			Log.i("MenuActivity", "" + title);
			Log.i("MenuActivity", "" + album);
			Log.i("MenuActivity", "" + artist);
			Log.i("MenuActivity", "" + mimeType);
			Log.i("MenuActivity", "" + dateAdded);
			Log.i("MenuActivity", "" + year);
			Log.i("MenuActivity", "" + genre);
			Log.i("MenuActivity", "" + duration);
			Log.i("MenuActivity", "" + genre);

			mTrack = new Track();
			mTrack.setType(MediaType.MUSIC.name());

			mTrack.setName(title);
			mTrack.setArtistName(artist);
			mTrack.setAlbumName(album);
			// The numeric album id is kept as a string on the track; the album action later reuses
			// it as the album page id.
			mTrack.setAlbumId(String.valueOf(albumId));
			mTrack.setArtistId(artistId);

			mTrack.setId(mTrackId);
			mTrack.setStreamUrl(data);

			TextView titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setTextColor(MyTheme.currentColor);
			titleTextView.setText(title);

			if (TextUtils.isEmpty(mimeType)) {
				mimeType = "?";
			}

			TextView tv = (TextView) findViewById(R.id.mimeType);
			String sMime = MyUtils
					.getBoldStringNoSmicolumn(getString(R.string.type))
					+ "  " + mimeType;
			tv.setText(Html.fromHtml(sMime));
			// Each detail is the label passed through MyUtils.getBoldStringNoSmicolumn, two
			// spaces, then the value; the same HTML goes to the view and, followed by "<br>", into
			// mInfoSB for the info dialog.
			mInfoSB.append(sMime).append("<br>");

			tv = (TextView) findViewById(R.id.date_added);
			String sDate = MyUtils.getBoldStringNoSmicolumn(getString(R.string.date_added))+ "  " + MyUtils.getDateString(dateAdded, "yyyy-MM-dd");
			tv.setText(Html.fromHtml(sDate));
			mInfoSB.append(sDate).append("<br>");

			tv = (TextView) findViewById(R.id.size);
			String sSize = MyUtils
					.getBoldStringNoSmicolumn(getString(R.string.size))
					+ "  " + MyUtils.getFileSizeString(size);
			tv.setText(Html.fromHtml(sSize));
			mInfoSB.append(sSize).append("<br>");

			// The layout's resolution row is reused here to show the year.
			tv = (TextView) findViewById(R.id.resolution);
			String sYear = MyUtils.getBoldStringNoSmicolumn(getString(R.string.year))
					+ "  " + year;
			tv.setText(Html.fromHtml(sYear));
			mInfoSB.append(sYear).append("<br>");

			ImageView imageView = (ImageView) findViewById(R.id.image);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MenuMusicActivity.this,PictureActivity.class)
							.putExtra("EXTRA_TRACK", (Parcelable) mTrack)
							.putExtra("EXTRA_TYPE",  MediaType.MUSIC));
				}
			});
			
			// The cover is looked up from the artist name and the album id.
			mMyImageUtil.loadImageLocalAudio(artist, String.valueOf(albumId), imageView);

			mArtistTextView.setText(artist);
			mAlbumTextView.setText(album);

			// With no genre, both the genre row and its separator are hidden, so the genre action
			// can't be clicked.
			if (!TextUtils.isEmpty(genre)) {
				mGenreTextView.setText(genre);
			} else {
				mGenreTextView.setVisibility(View.GONE);
				mGenreSep.setVisibility(View.GONE);
			}
		}
		if (cursor != null)
			cursor.close();
	}

	@Override
	public void onClick(View v) {
		// Actions that move to another screen or change favourites finish this menu; open, rename,
		// delete and info leave it open.
		switch (v.getId()) {
		case R.id.addToFavorite:
			startActivity(new Intent(this, MoveToPlaylistActivity.class)
					.putExtra("EXTRA_TRACK", (Parcelable) mTrack));
			finish();
			break;
		case R.id.removeFavorite:
			MySql.removeFavorite(this, mTrackId, mPlaylistName,
					MediaType.MUSIC.name());
			finish();
			break;
		case R.id.close:
			finish();
			break;
		case R.id.open:
			openByAnotherProgramm(data);
			break;
		case R.id.share:
			share();
			finish();
			break;
		case R.id.rename:
			renameMedia(title, data);
			break;
		case R.id.delete:
			deleteMedia(title, data);
			break;
		case R.id.artist:
			// The artist page gets a track whose id and name are the artist's id and name, built
			// from mTrack.
			Track artistTrack = new Track();
			artistTrack.setId(mTrack.getArtistId());
			artistTrack.setName(mTrack.getArtistName());
			artistTrack.setArtistName(mTrack.getArtistName());
			artistTrack.setArtistId(mTrack.getArtistId());
			startPage(Constant.Pages.MEDIA_ARTIST, artistTrack);
			finish();
			break;
		case R.id.album:
			// The album page gets a track whose id is the album id, e.g. an albumId of 42 becomes
			// the id "42".
			Track albumTrack = new Track();
			albumTrack.setId(mTrack.getAlbumId());
			albumTrack.setName(mTrack.getAlbumName());

			albumTrack.setAlbumName(mTrack.getAlbumName());
			albumTrack.setAlbumId(mTrack.getAlbumId());
			startPage(Constant.Pages.MEDIA_ALBUM, albumTrack);
			finish();
			break;
		case R.id.genre:
			Track genreTrack = new Track();
			genreTrack.setName(genre);
			// Only the genre name identifies the genre page; its id is set to an empty string.
			genreTrack.setId("");
			startPage(Constant.Pages.MEDIA_GENRE, genreTrack);
			finish();
			break;
		case R.id.info:
			showInfo(title, data, mInfoSB.toString());
			break;
		}
	}

	/**
	 * Shares the file at the stored path as audio; if no app can take the intent, a short toast is
	 * shown instead of the chooser.
	 */
	private void share() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("audio/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file:///" + data));
		if (MyUtils.isCanLaunchIntent(MenuMusicActivity.this, shareIntent)) {
			startActivity(Intent.createChooser(shareIntent, getResources()
					.getString(R.string.share_music)));
		} else {
			Toast.makeText(MenuMusicActivity.this, R.string.cannot_share,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a dialog prefilled with the title, file name, artist and album; OK writes the changes
	 * and closes the menu if they succeed.
	 */
	@Override
	protected void renameMedia(final String mediaTitle, final String data) {
		Log.i("renameMedia()", "");
		String sFileName = MyUtils.getFilename(data);
		// The original file name is captured once; unchecking the box restores it, and OK compares
		// against it to decide whether the file itself is renamed.
		final String fileName = sFileName;
		// get edittext(Rename view)
		LayoutInflater inflater = LayoutInflater.from(this);
		final View renameView = inflater.inflate(
				R.layout.dialog_edit_title_filename_music, null);
		final EditText titleEdit = (EditText) renameView
				.findViewById(R.id.titleEdit);
		final EditText fileNameEdit = (EditText) renameView
				.findViewById(R.id.fileNameEdit);
		final EditText artistNameEdit = (EditText) renameView
				.findViewById(R.id.titleArtistEdit);
		final EditText albumNameEdit = (EditText) renameView
				.findViewById(R.id.titleAlbumEdit);
		final CheckBox fileNameCheckbox = (CheckBox) renameView
				.findViewById(R.id.fileNameCheckbox);
		// The checkbox state is remembered across dialogs under "CHECKBOX_FILENAME", off by
		// default.
		fileNameCheckbox
				.setChecked(MyUtils.getPrefBoolean(this, "CHECKBOX_FILENAME", false));

		// keep the file name in sync with the title while the checkbox is checked
		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While the box is checked, every title edit is copied into the file name field.
				if (fileNameCheckbox.isChecked()) {
					fileNameEdit.setText(s);
				}
			}
		});

		fileNameCheckbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A checked box locks the file name field so it only follows the title;
						// unchecking unlocks it and puts back the original name.
						fileNameEdit.setEnabled(!isChecked);
						if (!isChecked) {
							fileNameEdit.setText(fileName);
						}
					}
				});

		try {
			// The title is set after the watcher is attached, so with the box checked it is first
			// copied into the file name field, and the next line then replaces that copy with the
			// original file name.
			titleEdit.setText(mediaTitle);
			fileNameEdit.setText(sFileName);

			artistNameEdit.setText(mTrack.getArtistName());
			albumNameEdit.setText(mTrack.getAlbumName());

			// Any exception here, such as a null title or artist, stops the remaining setup in
			// this block but the dialog is still shown.
			titleEdit.setSelection(mediaTitle.length());
			fileNameEdit.setSelection(sFileName.length());

			artistNameEdit.setSelection(mTrack.getArtistName().length());
			albumNameEdit.setSelection(mTrack.getAlbumName().length());
		} catch (Exception e) {

		}

		// gen dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rename);
		final Activity ctx = this;
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// The checkbox state is saved whichever way the dialog is left, here
							// and in the cancel handler.
							MyUtils.putPrefBoolean(ctx, "CHECKBOX_FILENAME",
									fileNameCheckbox.isChecked());
							String newTitle = titleEdit.getText().toString().trim();
							String newFileName = fileNameEdit.getText().toString().trim();

							String newArtistName = artistNameEdit.getText().toString().trim();
							String newAlbumName = albumNameEdit.getText().toString().trim();
							
							// The comparison uses trimmed text: a field holding the original name
							// plus a trailing space counts as unchanged, so only the metadata is
							// updated.
							boolean isRenameFile = !(newFileName.equals(fileName));

							boolean renamed = MySql.renameMediaMusic(ctx,
									mMediaType, mTrackId, newTitle,
									newFileName, data, isRenameFile,
									newArtistName, newAlbumName);

							// A false result or any exception shows the same toast and keeps the
							// menu open so the user can retry.
							if (renamed) {
								finish();
							} else {
								Toast.makeText(ctx,
										R.string.cannot_rename_file,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(ctx, R.string.cannot_rename_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MyUtils.putPrefBoolean(ctx, "CHECKBOX_FILENAME",
								fileNameCheckbox.isChecked());
						dialog.cancel();
					}
				});
		AlertDialog dialog = builder.setView(renameView).create();
		dialog.show();
	}
}
