/*
 * Shows a large cover for the current track in a full-screen player, replacing the base player's
 * image step with an asynchronous loader. A cover is looked up first in a memory cache, then
 * loaded on one background thread from local artwork, and failing that from a remote artist image
 * URL. Results come back to the main thread through a Handler. There the in-flight mark is
 * cleared, and the image is shown only if its track is still the selected one. After onDestroy
 * stops the worker and drops the cache, cache reads return null and writes do nothing.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.collection.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlaylist;
import krishna.jesus.allah.nighttimeplayer.util.CachUtil;
import krishna.jesus.allah.nighttimeplayer.util.LastFMApi;

public class FullPlayerActivity extends PlayerActivity {

	private static final String TAG = "FullPlayerActivity";
	/**
	 * Both sides, in pixels, of the size local artwork is requested at and remote images are
	 * scaled to, so a non-square remote image is stretched to a square.
	 */
	private static final int ALBUM_COVER_SIZE = 800;
	/**
	 * The cache counts each cover by its bytes, so this caps the covers' memory.
	 */
	private static final int MAX_MEMORY = 8 * 1024 * 1024;
	private ProgressBar mLoaderBar;

	private LruCache<Long, Bitmap> mBigCoverCache;
	/**
	 * Keys of covers being loaded, so a repeated request for the same key while one is in flight
	 * is dropped; keys are removed only in runnables posted to mHandler.
	 */
	private Set<Long> mLoadingSet = new HashSet<>();
	/**
	 * A single worker thread, so cover loads run one at a time in the order they were submitted.
	 */
	private ExecutorService executor;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_full_player);

		executor = Executors.newSingleThreadExecutor();
		super.onCreate(savedInstanceState);
		mLoaderBar = (ProgressBar) findViewById(R.id.loaderBar);
		mBigCoverCache = new LruCache<Long, Bitmap>(MAX_MEMORY) {
			@Override
			protected int sizeOf(Long key, Bitmap value) {
				return value.getByteCount();
			}
		};
		// Passing null removes whatever click action the base class put on the cover image.
		mImageSong.setOnClickListener(null);
		findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setImagePlayer(Track track) {
		// Every image update on this screen goes through the cached, asynchronous loader instead
		// of the base behaviour.
		loadCover(track);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdownNow interrupts a running load and drops queued ones; nulling the cache makes
		// getBigCover return null and putBigCover skip for any load still finishing.
		executor.shutdownNow();
		mBigCoverCache.evictAll();
		mBigCoverCache = null;
	}

	private void loadCover(Track track) {
		Log.i(TAG, "loadCover");
        // The old image is cleared and the spinner is shown before any lookup, so a cache hit
        // below only has to hide the spinner again.
        mImageSong.setImageBitmap(null);
        mLoaderBar.setVisibility(View.VISIBLE);
		final String idAlbum = track.getAlbumId();
		final String artistName = track.getArtistName();
		// The key is the String hash of the artist name followed by the album id, widened to long;
		// for artist "A" and album "7" the string is "A7", giving 65*31+55 = 2070.
		final long hash = (artistName + idAlbum).hashCode();
		Bitmap cover = getBigCover(hash);
		if (cover != null) {
			Log.i(TAG, "from cach big cover");
            mLoaderBar.setVisibility(View.GONE);
			mImageSong.setImageBitmap(cover);
			return;
		}
        // A load for this key is already queued or running, and its result is shown if the track
        // is still current when it finishes.
        if (mLoadingSet.contains(hash)) {
            Log.i(TAG, "mLoadingSet");
            return;
        }

        mLoadingSet.add(hash);
		final FullPlayerActivity ctx = this;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The album id string must parse as a long for the local artwork lookup.
				Long id = Long.valueOf(idAlbum);
				Bitmap bmp = CachUtil.getArtworkQuick(FullPlayerActivity.this, id, ALBUM_COVER_SIZE, ALBUM_COVER_SIZE);
				if (bmp != null) {
                    // Cached from the worker thread even if the track has changed since, so a
                    // later visit to it hits the cache.
                    putBigCover(hash, bmp);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
                            mLoadingSet.remove(hash);
							// getCurrentTrackId gives "" when there is no playlist or selection,
							// so the result is then not shown.
							if (track.getId().equals(getCurrentTrackId())) {
                                mLoaderBar.setVisibility(View.GONE);
                                mImageSong.setImageBitmap(bmp);
							}
                            Log.i(TAG, "from execute local");
						}
					});
				} else {
					// load remotely and check for null
					loadRemoteImage(ctx, track, artistName, hash);
				}
			}
		});

	}

	private String getCurrentTrackId() {
		String id = "";
		MyPlaylist playlist = getPlayerEngine().getPlaylist();
        if (playlist != null) {
            Track selectedTrack = playlist.getSelectedTrack();
            if (selectedTrack != null) {
                id = selectedTrack.getId();
            }
        }
		return id;
	}

	/**
	 * Runs on the worker thread, called from loadCover's task, and blocks on the network; any
	 * exception leaves bmp null, which clears the image if the track is current.
	 */
	private void loadRemoteImage(final FullPlayerActivity activity, final Track track, final String artistName, final long hash) {

		final String url = LastFMApi.getBigCoverUrlArtist(artistName);
		InputStream is = null;
		Bitmap bmp = null;
		try {
			URL myFileUrl = new URL(url);
			is = myFileUrl.openConnection().getInputStream();
			Bitmap networkBitmap = BitmapFactory.decodeStream(is);
			if (networkBitmap != null) {
				bmp = Bitmap.createScaledBitmap(networkBitmap, ALBUM_COVER_SIZE, ALBUM_COVER_SIZE, true);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignore) {
				}
			}
		}
		final Bitmap bmpLocal = bmp;

		// running in UI thread
		if (activity != null && mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Unlike the local path, a remote cover is cached only if its track is still
					// current when it arrives.
					mLoadingSet.remove(hash);
					if (track.getId().equals(getCurrentTrackId())) {
                        mLoaderBar.setVisibility(View.GONE);
						if (bmpLocal != null) {
							Log.i(TAG, "from execute remote");
							mImageSong.setImageBitmap(bmpLocal);
							putBigCover(hash, bmpLocal);
						} else {
                            mImageSong.setImageBitmap(null);
                        }
					}
				}
			});
		}
	}

	public Bitmap getBigCover(long hash) {
		// After onDestroy this returns null, which loadCover treats as a cache miss.
		return mBigCoverCache != null ? mBigCoverCache.get(hash) : null;
	}

	public void putBigCover(long hash, Bitmap bitmap) {
		// Read once: onDestroy may null the field while the worker thread is here.
		LruCache<Long, Bitmap> cache = mBigCoverCache;
		if (cache != null && bitmap != null) {
			cache.put(hash, bitmap);
		}
	}

}
