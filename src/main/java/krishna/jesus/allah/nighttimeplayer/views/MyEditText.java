/*
 * Adds a clear button to a plain edit text. A small close icon becomes the right compound
 * drawable, and a touch listener clears the text when a touch ends over it. Every constructor
 * routes through init.
 */
package krishna.jesus.allah.nighttimeplayer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import krishna.jesus.allah.nighttimeplayer.R;

public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Field initializers run after the superclass constructor, so this drawable is loaded before
     * init reads its intrinsic size.
     */
    private Drawable imgCloseButton = getResources().getDrawable(R.drawable.ic_close_small);

    void init() {
        imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(), imgCloseButton.getIntrinsicHeight());
        // show the close button as the right compound drawable
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], imgCloseButton, getCompoundDrawables()[3]);
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyEditText et = MyEditText.this;
                // Once the right drawable has been cleared, the hit test is skipped and the touch
                // passes on untouched.
                if (et.getCompoundDrawables()[2] == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // a tap on the close button clears the text
                if (event.getX() > et.getWidth() - et.getPaddingRight() - imgCloseButton.getIntrinsicWidth()) {
                    et.setText("");
                }
                return false;
            }
        });
    }

}
