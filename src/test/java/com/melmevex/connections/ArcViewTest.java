/*
 * Checks that ArcView draws its text with drawTextOnPath. A Canvas subclass records the text, path
 * and paint of that call, and the test asserts the text, a non-empty path, the font size and the
 * CarterOne font asset.
 */
package com.melmevex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.melmevex.connections.customviews.ArcView;

import org.junit.Test;

public class ArcViewTest extends AppTestBase {

    @Test
    public void drawsItsTextAlongTheArcInCarterOne() {
        Object[] drawn = new Object[3];
        Canvas canvas = new Canvas() {
            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                drawn[0] = text;
                drawn[1] = path;
                drawn[2] = paint;
            }
        };
        new ArcView(context(), "Connections", 24).draw(canvas);

        assertEquals("Connections", drawn[0]);
        assertFalse("along the arc", ((Path) drawn[1]).isEmpty());
        // 24 sp becomes pixels through scaledDensity; the 1-pixel tolerance covers rounding.
        assertEquals(24f * context().getResources().getDisplayMetrics().scaledDensity, ((Paint) drawn[2]).getTextSize(), 1f);
        assertEquals("fonts/CarterOne.ttf", shadowOf(((Paint) drawn[2]).getTypeface()).getFontDescription().getFamilyName());
    }
}
