/*
 * Picks four characters once, when the view is built, and keeps them for the view's whole life.
 * onDraw chooses new colours, heights and noise lines each time it runs, so the picture can change
 * while the code stays the same. A form checks what the user typed with isEqualsIgnoreCase.
 */
package com.torvolin.sample.fuguizhuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A picture code: four random letters and digits drawn over a few lines, which a form compares
 * with what the user typed.
 */
public class VerifyCode extends View {
    // Letters and digits that are easy to tell apart
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String code;

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // The code never changes after this; a new code needs a new view.
        code = builder.toString();
    }

    private int randomColor() {
        // Each channel stays below 160, which keeps the text and lines dark enough to read on the
        // light background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 239, 241));
        // The width is split into code length + 1 steps. At 250 px a step is 50 px, so characters
        // start at 25, 75, 125 and 175, with spare room on the right.
        float step = getWidth() / (code.length() + 1f);
        paint.setTextSize(getHeight() * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // The baseline falls between 60% and 80% of the height, so each character sits at its
            // own random height.
            canvas.drawText(code.substring(i, i + 1), step * (i + 0.5f), getHeight() * (0.6f + random.nextFloat() * 0.2f), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            // The + 1 keeps the bound positive when the height is 0, since nextInt(0) throws. It
            // also lets a line end touch the bottom edge.
            canvas.drawLine(0, random.nextInt(getHeight() + 1), getWidth(), random.nextInt(getHeight() + 1), paint);
        }
    }

    public boolean isEqualsIgnoreCase(String input) {
        // A null input gives false, and so does any length other than four.
        return code.equalsIgnoreCase(input);
    }
}
