/*
 * Stand-in for me.itangqi.waveloadingview.WaveLoadingView (not served by any reachable registry): a
 * circle filled up to its progress value (of 100) in its wave colour, with a wave along the top of the
 * fill, under its top and centre titles (TextViews).
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Draws the fill and its sine-shaped top only when invalidated, so the wave stands still, where
 * the library scrolls it without pause. The wlv_ layout attributes are not read, so colour, titles
 * and progress start at the fixed values set here.
 */
public class WaveLoadingView extends FrameLayout {

    private final TextView topTitle;
    private final TextView centerTitle;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int progressValue = 50;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        wavePaint.setColor(0xFF212121);
        topTitle = addTitle(18, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        centerTitle = addTitle(22, Gravity.CENTER);
    }

    private TextView addTitle(float sizeSp, int gravity) {
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        title.setTextColor(0xFF000000);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return title;
    }

    public void setTopTitle(String text) {
        topTitle.setText(text);
    }

    public void setCenterTitle(String text) {
        centerTitle.setText(text);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        topTitle.setTranslationY(h / 10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        float level = h / 2 + r - 2 * r * progressValue / 100f, amplitude = r / 10;
        circle.reset();
        circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w));
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
    }
}
