/*
 * Draws an open arc gauge over an ImageView: a grey 263-degree track with a light blue arc over it
 * whose length follows progress out of max. Callers set max and then raise progress with
 * addProgress, which clamps the total and redraws. onMeasure grows the view by fixed dp padding
 * and sizes the square arcBounds that onDraw strokes both arcs into.
 */
package com.melvetec.howskinbiz.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.melvetec.howskinbiz.R;

public class ArcProfileProgressBar extends ImageView {

    private final int basePadding = 28;
    private final int sweepAngle = 263;
    private final int maxArc = 200;
    private final int startAngle = -90;

    /**
     * Stroke widths start in dp and init turns them into pixels, e.g. 5 at density 2 becomes 10.
     */
    private int trackStrokeWidth = 5;
    private int progressStrokeWidth = 5;

    private int max = 100;
    private int progress = 0;

    /**
     * Sweep in degrees of the progress arc, progress / max * 263, recomputed only in init and
     * addProgress.
     */
    private float progressSweep = 0f;

    private Paint backgroundPaint;
    private Paint progressPaint;

    private RectF arcBounds = new RectF();

    double density = 0;

    public ArcProfileProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ArcProfileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ArcProfileProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        density = getResources().getDisplayMetrics().density;

        trackStrokeWidth = (int) (density * trackStrokeWidth) ;
        progressStrokeWidth = (int) (density * progressStrokeWidth) ;

        progress = 0;
        progress = progress > max ? max : progress;
        progress = progress >= 0 ? progress : 0;
        progressSweep = (float) progress / max * sweepAngle;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.grey_300));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(trackStrokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.light_blue));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Padding is 22 dp left and top, 24 dp right and none below, and the measured size grows
        // by it; at density 2 a 100 x 100 measure becomes 192 x 144.
        setPadding((int) (density * 22), (int) (density * 22), (int) (density * 24), 0);

        int measuredWidth = getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int measuredHeight = getMeasuredHeight() + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(measuredWidth, measuredHeight);

        // The arc square is the smaller side plus 19 dp, centred horizontally; continuing the
        // example, size = 144 + 38 = 182, left = (192 - 182) / 2 = 5 and top = 6, so the bounds
        // run 5..187 across and 6..188 down.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight()) + (int) (density * 19);

        float top = (float) (density * 3);
        float left = (getMeasuredWidth() - size) / 2;

        arcBounds.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Angles run clockwise from three o'clock, so starting at 138 and sweeping 263 ends at 41,
        // which leaves the gap at the bottom; the track goes first so the progress arc paints over
        // it.
        canvas.drawArc(arcBounds, 138.0F, sweepAngle, false, backgroundPaint);
        if (progress > 0) {
            canvas.drawArc(arcBounds, 138.0F, progressSweep, false, progressPaint);
        }
    }

    /**
     * Only stores the limit; progressSweep is recomputed and the view redrawn on the next
     * addProgress call.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * The step is clamped to 0..max and the sum capped at max: with max 100, progress 90 and a
     * step of 30 the result is 100, a full 263-degree sweep, while progress 40 gives 40 / 100 *
     * 263 = 105.2 degrees.
     */
    public void addProgress(int progress) {
        progress = progress >= max ? max : progress;
        progress = progress <= 0 ? 0 : progress;
        this.progress = this.progress + progress < this.max ? this.progress + progress : this.max;
        progressSweep = (float) this.progress / max * sweepAngle;
        invalidate();
    }
}
