package com.melmevex.connections.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

/**
 * View that draws a text along an arc.
 */
public class ArcView extends View {
    private final String text;
    private Context context;
    private Path _arc;
    private Paint _paintText;

    /**
     * Constructor.
     * This is an example using a Canvas which paints a text on an arc.
     * @param context Context where is this view going to be.
     * @param text Text to display along the arc.
     * @param textSize Text size in SP.
     */
    public ArcView(Context context, String text, float textSize) {
        super(context);

        this.context = context;
        this.text = text;
        _arc = new Path();

        // The arc bounds are raw pixels, not scaled for density. The arc starts at -160 degrees
        // and sweeps 200 degrees clockwise, so it ends at 40 degrees, below the right side.
        _arc.addArc(new RectF(50, 50, 560, 300), -160, 200);

        _paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        _paintText.setStyle(Paint.Style.FILL_AND_STROKE);
        _paintText.setColor(Color.WHITE);
        // The size arrives in SP and is converted here, so the text follows the user's font scale.
        _paintText.setTextSize(spToPx(textSize));
        _paintText.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/CarterOne.ttf"));

    }

    /**
     * This method is call when the View must be draw on the canvas.
     * @param canvas Canvas where the text is going to be drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //draw text on a given path
        canvas.drawTextOnPath(text, _arc, 0, 20, _paintText);
        invalidate();
    }

    /**
     * Convert from SP to PX.
     * @param sp Value in the SP scale.
     * @return Value in the PX scale.
     */
    private int spToPx(float sp) {
        // The cast truncates to whole pixels; at a scaled density of 2, 14sp gives 28px.
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
