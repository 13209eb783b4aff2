/*
 * Shows an action menu for one video from the device media store and carries out the chosen
 * action. onCreate sets the media type and layout before the base class's onCreate runs, then
 * initVideo loads the row for mTrackId. initVideo fills the title, detail rows and thumbnail, and
 * builds mTrack for the playlist and picture screens. Each detail line is also appended to mInfoSB
 * for the info action. Unlike the music menu, it has no artist, album or genre actions, and
 * sharing leaves the menu open.
 */
package krishna.jesus.allah.nighttimeplayer.submenu;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MenuVideoActivity extends MenuBase implements View.OnClickListener {
	private String title;
	private String album;
	private String artist;
	private String data;
	private String mimeType;
	private long dateAdded;
	private long size;
	private long duration;
	private String genre;

	private String bucketName;
	private long height;
	private long width;
	private TextView mClose;
	private TextView mShare;
	private TextView mRenameTextView;
	private TextView mDeleteTextView;
	private TextView mAddToFavoriteTextView;
	private TextView mRemoveFavoriteTextView;
	private View mRemoveFavoriteSep;
	private View mAddToFavoriteSep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Do not show title bar
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		// The media type and layout are in place before super.onCreate runs.
		mMediaType = MediaType.VIDEO;
		setContentView(R.layout.activity_menu_video_image);
		super.onCreate(savedInstanceState);

		
		mClose = (TextView) findViewById(R.id.close);
		mShare = (TextView) findViewById(R.id.share);
		mRenameTextView = (TextView) findViewById(R.id.rename);
		mDeleteTextView = (TextView) findViewById(R.id.delete);
		mAddToFavoriteTextView = (TextView) findViewById(R.id.addToFavorite);
		mRemoveFavoriteTextView = (TextView) findViewById(R.id.removeFavorite);
		mRemoveFavoriteSep = findViewById(R.id.removeFavoriteSep);
		mAddToFavoriteSep = findViewById(R.id.addToFavoriteSep);

		// initVideo runs after the favourite views are looked up, and the favourite visibility
		// below is decided after it.
		initVideo();

		// One of the add/remove favourite pairs is hidden, depending on the inherited flag or the
		// app-wide favourite lookup.
		if (mIsFavorite || MyApp.getInstance().isFavorite(mTrackId)) {
			mAddToFavoriteTextView.setVisibility(View.GONE);
			mAddToFavoriteSep.setVisibility(View.GONE);
		} else {
			mRemoveFavoriteSep.setVisibility(View.GONE);
			mRemoveFavoriteTextView.setVisibility(View.GONE);
		}

		mAddToFavoriteTextView.setOnClickListener(this);
		mRemoveFavoriteTextView.setOnClickListener(this);
		mRenameTextView.setOnClickListener(this);
		mDeleteTextView.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mClose.setTextColor(MyTheme.currentColor);
		
		findViewById(R.id.open).setOnClickListener(this);
		findViewById(R.id.info).setOnClickListener(this);
	}

	
	private void initVideo() {
		// mTrackId must parse as an int, otherwise Integer.valueOf throws before the query.
		Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.valueOf(mTrackId));
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// With no cursor or no row, nothing is filled in, including the resolution row.
		if (cursor != null && cursor.moveToFirst()) {
			title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM));
			artist = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST));
			data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
			bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

			// The genre is taken from the app's genre map by track id and, in this class, is only
			// logged.
			genre = mApp.getGenreMap().get(mTrackId);
			dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
			size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

			Log.i("MenuActivity", "" + title);
			Log.i("MenuActivity", "" + album);
			Log.i("MenuActivity", "" + artist);
			Log.i("MenuActivity", "" + mimeType);
			Log.i("MenuActivity", "" + dateAdded);
			Log.i("MenuActivity", "" + bucketName);
			Log.i("MenuActivity", "" + genre);
			Log.i("MenuActivity", "" + duration);
			Log.i("MenuActivity", "" + genre);
			Log.i("MenuActivity", "" + width);
			Log.i("MenuActivity", "" + height);

			mTrack = new Track();
			mTrack.setType(MediaType.VIDEO.name());

			mTrack.setName(title);
			mTrack.setArtistName(artist);
			mTrack.setAlbumName(album);

			mTrack.setId(mTrackId);
			mTrack.setStreamUrl(data);

			TextView titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setTextColor(MyTheme.currentColor);
			titleTextView.setText(title);

			if (TextUtils.isEmpty(mimeType)) {
				mimeType = "?";
			}

			TextView tv = (TextView) findViewById(R.id.mimeType);
			// Each detail is the formatted label, two spaces and the value; it goes to the view
			// and, with "<br>", into mInfoSB for the info dialog.
			String sMime = MyUtils.getBoldStringNoSmicolumn(getString(R.string.type))	+ "  " + mimeType;
			tv.setText(Html.fromHtml(sMime));
			mInfoSB.append(sMime).append("<br>");

			tv = (TextView) findViewById(R.id.date_added);
			String sDate = MyUtils.getBoldStringNoSmicolumn(getString(R.string.date_added))+ "  " + MyUtils.getDateString(dateAdded, "yyyy-MM-dd");
			tv.setText(Html.fromHtml(sDate));
			mInfoSB.append(sDate).append("<br>");

			tv = (TextView) findViewById(R.id.size);
			String sSize = MyUtils.getBoldStringNoSmicolumn(getString(R.string.size)) + "  " + MyUtils.getFileSizeString(size);
			tv.setText(Html.fromHtml(sSize));
			mInfoSB.append(sSize).append("<br>");

			ImageView imageView = (ImageView) findViewById(R.id.image);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MenuVideoActivity.this,PictureActivity.class)
							.putExtra("EXTRA_TRACK", (Parcelable) mTrack)
							.putExtra("EXTRA_TYPE",  MediaType.VIDEO));
				}
			});
			// The thumbnail is loaded from the video's file path.
			mMyImageUtil.loadImageLocalVideo(data, imageView);
			
			
			
			// initResolution still needs the open cursor, so it runs before the cursor is closed
			// below.
			initResolution(cursor);
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * The lint suppression relies on the SDK check below, since the width and height columns are
	 * only read on Jelly Bean or later.
	 */
	@SuppressLint("NewApi")
	private void initResolution(Cursor cursor) {
		TextView tv = (TextView) findViewById(R.id.resolution);

		String sResolution = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			height = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
			width = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));

			sResolution = MyUtils.getBoldStringNoSmicolumn(getString(R.string.resolution))
					+ "  " + width + " x " + height;
		} else {
			sResolution = MyUtils.getBoldStringNoSmicolumn(getString(R.string.category))
					+ "  " + bucketName;
		}
		tv.setText(Html.fromHtml(sResolution));
		mInfoSB.append(sResolution).append("<br>");
	}

	@Override
	public void onClick(View v) {
		// Favourite changes and close finish the menu; open, share, rename, delete and info leave
		// it open.
		switch (v.getId()) {
		case R.id.addToFavorite:
			startActivity(new Intent(this, MoveToPlaylistActivity.class)
					.putExtra("EXTRA_TRACK", (Parcelable) mTrack));
			finish();
			break;
		case R.id.removeFavorite:
			 MySql.removeFavorite(this, mTrackId, mPlaylistName, MediaType.VIDEO.name());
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
			break;
		case R.id.rename:
			renameMedia(title, data);
			break;
		case R.id.delete:
			deleteMedia(title, data);
			break;
		case R.id.info:
			showInfo(title, data, mInfoSB.toString());
			break;
		}
	}

	/**
	 * Shares the file at the stored path as video; if no app can handle the intent, a toast is
	 * shown instead of the chooser.
	 */
	private void share() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("video/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + data));
		if (MyUtils.isCanLaunchIntent(MenuVideoActivity.this,shareIntent)) {
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_video)));
		} else {
			Toast.makeText(MenuVideoActivity.this,R.string.cannot_share, Toast.LENGTH_SHORT).show();
		}
	}
}
