/*
 * Draws text with an outline by pairing the view with a second TextView whose paint uses STROKE
 * style. Layout params, measure and layout calls and the text are copied to that inner view so
 * both occupy the same box. onDraw paints the outlined copy first and the normal filled text over
 * it. The outline colour comes from an app colour resource named strokeColor and can be replaced
 * later.
 */
package com.quavalin.cs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    /**
     * Never added as a child view; it is sized, laid out and drawn only through the calls this
     * class makes on it.
     */
    private TextView borderText;
    private             int strokeColor;

    /**
     * Stroke width in pixels, applied to the outline paint in init and by setStrokeWidth.
     */
    private int         strokeWidth  =  4;    // 描边宽度

    /**
     * Each constructor builds borderText with the same arguments before init, because init reads
     * and changes borderText's paint.
     */
    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(strokeWidth);
        tp1.setStyle(Paint.Style.STROKE);
        // getIdentifier returns 0 when no such colour exists, and getColor(0) then throws
        // Resources.NotFoundException, so the app must define a colour named strokeColor.
        int colorId = getResources().getIdentifier("strokeColor", "color", context.getPackageName());
        strokeColor = getResources().getColor(colorId);
        borderText.setTextColor(strokeColor);
        // Gravity is copied once here; later setGravity calls on this view do not reach
        // borderText.
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        CharSequence tt = borderText.getText();
        // Content is compared with equals; on a change the outline copy is updated and a redraw is
        // posted.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so the outline text wraps exactly like the filled text.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas c)
    {
        // This compares references, so setText runs whenever the two CharSequence objects differ,
        // even with equal content.
        if (borderText.getText() != this.getText())
        {
            borderText.setText(this.getText());
        }
        // Outline first, fill second: the fill covers the inner half of the stroke, leaving only a
        // rim around each glyph.
        borderText.draw(c);
        super.onDraw(c);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        borderText.setTextColor(strokeColor);
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The stroke is centred on the glyph edge, so a width of 4 px shows about 2 px outside the
     * filled text.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        borderText.getPaint().setStrokeWidth(strokeWidth);
        invalidate();
    }
}
