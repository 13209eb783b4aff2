/*
 * Full-screen swipe viewer for a list of images passed in the launching intent. onCreate reads the
 * Track list, start position and file flag, clears the image util's cache and adds the inner
 * ImagePagerFragment, whose view creates the ViewPager and its adapter. The inner classes read and
 * write the activity's fields directly, and mPager stays null until that fragment's view exists.
 * The menu button opens a menu activity for the track on the current page, choosing the file or
 * image menu by the flag.
 */
package krishna.jesus.allah.nighttimeplayer.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.base.BaseFragment;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuFileActivity;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuImageActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;

public class ImagePagerActivity extends Activity {
    private static final String TAG = "ImagePagerActivity";

    private ViewPager mPager;

    private ArrayList<Track> mPhotos;
    private int mPosition;

    private boolean mIsFiles;
    private MyImageUtil mMyImage;
    private ImageButton mMenuButton;

    private int mCurrentPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: the inner pager fragment can't be rebuilt alone, and a new one
        // is added below.
        super.onCreate(null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_pager);
        mMenuButton = (ImageButton) findViewById(R.id.menuButton);
        mMenuButton.setImageResource(MyTheme.menu);

        // The adapter and the menu button use mPhotos without a null check, so the launching
        // intent must carry EXTRA_PHOTOS.
        mPhotos = getIntent().getParcelableArrayListExtra("EXTRA_PHOTOS");
        mPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        mIsFiles = getIntent().getBooleanExtra("EXTRA_IS_FILES", false);

        mMyImage = MyApp.getInstance().getMyImageUtil();
        mMyImage.clearCache();

        // The fragment's onCreateView is what sets mPager; menu clicks that arrive before it do
        // nothing.
        getFragmentManager().beginTransaction().add(R.id.conteinerImages, new ImagePagerFragment()).commit();

        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPager != null) {
                    int position = mPager.getCurrentItem();
                    Track track = mPhotos.get(position);
                    if (track != null) {
                        // File browsing opens the file menu with all media types, otherwise the
                        // image menu opens; both get only the track id, not the Track.
                        if (mIsFiles) {
                            startActivity(new Intent(ImagePagerActivity.this, MenuFileActivity.class)
                                    .putExtra("EXTRA_TRACK", track.getId()).putExtra("EXTRA_TYPE", MediaType.ALL_TYPES));
                        } else {
                            startActivity(new Intent(ImagePagerActivity.this, MenuImageActivity.class)
                                    .putExtra("EXTRA_TRACK", track.getId()));
                        }
                    } else {
                        // A null entry in the list shows a generic error instead of opening a
                        // menu.
                        Toast.makeText(ImagePagerActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Non-static inner class, so it can assign the activity's mPager and read mPhotos and
     * mPosition.
     */
    public class ImagePagerFragment extends BaseFragment {
        public static final int INDEX = 2;


        private ImageAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
            mPager = (ViewPager) rootView.findViewById(R.id.pager);
            // Keeps one page on each side of the current one alive; pages farther away go through
            // destroyItem.
            mPager.setOffscreenPageLimit(1);

            mAdapter = new ImageAdapter(getActivity());
            mPager.setAdapter(mAdapter);

            // Set after the adapter so the page count is known; with 10 photos and position 3 the
            // fourth photo opens first.
            mPager.setCurrentItem(mPosition);

            return rootView;
        }

        /**
         * Each page's key object is its root view, which is why isViewFromObject compares the view
         * with the key and destroyItem removes the key itself.
         */
        private class ImageAdapter extends PagerAdapter {
            private boolean isFirstCall = true;
            private Activity ctx;
            private LayoutInflater inflater;

            ImageAdapter(Activity ctx) {
                this.ctx = ctx;
                inflater = LayoutInflater.from(ctx);
            }

            public Track getTrack(int pos) {
                return mPhotos.get(pos);
            }

            @Override
            public void destroyItem(ViewGroup view, int position, Object object) {
                View layout = (View) object;
                if (layout != null) {
                    view.removeView(layout);
                }
            }

            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {
                String imagePath = mPhotos.get(position).getArtworkUrl();
                // An empty path shows a message and returns a blank image layout without loading
                // anything.
                if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(ctx, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
                    return inflater.inflate(R.layout.row_item_pager_image, view, false);
                }
                View imageLayout = null;
                try {
                    // Only a lowercase or uppercase .gif suffix takes the WebView path, which
                    // plays the animation; a suffix such as .Gif goes to the static image loader.
                    boolean is_gif = (imagePath.endsWith(".gif") || imagePath.endsWith(".GIF"));
                    if (is_gif) {
                        Log.i("instantiateItem", "is gif ");
                        imageLayout = inflater.inflate(R.layout.row_item_pager_image_gif, view, false);
                        File file = new File(imagePath);
                        if (!file.exists()) {
                            Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
                            return imageLayout;
                        }

                        WebView thegif = (WebView) imageLayout.findViewById(R.id.image);
                        WebSettings settings = thegif.getSettings();
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);

                        String linkSrc = "file://" + imagePath;
                        String data = "<html><head><style type='text/css'>" + "body{margin:auto auto;text-align:center;background:#212121;} " + "</style></head>" + "<body><img src=\"" + linkSrc + "\" width=\"100%\" ></body></html>";
                        thegif.loadDataWithBaseURL("", data, "text/html", "utf-8", "");

                    } else {
                        imageLayout = inflater.inflate(R.layout.row_item_pager_image, view, false);

                        // The layout's root view itself is cast to ImageView, so that layout must
                        // have an ImageView as root; any other root throws and ends in the catch
                        // below.
                        mMyImage.displayImageWithListener(imagePath, (ImageView) imageLayout, null);

                    }

                    view.addView(imageLayout, 0);


                } catch (Exception e) {
                    // On any failure the user sees a toast, and the returned value is whatever
                    // layout was inflated before the exception, possibly null.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
                }

                return imageLayout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            /**
             * No adapter state is saved or restored; the activity also drops its saved state in
             * onCreate.
             */
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        }
    }
}
