// Stand-in for the GestureImageView library view (pinch zoom and pan): here a plain ImageView that
// shows the picture without gestures.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
