/*
 * Arranges its child views in rows from left to right and starts a new row when the next visible
 * child would cross the right padding. onMeasure and onLayout walk the children with the same wrap
 * rule, so the size found in measuring matches where layout puts them. The spacing is fixed in
 * pixels when the group is built. Each TagView draws its outline in the group's mBrightColor when
 * it is drawn, which is why changing the color redraws every child.
 */
package krishna.jesus.allah.nighttimeplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its tags out left to right and starts a new row when the next tag does not fit. Each tag
 * is outlined in the bright color.
 */
public class TagGroup extends ViewGroup {

    /**
     * Read by each TagView when it draws. It stays 0, a fully transparent color, until
     * setBrightColor is called.
     */
    private int mBrightColor;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once from dp to pixels; at density 2, dp(8) gives 16 px and dp(6) gives 12 px.
        mHorizontalSpacing = dp(8);
        mVerticalSpacing = dp(6);
    }

    private int dp(float value) {
        // The cast truncates: at density 1.5, dp(1) is 1.5 px and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The outline color of every tag.
     */
    public void setBrightColor(int color) {
        mBrightColor = color;
        invalidate();
        // The children hold no copy of the color, so each one must redraw to pick it up.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /**
     * Appends the tag after the existing ones.
     */
    public void setCustomTag(TagView tag) {
        addView(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the wrap test never succeeds, so every tag stays on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left padding guard keeps a tag wider than the row from leaving an empty row
            // above it; such a tag sits alone on its row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            // Taken before the spacing is added, so the trailing gap after the last tag is not
            // counted.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
        // A wrap-content width shrinks to the widest row but never exceeds the parent's limit.
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        // For example, two rows 40 px high with 12 px spacing and no padding give 40 + 12 + 40 =
        // 92.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width it was given, so rows match measuring only when that width equals the
        // measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * One tag. It belongs to a TagGroup, so it is created as group.new TagView(...). State 1 is a
     * plain tag that shows its text, the only state the app uses.
     */
    public class TagView extends TextView {

        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TagView(Context context, int state, CharSequence text) {
            super(context);
            setText(text);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setPadding(dp(12), dp(6), dp(12), dp(6));
            setClickable(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(dp(1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mBorderPaint.setColor(mBrightColor);
            // Insets the rectangle by half the stroke so the whole line stays inside the view; a 2
            // px stroke at 1 px covers 0 to 2.
            float half = mBorderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        }
    }
}
