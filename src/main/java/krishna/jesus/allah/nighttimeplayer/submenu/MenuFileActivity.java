/*
 * Shows an options sheet for one generic file from the device's media store and carries out the
 * action the user taps. onCreate sets the media type from the "EXTRA_TYPE" extra and the layout,
 * then runs the base setup and then init. init looks the file up by mTrackId, fills the title,
 * type, date, size and extension rows, and adds each row's HTML to the inherited mInfoSB. It also
 * builds the Track that later clicks pass on. onClick hands open, info, rename and delete to
 * MenuBase helpers using the title and path that init loaded.
 */
package krishna.jesus.allah.nighttimeplayer.submenu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import java.io.File;
import java.net.URLConnection;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MenuFileActivity extends MenuBase implements View.OnClickListener {
	
	private String title, data, mimeType, genre, bucketName;
	private long dateAdded, size, width, height;
	private TextView mClose, mShare, mRenameTextView, mAddToFavoriteTextView,
			mRemoveFavoriteTextView, mDeleteTextView;
	private View mRemoveFavoriteSep, mAddToFavoriteSep;

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds content, or Android
		// throws, so this call stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMediaType = (MediaType) getIntent().getSerializableExtra("EXTRA_TYPE");
		setContentView(R.layout.activity_menu_files);
		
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
    	
    	// Exactly one of the two favorite rows stays visible. "Remove" shows if either the
    	// inherited mIsFavorite flag or the app-wide lookup says the id is a favorite; otherwise
    	// "add" shows. Each row's separator is hidden with it.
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
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init(){
		Uri contentUri = MediaStore.Files.getContentUri("external");
		// mTrackId is a String parsed here, so a non-numeric id throws NumberFormatException; the
		// int is widened to the long row id.
		Uri cursoruri = ContentUris.withAppendedId(contentUri, Integer.valueOf(mTrackId));
		Cursor cursor = getContentResolver().query(cursoruri, null, null, null, null);
		
		// If the id has no row, every field stays null or zero, mTrack is not built, and no row is
		// filled; later clicks then work with a null title and path.
		if(cursor != null && cursor.moveToFirst()){
			
			title = cursor.getString(cursor.getColumnIndex(MediaStore.Files
					.FileColumns.TITLE));
			data = cursor.getString(cursor.getColumnIndex(MediaStore.Files
					.FileColumns.DATA));
			mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files
					.FileColumns.MIME_TYPE));
			bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Files
					.FileColumns.MIME_TYPE));
			genre = mApp.getGenreMap().get(mTrackId);
			dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Files
					.FileColumns.DATE_ADDED));
			size = cursor.getLong(cursor.getColumnIndex(MediaStore
					.Files.FileColumns.SIZE));
			
			Log.i("MenuActivity", title + "");
			Log.i("MenuActivity", mimeType + "");
			Log.i("MenuActivity", dateAdded + "");
			Log.i("MenuActivity", bucketName + "");
			Log.i("MenuActivity", genre + "");
			Log.i("MenuActivity", genre + "");
			Log.i("MenuActivity", width + "");
			Log.i("MenuActivity", height + "");
			
        	// The Track is given the generic type and the file path as its stream URL so it can be
        	// sent to the playlist picker as a Parcelable.
        	mTrack = new Track();
        	mTrack.setType(MediaType.ALL_TYPES.name());
        	mTrack.setName(title);
        	mTrack.setId(mTrackId);
        	mTrack.setStreamUrl(data);
			
			TextView title_tv = (TextView) findViewById(R.id.title);
			title_tv.setTextColor(MyTheme.currentColor);
			title_tv.setText(title);

			// An empty or null MIME type is shown as "?" and stored back, so the later thumbnail
			// call and info text never see null.
			if (TextUtils.isEmpty(mimeType)) mimeType = "?";
			TextView mimeType_tv = (TextView) findViewById(R.id.mimeType);
			String text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.type)) + "  " + mimeType;
			mInfoSB.append(text).append("<br>");
			mimeType_tv.setText(Html.fromHtml(text));

			TextView date_added_tv = (TextView) findViewById(R.id.date_added);
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.date_added)) + "  " + MyUtils.getDateString(dateAdded, "yyyy-MM-dd");
			date_added_tv.setText(Html.fromHtml(text));
			mInfoSB.append(text).append("<br>");
			
			TextView size_tv = (TextView) findViewById(R.id.size);
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.size)) + "  " + MyUtils.getFileSizeString(size);
			size_tv.setText(Html.fromHtml(text));
			mInfoSB.append(text).append("<br>");
			
			ImageView image = (ImageView) findViewById(R.id.image);
			
			// Takes the text after the last dot, e.g. "/docs/report.pdf" gives "pdf" and
			// "a.tar.gz" gives "gz". With no dot, lastIndexOf gives -1, so the whole path is kept.
			// The catch covers a null path.
			String extension = "";
			try {
				extension = data.substring(data.lastIndexOf(".")+1, data.length());
			} catch (Exception e) {}
        	// Anything longer than four characters, such as a whole path without a dot or "mpeg4",
        	// becomes "?", as does an empty result like "file.".
        	if(TextUtils.isEmpty(extension) || extension.length() > 4) extension = "?";
			
        	mMyImageUtil.setThumbDocument(image, extension, null, (mimeType + ""));
			
			// The row with id resolution is used here to show the file extension.
			TextView resolution_tv = (TextView) findViewById(R.id.resolution);
			text = MyUtils.getBoldStringNoSmicolumn(getString(R.string.file_extension)) + "  " + extension;
			resolution_tv.setText(Html.fromHtml(text));
			mInfoSB.append(text).append("<br>");
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null)
			cursor.close();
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
		// Removes the entry under the generic type from the current playlist, then closes the
		// menu.
		case R.id.removeFavorite:
			MySql.removeFavorite(this, mTrackId, mPlaylistName, MediaType.ALL_TYPES.name());
			finish();
			break;
		case R.id.rename:
    		renameMedia(title, data);
			break;
		case R.id.addToFavorite:
			// Hands the Track built in init to the playlist picker and closes this menu at the
			// same time.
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
		
		Uri _uri = Uri.fromFile(new File(data));
		// The type is guessed only from the file name's extension. An unknown extension gives
		// null, which the concatenation below turns into the text "null".
		String type = URLConnection.guessContentTypeFromName(_uri.toString());

		share.setType(type + "");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + data));
		
		// The chooser opens only when some app can handle the send intent; otherwise a short toast
		// appears.
		if (MyUtils.isCanLaunchIntent(this, share)) {
			startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
		} else {
			Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
		}
	}
}
