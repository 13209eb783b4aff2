/*
 * Shows one picture in a GestureImageView for a Track passed in the intent. The EXTRA_TYPE media
 * type picks the source: album art or an audio thumbnail for music, a frame from the video file,
 * or the image util's loader for photos. A missing track or an image that cannot be produced shows
 * a message and closes the activity.
 */
package krishna.jesus.allah.nighttimeplayer.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.polites.android.GestureImageView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;

public class PictureActivity extends Activity {

    private GestureImageView mImage;
    private Track mTrack;

    private Handler mHandler;
    private MyImageUtil mMyImageUtil;
    private MediaType mType;
    private String mAlbumId;
    private String mArtwork;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture);
        super.onCreate(savedInstanceState);
        mTrack = (Track) getIntent().getParcelableExtra("EXTRA_TRACK");
        mType = (MediaType) getIntent().getSerializableExtra("EXTRA_TYPE");
        // Without a track there is nothing to show, so the activity closes before any view lookup.
        if (mTrack == null) {
            Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mImage = (GestureImageView) findViewById(R.id.image);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        loadImageMedia();
    }

    private void loadImageMedia() {

        switch (mType) {
            case MUSIC:
                // Album art is decoded at 600 by 600 first; the thumbnail looked up by artist name
                // and album id is the fallback, and only when both are null does the activity
                // close.
                Bitmap image = MyImageUtil.getArtworkAudio(PictureActivity.this, Long.valueOf(mTrack.getAlbumId()), 600, 600);
                if (image != null) {
                    mImage.setImageBitmap(image);
                    return;
                }

                Bitmap imageList = MyApp.getInstance().getMyImageUtil().getThumbAudio(mTrack.getArtistName(), String.valueOf(mTrack.getAlbumId()));
                if (imageList != null) {
                    mImage.setImageBitmap(imageList);
                    return;
                }

                Toast.makeText(PictureActivity.this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
                finish();
                break;

            case VIDEO:
                // Video has one source, built from the stream URL; a null frame closes the
                // activity.
                Bitmap thumb = MyImageUtil.getArtworkVideo(PictureActivity.this, mTrack.getStreamUrl());
                if (thumb != null) {
                    mImage.setImageBitmap(thumb);
                } else {
                    Toast.makeText(PictureActivity.this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case PHOTO:
                // Photos have no fallback here; what happens on failure is left to the image util.
                mMyImageUtil.displayImage(mTrack.getStreamUrl(), mImage);
                break;

            default:
                break;
        }

    }


}
