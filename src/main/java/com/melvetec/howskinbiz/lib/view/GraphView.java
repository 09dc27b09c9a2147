/*
 * Draws a horizontal percentage bar with a text label, placed just past the bar's end in grey when
 * it fits and inside the end in white when it doesn't. The bar colour is light_blue unless
 * setColor gives a colour resource; setText and setColor redraw, while setPercent only stores the
 * value for the next draw.
 */
package com.melvetec.howskinbiz.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melvetec.howskinbiz.R;

public class GraphView extends View {

    private Context context;
    private Paint paint;
    private Paint textPaint;

    private int density;
    private int percent = 1;
    private String text = "";
    /**
     * -1 means no colour has been chosen, so init falls back to light_blue.
     */
    private int color = -1;

    public GraphView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {

        this.context = context;

        density = (int) getResources().getDisplayMetrics().density;
        // Below 1 (low-density screens) that would be 0, which hides the label.
        density = Math.max(density, 1);

        percent = percent <= 100 ? percent : 100;
        percent = percent < 0 ? 0 : percent;

        paint = new Paint();
        if(color == -1) color = ContextCompat.getColor(context, R.color.light_blue);
        paint.setColor(color);
        paint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Label size is 13 px per whole density step, e.g. 26 px at density 2 or 2.75.
        textPaint.setTextSize(density * 13);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        double width = canvas.getWidth();
        double percent = this.percent;

        // The line runs along the top edge with a stroke of twice (height - 10), so only its lower
        // half, height - 10 pixels, lands in the view; a 30 px view gives a 40 px stroke and a 20
        // px bar.
        paint.setStrokeWidth((canvas.getHeight() - 10) * 2);
        textPaint.setStrokeWidth(1);

        float x1 = getTranslationX();
        float y1 = getTranslationY();
        // Bar length is width * percent / 100 truncated to whole pixels: 300 px at 45 percent ends
        // at 135.
        float x2 = getTranslationX() + (int) ((width / 100) * percent);
        float y2 = getTranslationY();

        canvas.drawLine(x1, y1, x2, y2, paint);
        // Text goes after the bar when it fits, otherwise inside the bar's end
        if (getTranslationX() + (int) ((width / 100) * percent) + textPaint.measureText(text) + 13 < canvas.getWidth()) {
            textPaint.setColor(ContextCompat.getColor(context, R.color.grey_500));
            // Continuing the example, a label 60 px wide fits since 135 + 60 + 13 < 300 and is
            // drawn at x = 145; the baseline sits three density steps below the vertical middle.
            canvas.drawText(text, getTranslationX() + (int) ((width / 100) * percent) + 10, getTranslationY() +
                    getHeight() / 2 + density * 3, textPaint);
        } else {
            textPaint.setColor(ContextCompat.getColor(context, R.color.white));
            canvas.drawText(text, getTranslationX() + (int) ((width / 100) * percent) - textPaint.measureText(text) - 10, getTranslationY() +
                    getHeight() / 2 + density * 3, textPaint);
        }
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the stored context.
     */
    public void setColor(int colorId) {
        paint.setColor(ContextCompat.getColor(context, colorId));
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }
}
