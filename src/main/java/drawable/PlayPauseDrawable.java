/*
 * Draws a white play triangle or two pause bars into the middle third of its bounds, chosen by the
 * playing flag. The show methods set the flag and invalidate the drawable, so draw runs again with
 * the new glyph.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Play/pause button icon: the pause glyph while playing, the play glyph while paused.
 */
public class PlayPauseDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public boolean playing;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
    }

    /**
     * Playing: shows the pause glyph. The flag asks for the change without animation; the glyph
     * changes at once either way.
     */
    public void showPlaying(boolean immediate) {
        playing = true;
        invalidateSelf();
    }

    /**
     * Alias of showPlaying, so it too shows the pause bars.
     */
    public void showPause(boolean immediate) {
        showPlaying(immediate);
    }

    /**
     * Paused: shows the play glyph.
     */
    public void showPaused(boolean immediate) {
        playing = false;
        invalidateSelf();
    }

    public void showPlay(boolean immediate) {
        showPaused(immediate);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Example: bounds 0,0,90,90 give w = h = 30 and l = t = 30. The pause bars then span x
        // 30–40 and 50–60 over y 30–60, and the triangle's points are (30,30), (60,45) and
        // (30,60).
        float w = b.width() / 3f, h = b.height() / 3f, l = b.left + w, t = b.top + h;
        // The path is one shared object, so it is reset before each draw.
        path.reset();
        if (playing) {
            path.addRect(l, t, l + w / 3f, t + h, Path.Direction.CW);
            path.addRect(l + w * 2f / 3f, t, l + w, t + h, Path.Direction.CW);
        } else {
            path.moveTo(l, t);
            path.lineTo(l + w, t + h / 2f);
            path.lineTo(l, t + h);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because anti-aliased edges and setAlpha leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
