// Stand-in for the com.github.vipulasri TimelineView library, written from the app's calls.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are ignored here, so marker, colors and lines stay fixed; the library reads
     * them from attrs.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(cx, 0, cx, cy - radius, paint);
        canvas.drawLine(cx, cy + radius, cx, getHeight(), paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
