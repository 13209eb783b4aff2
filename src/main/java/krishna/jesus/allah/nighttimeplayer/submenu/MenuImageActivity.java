/*
 * Shows an options sheet for one photo from the device's image media store and carries out the
 * action the user taps. onCreate fixes the type to PHOTO, sets the shared video/image layout, runs
 * the base setup, then init. init loads the row by mTrackId, builds a PHOTO Track, and fills the
 * title, type, date and size rows, adding each row's HTML to the inherited mInfoSB. It then shows
 * the picture, opens a full view when the picture is tapped, and adds the resolution or category
 * row through initResolution while the cursor is still open. onClick hands open, info, rename and
 * delete to MenuBase helpers using the loaded title and path.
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
import android.view.Window;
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

public class MenuImageActivity extends MenuBase implements View.OnClickListener {
	
	private String title, data, mimeType, genre, bucketName;
	private long dateAdded, size, width, height;
	private TextView mClose, mShare, mRenameTextView, mAddToFavoriteTextView,
			mRemoveFavoriteTextView, mDeleteTextView;
	private View mRemoveFavoriteSep, mAddToFavoriteSep;

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, since Android rejects window feature requests
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Unlike the generic file menu, the type is fixed here rather than read from the intent.
		mMediaType = MediaType.PHOTO;
		setContentView(R.layout.activity_menu_video_image);
		
    	super.onCreate(savedInstanceState);
    	
		mClose = (TextView) findViewById(R.id.close);
		mShare = (TextView) findViewById(R.id.share);
		mAddToFavoriteTextView = (TextView) findViewById(R.id.addToFavorite);
		mRemoveFavoriteTextView = (TextView) findViewById(R.id.removeFavorite);
		mRemoveFavoriteSep = findViewById(R.id.removeFavoriteSep);
		mAddToFavoriteSep = findViewById(R.id.addToFavoriteSep);
		mRenameTextView = (TextView) findViewById(R.id.rename);
		mDeleteTextView = (TextView) findViewById(R.id.delete);
    	
    	init();
    	
    	// Only one favorite row remains. "Remove" shows when either the inherited mIsFavorite flag
    	// or the app-wide lookup marks the id; otherwise "add" shows. Each separator follows its
    	// row.
    	if(!mIsFavorite && !MyApp.getInstance().isFavorite(mTrackId)){
    		mRemoveFavoriteTextView.setVisibility(View.GONE);
    		mRemoveFavoriteSep.setVisibility(View.GONE);
    	} else {
    		mAddToFavoriteTextView.setVisibility(View.GONE);
    		mAddToFavoriteSep.setVisibility(View.GONE);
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
	
	private void init(){
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// mTrackId is parsed as an int, so a non-numeric id throws NumberFormatException.
		Uri cursoruri = ContentUris.withAppendedId(contentUri, Integer.valueOf(mTrackId));
		Cursor cursor = getContentResolver().query(cursoruri, null, null, null, null);
		
		// With no matching row, nothing is filled, mTrack stays unset and the fields stay null or
		// zero for the click handlers.
		if(cursor != null && cursor.moveToFirst()){
			
			title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
			data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
			bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			genre = mApp.getGenreMap().get(mTrackId);
			dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
			size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
			
			Log.i("MenuActivity", title + "");
			Log.i("MenuActivity", mimeType + "");
			Log.i("MenuActivity", dateAdded + "");
			Log.i("MenuActivity", bucketName + "");
			Log.i("MenuActivity", genre + "");
			Log.i("MenuActivity", genre + "");
			Log.i("MenuActivity", width + "");
			Log.i("MenuActivity", height + "");
			
        	// The PHOTO Track carries the file path as its stream URL. It is what the full-screen
        	// viewer and the playlist picker receive.
        	mTrack = new Track();
        	mTrack.setType(MediaType.PHOTO.name());
        	mTrack.setName(title);
        	mTrack.setId(mTrackId);
        	mTrack.setStreamUrl(data);
			
			TextView title_tv = (TextView) findViewById(R.id.title);
			title_tv.setTextColor(MyTheme.currentColor);
			title_tv.setText(title);

			// A missing MIME type is shown as "?".
			if (TextUtils.isEmpty(mimeType)) mimeType = "?";
			TextView mimeType_tv = (TextView) findViewById(R.id.mimeType);
			String text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.type)) + "  " + mimeType;
			mimeType_tv.setText(Html.fromHtml(text));
			mInfoSB.append(text).append("<br>");

			TextView date_added_tv = (TextView) findViewById(R.id.date_added);
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.date_added)) + "  " + MyUtils.getDateString(dateAdded, "yyyy-MM-dd");
			date_added_tv.setText(Html.fromHtml(text));
			mInfoSB.append(text).append("<br>");
			
			TextView size_tv = (TextView) findViewById(R.id.size);
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.size)) + "  " + MyUtils.getFileSizeString(size);
			size_tv.setText(Html.fromHtml(text));
			mInfoSB.append(text).append("<br>");
			
			ImageView image = (ImageView) findViewById(R.id.image);
			// Tapping the picture opens the full-screen viewer with this Track and the PHOTO type.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MenuImageActivity.this, PictureActivity.class)
					.putExtra("EXTRA_TRACK", (Parcelable) mTrack)
					.putExtra("EXTRA_TYPE", MediaType.PHOTO));
				}
			});
			
			// The picture itself is loaded from the file path into the same view that takes the
			// tap.
			mMyImageUtil.displayImage(data, image);
			
			// This call must run before the cursor is closed below, because it reads the width and
			// height columns from the current row.
			initResolution(cursor);
		}
		if (cursor != null)
			cursor.close();
	}

	@SuppressLint("NewApi") 
	private void initResolution(Cursor cursor) {
		TextView resolution_tv = (TextView) findViewById(R.id.resolution);
		String text = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			height = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.HEIGHT));
			width = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.WIDTH));
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.resolution)) + "  " + width + " x " + height;
		} else {
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.category)) + "  " + bucketName;
		}
		resolution_tv.setText(Html.fromHtml(text));
		mInfoSB.append(text).append("<br>");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.open:
			openByAnotherProgramm(data);
			break;
		case R.id.close:
			finish();
			break;
		case R.id.info:
			showInfo(title, data, mInfoSB.toString());
			break;
		case R.id.removeFavorite:
			// Removes the photo entry from the current playlist, then closes the menu.
			MySql.removeFavorite(this, mTrackId, mPlaylistName, MediaType.PHOTO.name());
			finish();
			break;
		case R.id.rename:
    		renameMedia(title, data);
			break;
		case R.id.addToFavorite:
			// Passes the PHOTO Track to the playlist picker and closes the menu.
			startActivity(new Intent(this, MoveToPlaylistActivity.class)
					.putExtra("EXTRA_TRACK", (Parcelable) mTrack));
			finish();
			break;
		case R.id.delete:
			deleteMedia(title, data);
			break;
		case R.id.share:
    		share();
			break;
		default:
			break;
		}
		
	}
	
	private void share() {
		Intent share = new Intent(Intent.ACTION_SEND);
		// Images are always shared with the wildcard image type, whatever the file's own MIME type
		// is.
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + data));
		
		// Opens the chooser only if some app accepts the send intent; otherwise a toast reports
		// that sharing is not possible.
		if (MyUtils.isCanLaunchIntent(this, share)) {
			startActivity(Intent.createChooser(share, getResources().getString(R.string.share_image)));
		} else {
			Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
		}
	}
}
