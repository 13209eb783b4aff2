/*
 * An image view that is always as tall as it is wide, with helpers that fill it from the app's
 * cover cache through Picasso or from a default drawable. getBitmap loads a cached file only if it
 * exists and reports whether it did. setImage issues two loads into the view.
 */
package krishna.jesus.allah.nighttimeplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.util.CachUtil;

public class SquareImageView extends ImageView {
    public final static int size = 250;
    /**
     * Kept from construction for the Picasso calls in getBitmap and setImage.
     */
    private Context mContext;

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SquareImageView(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * The width wins whatever the height spec asked. Example: measured 320 wide by 180 tall
     * becomes 320 by 320.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // must call this
        // set the height and width to be the same value (use width)
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void setDefaultImage() {
        setImageResource(R.drawable.drop_shadow_image);

    }

    public void setPlaceholder() {
        setImageResource(R.drawable.drop_shadow_image);
    }


    /**
     * Maps the path to a cache file name and loads the file only if it exists. Returns false when
     * the file is missing or when any exception is caught.
     */
    public boolean getBitmap(String filePath) {
        try {
            String myUrl = CachUtil.convertUrlToFileName(filePath);
            File cacheFile = new File(CachUtil.getDirectory() + "/" + myUrl);
            if (cacheFile.exists()) {
                Picasso.with(mContext).load(cacheFile).into(this);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setImage(Context context, String filePath, String album){
        // Two requests target this view in turn. The first loads the file named path, underscore,
        // album in the cache directory, using the stored context. The second loads the path that
        // CachUtil.getCoverPath builds, using the context argument.
        Picasso.with(mContext).load(CachUtil.getDirectory() + File.separator + filePath + "_" + album).into(this);

        String myUrl = CachUtil.getCoverPath(filePath, album);

        RequestCreator request = Picasso.with(context).load(myUrl);
        request.into(this);
    }


}
