/*
 * A finger-drawing view that paints red, 8-pixel-wide round-capped strokes into an off-screen
 * bitmap the size of the display. onDraw copies that bitmap to the screen. A touch-down draws a
 * dot, and each move draws a segment from the last recorded point, which every event then updates.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DrawView extends View {
    int bgColor = Color.WHITE;
    float x, y;
    private Bitmap bitmap;
    public Paint p;
    public Canvas canvas;

    public DrawView(Context context) {
        super(context);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 display takes about 8.3 MB; strokes
        // beyond these bounds are not kept.
        bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        p = new Paint(Paint.DITHER_FLAG);

        p.setAntiAlias(true);
        p.setColor(Color.RED);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The move case uses x and y from the previous event as the start of its segment.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(x, y, event.getX(), event.getY(), p);
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            canvas.drawPoint(x, y, p);
            invalidate();
        }

        // Recorded after each event so that the next move continues from this point.
        x = event.getX();
        y = event.getY();

        // Returning true consumes ACTION_DOWN, so the view keeps receiving the moves that follow.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
