package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning circular progress indicator, inflated from the "page" layout.
 */
public class ProgressBarCircular extends ProgressBar {

    public ProgressBarCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
