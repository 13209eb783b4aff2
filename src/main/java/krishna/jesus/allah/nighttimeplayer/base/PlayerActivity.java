/*
 * Base screen for the player bar and its side volume panel: it wires transport buttons, shuffle
 * and repeat icons, a track seek bar and a volume slider to the app-wide player engine. Playback
 * commands go out as actions sent to MyPlayerService by startService, while track, progress,
 * buffering and play-state updates come back through a MyPlayerEngineListener that onResume
 * installs on MyApp. An "ACTION_UPDATE_PLAYER_BAR" broadcast, received from onCreate until
 * onDestroy, repaints the shuffle and repeat icons from the engine's current mode. Subclasses
 * supply the layout and can override initSound and setImagePlayer.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.folders.MainFolders;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.TracksListActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngine;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngineListener;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlaylist;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuMusicActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public abstract class PlayerActivity extends BaseActivity {

    private MyApp mApp;
    protected LinearLayout mPlayerBar;


    protected MyImageUtil mMyImageUtil;
    protected ImageView mImageSong;
    private TextView mTitleSong, mAlbumSong, mArtistSong, mCurrentTime, mFullTime;

    private ImageButton mPlay, mNext, mPrev, mMenuPlayerButton, mPlaylist, mMenuFullPlayerButton;
    private ImageButton mShuffle, mRepeat;

    private SeekBar mProgressBar;


    private ImageButton mSound;

    private SeekBar mVolumeSeekBar;
    private ToggleButton mSoundImage;
    private RelativeLayout mSoundSec;

    private Handler mHandler;
    private MyPlayerEngineListener mPlayerEngineListener;

    /**
     * One click handler is shared by the bar's buttons and switches on the view id. The selected
     * track is read first because the menu, full-player and image cases do nothing without one.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Track track = getPlayerEngine().getPlaylist().getSelectedTrack();
            switch (v.getId()) {
                case R.id.menuFullPlayerButton:
                    //та самая чудо кнопка из полноэкранного плеера
                    if (track == null)
                        break;
                    // Opens the full-screen player with a fade transition, then hides the sub menu
                    // of the fragment in R.id.main when that fragment is a MainBase.
                    Intent intent = new Intent(PlayerActivity.this, FullPlayerActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.main);

                    if ((!(fragment instanceof MainFolders) || !((MainBase) fragment).hideSubMenu()) && (fragment instanceof MainBase)) {
                        ((MainBase) fragment).hideSubMenu();
                    }
                    break;
                case R.id.menuPlayerButton:
                    //если нажали на кнопку меню в плеере
                    if (track == null)
                        break;
                    // Only the track id is passed to the menu screen, while the picture screen
                    // further down gets the whole track as a Parcelable.
                    startActivity(new Intent(PlayerActivity.this, MenuMusicActivity.class).putExtra("EXTRA_TRACK", track.getId()));
                    track.getType();
                    break;
                case R.id.play:
                    //если нажали на кнопку плей
                    startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.toggle_play"));
                    break;
                case R.id.next:
                    //если нажали на кнопку некст
                    startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.next"));
                    break;
                case R.id.repeat:
                    startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.repeat"));
                    // startService returns before the service handles the action, so this switch
                    // reads the mode from before the toggle and shows the icon for the mode that
                    // follows it. For example, NORMAL falls through to SHUFFLE and shows the
                    // active repeat icon. The "ACTION_UPDATE_PLAYER_BAR" broadcast later repaints
                    // the icon from the engine's real mode.
                    switch (getPlayerEngine().getPlaybackMode()) {
                        case NORMAL:

                        case SHUFFLE:
                            mRepeat.setImageResource(R.drawable.ic_repeat_active);
                            break;
                        case REPEAT:

                        case SHUFFLE_AND_REPEAT:
                            mRepeat.setImageResource(MyTheme.repeat);
                            break;

                    }
                    break;
                case R.id.shuffle:
                    startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.shuffle"));
                    // Works like the repeat case: modes without shuffle (NORMAL, REPEAT) predict
                    // that shuffle is turning on, and the two shuffle modes predict that it is
                    // turning off.
                    switch (getPlayerEngine().getPlaybackMode()) {
                        case NORMAL:
                        case REPEAT:
                            mShuffle.setImageResource(R.drawable.ic_shuffle_active);
                            break;
                        case SHUFFLE:
                        case SHUFFLE_AND_REPEAT:
                            mShuffle.setImageResource(MyTheme.shuffle);
                            break;
                    }
                    break;
                case R.id.prev:
                    startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.prev"));
                    break;
                case R.id.playlist:
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing track-list activity from the back
                    // stack and closes the activities above it, so repeated taps do not stack
                    // copies.
                    startActivity(new Intent(PlayerActivity.this, TracksListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                case R.id.imageSong:
                    if (track == null)
                        return;
                    startActivity(new Intent(PlayerActivity.this, PictureActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track).putExtra("EXTRA_TYPE", MediaType.MUSIC));
                    break;
                // Views with no case of their own, such as the player bar, land here and do
                // nothing.
                default:
                    return;
            }

        }
    };

    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_PLAYER_BAR");
    /**
     * Repaints only the shuffle and repeat icons. Track text and progress come through the engine
     * listener instead.
     */
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            updateButtons();
        }
    };


    private void share(Track track) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + track.getStreamUrl()));
        startActivity(Intent.createChooser(share, getResources()
                .getString(R.string.share_music)));
    }

    /**
     * Sets both mode icons straight from the engine's mode. It covers all four modes, so each icon
     * ends up as either the active drawable or the themed default.
     */
    private void updateButtons() {
        switch (getPlayerEngine().getPlaybackMode()) {
            case NORMAL:
                mRepeat.setImageResource(MyTheme.repeat);
                mShuffle.setImageResource(MyTheme.shuffle);
                break;
            case REPEAT:
                mRepeat.setImageResource(R.drawable.ic_repeat_active);
                mShuffle.setImageResource(MyTheme.shuffle);
                break;
            case SHUFFLE:
                mRepeat.setImageResource(MyTheme.repeat);
                mShuffle.setImageResource(R.drawable.ic_shuffle_active);
                break;
            case SHUFFLE_AND_REPEAT:
                mShuffle.setImageResource(R.drawable.ic_shuffle_active);
                mRepeat.setImageResource(R.drawable.ic_repeat_active);
                break;
        }

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mOnResponceRequestUpdate);
        // The engine outlives this screen, so it keeps no listener of it.
        if (mApp.getPlayerEngineListener() == mPlayerEngineListener) mApp.setPlayerEngineListener(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below need a content view holding these ids once super.onCreate returns. Of
        // all of them, only menuFullPlayerButton is allowed to be missing.
        super.onCreate(savedInstanceState);
        mApp = MyApp.getInstance();
        mMyImageUtil = mApp.getMyImageUtil();

        mPlayerBar = (LinearLayout) findViewById(R.id.playerBar);
        MyUtils.setFadeOut(mPlayerBar);

        mMenuPlayerButton = (ImageButton) findViewById(R.id.menuPlayerButton);

        mMenuFullPlayerButton = (ImageButton) findViewById(R.id.menuFullPlayerButton);

        mPlay = (ImageButton) findViewById(R.id.play);
        mNext = (ImageButton) findViewById(R.id.next);
        mPrev = (ImageButton) findViewById(R.id.prev);
        mShuffle = (ImageButton) findViewById(R.id.shuffle);
        mRepeat = (ImageButton) findViewById(R.id.repeat);
        mSound = (ImageButton) findViewById(R.id.sound);

        mCurrentTime = (TextView) findViewById(R.id.currentTime);
        mFullTime = (TextView) findViewById(R.id.fullTime);

        mTitleSong = (TextView) findViewById(R.id.titleSong);
        mAlbumSong = (TextView) findViewById(R.id.albumSong);
        mArtistSong = (TextView) findViewById(R.id.artistSong);

        // The empty listener makes the player view clickable, so taps on its empty areas are
        // consumed there and do not reach views beneath it.
        findViewById(R.id.player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mImageSong = (ImageView) findViewById(R.id.imageSong);

        mPlaylist = (ImageButton) findViewById(R.id.playlist);

        mPlay.setOnClickListener(onClickListener);
        mNext.setOnClickListener(onClickListener);
        mPrev.setOnClickListener(onClickListener);
        mShuffle.setOnClickListener(onClickListener);
        mRepeat.setOnClickListener(onClickListener);
        mPlaylist.setOnClickListener(onClickListener);
        mPlayerBar.setOnClickListener(onClickListener);
        mImageSong.setOnClickListener(onClickListener);
        mMenuPlayerButton.setOnClickListener(onClickListener);
        if (mMenuFullPlayerButton != null) {
            mMenuFullPlayerButton.setOnClickListener(onClickListener);
        }
        // Icons come from MyTheme's current resource ids, so they follow the active theme. The
        // mode icons set here are replaced by updateButtons in onResume.
        mTitleSong.setTextColor(MyTheme.currentColorwhite);
        mPlay.setImageResource(MyTheme.play);
        mMenuPlayerButton.setImageResource(MyTheme.menu_white);
        mPlaylist.setImageResource(MyTheme.playlist);
        mSound.setImageResource(MyTheme.sound);
        mShuffle.setImageResource(MyTheme.shuffle);
        mRepeat.setImageResource(MyTheme.repeat);
        mNext.setImageResource(MyTheme.next);
        mPrev.setImageResource(MyTheme.prev);

        // initSound runs before mHandler is created below. This works because its listeners use
        // the handler only when the user clicks or touches later.
        initSound();
        this.registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);

        mHandler = new Handler();

    }

    /**
     * Sets up the volume side panel, which hides itself after a delay, the mute toggle, and the
     * track seek bar. It needs mSound to be looked up already and reads saved volume from
     * MySettings.
     */
    protected void initSound() {

        //боковая панелька для звука

        mSoundSec = (RelativeLayout) findViewById(R.id.soundSec);
        // A one-second alpha fade from 1 to 0. Its end hides the panel and sets alpha back to 1,
        // so the next time the panel opens it is fully opaque.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(mSoundSec, "alpha", 1f, 0f).setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mSoundSec.setVisibility(View.GONE);
                mSoundSec.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Runs five seconds after the panel opens or after the slider is let go. It fades only if
        // the panel is still visible, so a panel already closed by the sound button is left alone.
        final Runnable fadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mSoundSec.getVisibility() == View.VISIBLE)
                    anim.start();
            }
        };

        mSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSoundSec.getVisibility() == View.GONE) {
                    mSoundSec.setVisibility(View.VISIBLE);
                    // Pending fades are removed before a new one is posted, so reopening the panel
                    // within five seconds restarts the countdown instead of keeping an older
                    // timer.
                    mHandler.removeCallbacks(fadeOutRunnable);
                    mHandler.postDelayed(fadeOutRunnable, 5000);
                } else {
                    mSoundSec.clearAnimation();
                    mSoundSec.setVisibility(View.GONE);
                }
            }
        });
        mVolumeSeekBar = (SeekBar) findViewById(R.id.volumSeekBar);
        mVolumeSeekBar.setMax(100);
        mVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch down keeps the panel open and stops all fades, and touch up starts a new
                // five-second countdown. Returning false lets the SeekBar still handle the event
                // and move its thumb.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.postDelayed(fadeOutRunnable, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSoundSec.clearAnimation();
                    // A running fade is an animator: its end hides the panel, so it ends here.
                    anim.cancel();
                    mSoundSec.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(fadeOutRunnable);

                }
                return false;
            }
        });


        // The slider is scaled 0 to 100, and the same value goes to the engine and into settings.
        final int volume = MySettings.getPlayerVolum();
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for programmatic changes too. The setProgress(volume) call below
                // therefore also pushes the saved volume to the engine, which is why this listener
                // is attached first.
                getPlayerEngine().setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the drag ends. Releasing at 0 unchecks the mute
                // toggle, whose listener then shows the sound-off icons, and any other value
                // checks it.
                int i = seekBar.getProgress();
                MySettings.instance.setPlayerVolum(PlayerActivity.this, i);
                if (i == 0)
                    mSoundImage.setChecked(false);
                else
                    mSoundImage.setChecked(true);
            }
        });

        mVolumeSeekBar.setProgress(volume);


        // This is assigned after setProgress(volume) above, which is fine because mSoundImage is
        // used only in onStopTrackingTouch, and that needs a user drag.
        mSoundImage = (ToggleButton) findViewById(R.id.soundImage);
        mSoundImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unmuting restores the saved volume rather than the slider position, and muting
                // sets the engine volume to 0 but leaves the saved value as it is.
                if (isChecked) {
                    getPlayerEngine().setVolume(MySettings.getPlayerVolum());
                    mSoundImage.setButtonDrawable(MyTheme.sound);
                    mSound.setImageResource(MyTheme.sound);
                } else {
                    getPlayerEngine().setVolume(0);
                    mSound.setImageResource(MyTheme.soundOff);
                    mSoundImage.setButtonDrawable(MyTheme.soundOff);
                }
            }
        });
        mSoundImage.setButtonDrawable(MyTheme.sound);

        // конец

        //ползунок трека
        mProgressBar = (SeekBar) findViewById(R.id.seekBar);

        // Progress is in seconds (the max is set from getDurationInt and updated by
        // onTrackProgress), and the engine seeks in milliseconds, hence the multiplication by
        // 1000.
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // During a drag, the engine is asked to seek only on multiples of ten seconds.
                    // For example, dragging across 37 to 43 seeks once, at 40 → 40000 ms, and the
                    // exact spot is applied when the drag ends.
                    if (progress % 10 == 0) {
                        getPlayerEngine().seekToTrack(progress * 1000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getPlayerEngine().seekToTrack(seekBar.getProgress() * 1000);
            }
        });
        int progressDrawable = MyTheme.progressDrawable;
        int progressThumb = MyTheme.progressThumb;
        // Both seek bars share the themed progress and thumb drawables, but each gets its own
        // getDrawable result.
        Resources mResources = getResources();
        mProgressBar.setProgressDrawable(mResources.getDrawable(progressDrawable));
        mVolumeSeekBar.setProgressDrawable(mResources.getDrawable(progressDrawable));
        mProgressBar.setThumb(mResources.getDrawable(progressThumb));
        mVolumeSeekBar.setThumb(mResources.getDrawable(progressThumb));
    }

    /**
     * Reads the engine from MyApp on every call instead of caching it.
     */
    protected MyPlayerEngine getPlayerEngine() {
        return mApp.getPlayerEngine();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is installed on each resume, and the field keeps it so onDestroy can tell
        // whether it is still the one on MyApp.
        mApp.setPlayerEngineListener(mPlayerEngineListener = new MyPlayerEngineListener() {
            @Override
            public void onTrackChanged(Track track) {

                // A null track leaves the whole bar as it was.
                if (track == null) {
                    return;
                }
                MyApp.getInstance().setmCurrentTrackId(track.getId());
                // The bar is reset to 0 with the new track's duration as its range, so later
                // onTrackProgress values, in seconds, fit the bar.
                mCurrentTime.setText(MyUtils.secondsToString(0));
                mFullTime.setText(MyUtils.secondsToString(track.getDuration()));
                mProgressBar.setProgress(0);
                mProgressBar.setMax(track.getDurationInt());
                if (getPlayerEngine()!= null) {
                    if (getPlayerEngine().isPlaying()) {
                        mPlay.setImageResource(MyTheme.pause);
                    } else {
                        mPlay.setImageResource(MyTheme.play);
                    }
                }

                track.getType();
                setImagePlayer(track);

                mTitleSong.setText(track.getName());

                mAlbumSong.setText(track.getAlbumName());

                mArtistSong.setText(track.getArtistName());

                // Sends "ACTION_UPDATE_PLAYING_ROW" so other screens can mark the new track, then
                // refreshes the mode icons.
                sendBroadcast(new Intent("ACTION_UPDATE_PLAYING_ROW"));

                updateButtons();
            }

            @Override
            public void onTrackProgress(int progress) {
                mCurrentTime.setText(MyUtils.secondsToString(progress));
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onTrackBuffering(int percent) {

                // Buffering arrives as a percent and is scaled to the bar's range in seconds. For
                // example, 50 with a max of 240 gives 120.
                int finParcentage = (int) ((percent / 100.f) * mProgressBar.getMax());
                mProgressBar.setSecondaryProgress(finParcentage);
            }

            @Override
            public void onTrackStop() {
                mPlay.setImageResource(MyTheme.play);
            }

            @Override
            public boolean onTrackStart() {
                mPlay.setImageResource(MyTheme.pause);
                return true;
            }

            @Override
            public void onTrackPause() {
                mPlay.setImageResource(MyTheme.play);
            }

            @Override
            public void onTrackStreamError() {
                if(PlayerActivity.this != null) {
                    startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction("krishna.jesus.allah.nighttimeplayer.player.pause"));
               }
            }
        });

        // Pushes the playlist's selected track through the new listener right away, so a resumed
        // screen shows the current track without waiting for the next engine event.
        MyPlaylist mPlaylist = getPlayerEngine().getPlaylist();

        if (mPlaylist != null) {
            Track track = mPlaylist.getSelectedTrack();
            mPlayerEngineListener.onTrackChanged(track);
        }

        updateButtons();

    }

    protected void setImagePlayer(Track track) {

        // The thumbnail is looked up by artist name and album id through the shared MyImageUtil.
        mImageSong.setImageBitmap(mMyImageUtil.getThumbAudio(track.getArtistName(), track.getAlbumId()));
    }

    public LinearLayout getPlayerBar() {
        return mPlayerBar;
    }

}
