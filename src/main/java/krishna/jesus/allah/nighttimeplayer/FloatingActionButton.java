package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The action button of the "page" layout; its icon is set from code.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        setImageDrawable(drawableIcon);
    }
}
