/*
 * Fragment that shows one genre, artist, album or image-album page on its own screen, built from a
 * page type and a Track passed as arguments. createInstance packs both values into the arguments,
 * onCreate unpacks them, and onCreateView uses the page type to pick the child fragment, the title
 * and the menu icon. After the view is built, a runnable posted on mHandler checks the bookmark
 * table. When no bookmark exists, it shows a button whose confirm dialog saves one on a background
 * thread and hides the button on success.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.image.ByAlbumImages;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.music.ByAlbumMedia;
import krishna.jesus.allah.nighttimeplayer.music.ByArtistMedia;
import krishna.jesus.allah.nighttimeplayer.music.ByGenreMedia;

public class MainNewWindow extends MainBase
{
    /**
     * The handler is created with the fragment, so it posts to the looper of the thread that
     * constructs it; both the bookmark check and the update after a save go through it.
     */
    private Handler mHandler = new Handler();
    // Shows the bookmark button if the current page is not bookmarked yet
    private Runnable mBookmarkRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // This runs when the handler dispatches it, which is after onCreateView has looked
                // up mBookmarkButton. If a bookmark already exists for this page and track, the
                // button keeps the visibility the layout gives it.
                boolean isBookmarkExist = MySql.checkIfBookmarkExist(getActivity(), mPage, mTrack);

                if (!isBookmarkExist)
                {
                    if (mBookmarkButton != null)
                    {
                        mBookmarkButton.setVisibility(View.VISIBLE);

                        mBookmarkButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Captured once as final because the save thread below needs it;
                                // when the fragment is detached, getActivity() returns null and
                                // the click does nothing.
                                final Activity context = getActivity();

                                if (context != null)
                                {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                                    // mTitle holds the genre, artist or album name chosen in
                                    // onCreateView, so the prompt text is followed by that name
                                    // and a question mark.
                                    String message = context.getString(R.string.add_to_bookmark_msg) + mTitle + " ?";
                                    alertDialogBuilder.setTitle(R.string.add_to_bookmark_title);
                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // The insert runs off the calling thread, and only its
                                            // boolean result is passed back through mHandler, so
                                            // the button is changed on the handler's thread.
                                            new Thread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    final boolean result = MySql.addToBookmark(context, mPage, mTrack);

                                                    mHandler.post(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            // If the result is false, the button stays visible
                                                            // and the user can try again.
                                                            if (result)
                                                            {
                                                                if (mBookmarkButton != null)
                                                                {
                                                                    mBookmarkButton.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    });
                                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            }
                        });
                    }
                }
            }
            catch (Exception e)
            {
                // A failure in the lookup or while wiring the button is only printed, and the
                // button keeps whatever visibility it had.
                e.printStackTrace();
            }
        }
    };

    /**
     * Filled from the arguments in onCreate; mPage must not be null, because the switch on it in
     * onCreateView would throw NullPointerException.
     */
    private Constant.Pages mPage;
    private Track mTrack;

    private String mTitle = "";

    private ImageButton mBookmarkButton;
    private TextView mLogo;

    /**
     * Left empty, so a sort request does nothing on this screen.
     */
    @Override
    public void showSort()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assigned before super.onCreateView, whose returned view is then searched for the menu
        // button and the logo.
        mLayout = R.layout.fragment_main_new_window;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mMenuButton = (ImageButton) view.findViewById(R.id.menuButton);
        mLogo = (TextView) view.findViewById(R.id.logo);

        // The like icon is only a default that each known page type replaces below; clicking the
        // button finishes the hosting activity.
        mMenuButton.setImageResource(R.drawable.ic_like);
        mMenuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        // For example, for MEDIA_ARTIST with a track by artist X, the title becomes X and
        // ByArtistMedia is built from that artist's id and name. A page outside these four cases
        // leaves fragment null, so neither the title nor the page container changes.
        mTitle = "";
        DBFragment fragment = null;
        switch (mPage)
        {
            case MEDIA_GENRE:
                mMenuButton.setImageResource(R.drawable.ic_genre);
                fragment = ByGenreMedia.createInstance(mTrack.getName());
                mTitle = mTrack.getName();
                break;

            case MEDIA_ARTIST:
                mMenuButton.setImageResource(R.drawable.ic_artist);
                mTitle = mTrack.getArtistName();
                fragment = ByArtistMedia.newInstance(mTrack.getArtistId(), mTrack.getArtistName());
                break;

            case MEDIA_ALBUM:
                mMenuButton.setImageResource(R.drawable.ic_album);
                mTitle = mTrack.getAlbumName();
                fragment = ByAlbumMedia.newInstance(mTrack.getAlbumId(), mTrack.getAlbumName());
                break;

            case IMAGES_ALBUM:
                mMenuButton.setImageResource(R.drawable.ic_album);
                mTitle = mTrack.getAlbumName();
                fragment = ByAlbumImages.newInstance(mTrack.getAlbumId(), mTrack.getAlbumName());
                break;
        }

        if (fragment != null)
        {
            setMyTitle(mTitle);
            changePageContainer(fragment);
        }

        // Looked up before the post so that the runnable finds it set.
        mBookmarkButton = (ImageButton) view.findViewById(R.id.bookmarkButton);

        mHandler.post(mBookmarkRunnable);

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Drops the bookmark check if it is still queued; an update posted by a save that is
        // already running is not removed.
        mHandler.removeCallbacks(mBookmarkRunnable);

        super.onDestroy();
    }

    private void setMyTitle(String title)
    {
        mLogo.setText(title);
    }

    /**
     * These argument keys must match the ones onCreate reads.
     */
    public static MainNewWindow createInstance(Constant.Pages page, Track track)
    {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_PAGE", page);
        args.putParcelable("EXTRA_TRACK", track);

        MainNewWindow fragment = new MainNewWindow();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getActivity().getIntent();
        Bundle bundle = getArguments();

        // onCreate runs before onCreateView, so mTrack and mPage are ready for the switch there.
        mTrack = (Track) bundle.getParcelable("EXTRA_TRACK");

        mPage = (Constant.Pages) bundle.getSerializable("EXTRA_PAGE");
    }
}
