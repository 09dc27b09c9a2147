/*
 * Stand-in for the Android support library's android.support.v7.widget.CardView (not served by any
 * reachable registry): a plain FrameLayout holding the card's content.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the support CardView, it draws no rounded background or shadow.
 */
public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
