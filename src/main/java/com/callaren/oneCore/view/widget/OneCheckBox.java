/*
 * Custom view that draws an 18dp rounded box at its top-left, a tick inside the box when checked,
 * and one line of text to the right. The constructor finds attribute ids by name at runtime and
 * compares each entry of the AttributeSet against them, then builds three paints from the values
 * it read. onMeasure sizes the view from the box, the gap and the measured text, and onDraw paints
 * using the same cached text metrics. A click toggles the checked state. Colour setters only
 * redraw, while setText and setTextSize also relayout.
 */
package com.callaren.oneCore.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.callaren.oneCore.utils.res.ResourceUtils;

/**
 * 功能：圆角矩形空心框，选中时在外框内画一个勾；右侧可放可动态赋值的一行文本。
 */
public class OneCheckBox extends View {

    /* ------------------------------------------------- 属性 ------------------------------------------------- */
    private int boxColor;   // 边框颜色
    private int tickColor;  // √ 颜色
    private String text = "";    // 右侧文本
    private float textSize;  // 文本大小
    private int textColor; // 文本颜色
    private float textGap;   // 文本距边框间距
    /* ------------------------------------------------- 内部绘图对象 ------------------------------------------------- */
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These two objects are reused on every draw, so onDraw allocates nothing.
     */
    private final RectF boxRect = new RectF();
    private final Path tickPath = new Path();
    /**
     * The text's full line height and its width. Both are refreshed whenever the text or text size
     * changes, and both are read by onMeasure and onDraw.
     */
    private float textHeight;
    private float textWidth;

    private boolean checked = false;

    public OneCheckBox(Context context) {
        this(context, null);
    }

    public OneCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initPaints();
        // Without clickable, touches would not reach performClick, which is what toggles the box.
        setClickable(true);
    }

    /* ------------------------------------------------- 绘图 ------------------------------------------------- */
    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 18dp gives
        // 49.5 + 0.5 = 50px.
        return (int) (dp * getResources().getDisplayMetrics().density + .5f);
    }

    /* ------------------------------------------------- 属性初始化 ------------------------------------------------- */
    private void initAttrs(Context context, AttributeSet attrs) {
        // In the layout editor, lookup by name is skipped and fixed defaults are used instead,
        // while text stays empty.
        if (isInEditMode()) {
            boxColor = Color.parseColor("#FFBF00");
            tickColor = Color.parseColor("#FFBF00");
            textSize = dp2px(14f);
            textColor = Color.parseColor("#FF333333");
            textGap = dp2px(8f);
        } else {
            // Attribute ids are looked up by name at runtime rather than read from a styleable
            // array. Each lookup gives 0 when the name is not defined.
            int boxColorAttr = ResourceUtils.getResource(context, "OneCheckBox_boxColor", "attr");
            int tickColorAttr = ResourceUtils.getResource(context, "OneCheckBox_tickColor", "attr");
            int textAttr = ResourceUtils.getResource(context, "OneCheckBox_text", "attr");
            int textSizeAttr = ResourceUtils.getResource(context, "OneCheckBox_textSize", "attr");
            int textColorAttr = ResourceUtils.getResource(context, "OneCheckBox_textColor", "attr");
            int textGapetAttr = ResourceUtils.getResource(context, "OneCheckBox_textGap", "attr");
            if (attrs != null) {
                // The fallback values apply only when an attribute is present but fails to parse.
                // An attribute missing from the XML leaves its field at the Java default of 0, for
                // example a transparent box and a zero text size.
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    final int attrId = attrs.getAttributeNameResource(i);
                    // The raw string is read, so a resource reference shows up as @ followed by
                    // the decimal resource id, and the branches below parse that form themselves.
                    final String value = attrs.getAttributeValue(i);
                    if (attrId == boxColorAttr) {
                        boxColor = parseColorAttr(context, value, Color.parseColor("#FFBF00"));
                    } else if (attrId == tickColorAttr) {
                        tickColor = parseColorAttr(context, value, Color.parseColor("#FFBF00"));
                    } else if (attrId == textAttr) {
                        text = value;
                        if (text != null && text.startsWith("@")) { // @ 开头为字符串资源引用
                            // The digits after @ are parsed as the id, and the string resource is
                            // loaded with it.
                            text = context.getString(Integer.parseInt(text.substring(1)));
                        }
                    } else if (attrId == textSizeAttr) {
                        // Dimensions are always converted as dp, even when the value is given in
                        // sp.
                        textSize = parseDimensionAttr(context, value, dp2px(14f));
                    } else if (attrId == textColorAttr) {
                        textColor = parseColorAttr(context, value, Color.parseColor("#FF333333"));
                    } else if (attrId == textGapetAttr) {
                        textGap = parseDimensionAttr(context, value, dp2px(8f));
                    }
                }
            }
            System.out.println("输出内容：" + text);
        }
    }

    /* ------------------------------------------------- 画笔初始化 ------------------------------------------------- */
    private void initPaints() {
        // 空框
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(boxColor);
        boxPaint.setStrokeWidth(dp2px(2f));

        // √
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(dp2px(2.5f));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);

        // 文本
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The full line height from top to bottom, used both for vertical centring and for the
        // measured height.
        textHeight = fm.bottom - fm.top;
        // Null text measures as zero width, and onDraw draws it as an empty string.
        textWidth = text == null ? 0 : textPaint.measureText(text);
    }

    /* ------------------------------------------------- 工具方法 ------------------------------------------------- */
    // 解析颜色属性（支持#、资源引用、直接值）
    private int parseColorAttr(Context context, String value, int defaultColor) {
        try {
            // Direct colour strings, such as #RRGGBB or a colour name, parse here. Anything else
            // throws and drops into the reference branch.
            return Color.parseColor(value);
        } catch (Exception e) {
            if (value != null && value.startsWith("@")) {
                // getColor resolves the id against the current theme and needs API 23.
                return context.getColor(Integer.parseInt(value.substring(1)));
            }
        }
        // Reached when the value neither parses nor starts with @, which includes null.
        return defaultColor;
    }

    // 解析尺寸属性（去掉 dp、sp 后缀，按 dp 换算为像素）
    private float parseDimensionAttr(Context context, String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        // Removes the dip, sp and dp suffixes and scales the number as dp, so "14sp" gives 14,
        // which is 28px at density 2. A value in any other unit, such as px, fails to parse and
        // returns the default.
        try {
            // 尝试解析为带单位的尺寸
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Float.parseFloat(value.replace("dip", "").replace("sp", "").replace("dp", "")),
                    context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box geometry is fixed in dp and anchored at the top-left, ignoring the view's height
        // and padding; only the text is centred vertically.
        int side = dp2px(18f);
        int boxPadVer = dp2px(2f);
        int boxPadHor = dp2px(2f);
        final float midX = side / 2f;
        final float midY = side / 2f;

        // 边框
        boxRect.set(boxPadHor, boxPadVer, side - boxPadHor, side - boxPadVer);
        // The box is inset 2dp inside each side of the 18dp square, leaving 14dp, and is drawn
        // with 2dp corner radii.
        canvas.drawRoundRect(boxRect, dp2px(2f), dp2px(2f), boxPaint);

        // √
        if (checked) {
            float pad = dp2px(5f);
            tickPath.reset();
            // The tick runs from the left middle down to near the bottom, then up to the top
            // right. At density 1, with side 18 and pad 5, the points are (5,9), (7.2,13) and
            // (13,5).
            tickPath.moveTo(pad, midY);
            tickPath.lineTo(midX * 0.8f, side - pad);
            tickPath.lineTo(side - pad, pad);
            canvas.drawPath(tickPath, tickPaint);
        }

        // 文本
        float textY = (getHeight() - textHeight) / 2f - textPaint.getFontMetrics().top;
        // The text starts after the whole 18dp square plus the gap.
        canvas.drawText(text == null ? "" : text, side + textGap, textY, textPaint);
    }

    /* ------------------------------------------------- 尺寸测量 ------------------------------------------------- */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = dp2px(18f);
        // The measure specs are not read. Width is box plus gap plus text width, for example 18 +
        // 8 + 60 = 86px at density 1, and height is the larger of the box and the text line.
        int wantW = (int) (side + textGap + textWidth);
        int wantH = Math.max(side, (int) textHeight);
        setMeasuredDimension(wantW, wantH);
    }

    @Override
    public boolean performClick() {
        // Toggling before super means any click listener already sees the new state.
        toggle();
        return super.performClick();
    }

    /** 动态设置边框颜色 */
    public void setBoxColor(int color) {
        this.boxColor = color;
        boxPaint.setColor(color);
        // A colour change keeps the view's size, so a redraw is enough.
        invalidate();
    }

    /* ------------------------------------------------- 交互 ------------------------------------------------- */
    /** 设置选中状态 */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** 动态设置文本 */
    public void setText(String text) {
        this.text = text;
        textWidth = text == null ? 0 : textPaint.measureText(text);
        requestLayout();   // 文本宽度变化，需要重新布局
    }

    /** 动态设置文本颜色 */
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    /** 动态设置文本大小（px） */
    public void setTextSize(float sizePx) {
        this.textSize = sizePx;
        textPaint.setTextSize(sizePx);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        textWidth = text == null ? 0 : textPaint.measureText(text);
        // Both text metrics depend on the size, so they are recomputed and the view is measured
        // again.
        requestLayout();
    }

    /** 动态设置 √ 颜色 */
    public void setTickColor(int color) {
        this.tickColor = color;
        tickPaint.setColor(color);
        invalidate();
    }

    /** 切换选中状态 */
    public void toggle() {
        // This goes through setChecked, so the redraw request also happens here.
        setChecked(!checked);
    }
}
