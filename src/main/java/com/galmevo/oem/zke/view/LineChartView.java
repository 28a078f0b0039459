/*
 * Draws a line chart in onDraw from the fields the setters change, and each setter asks for a
 * redraw. The plot area leaves room on the left for the maximum's number, two text lines above for
 * the title and one below for the labels. Values map linearly from 0 at the bottom to
 * verticalMaxValue at the top. Data points and bottom labels share one slot per index, centered in
 * equal slots across the width, and -1 entries are gaps.
 */
package com.galmevo.oem.zke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineChartView extends View {

    private ArrayList<Integer> dataList = new ArrayList<Integer>();
    private ArrayList<String> bottomTextList = new ArrayList<String>();
    private int lineColor = Color.BLUE;
    private int bottomLineColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private String lineChartDesp = "";
    private int verticalMaxValue = 100;
    private int verticalOneGrid = 50;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dp;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * dp);
    }

    public void setDataList(ArrayList<Integer> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setBottomLineColor(int color) {
        bottomLineColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setLineChartDesp(String desp) {
        lineChartDesp = desp;
        invalidate();
    }

    public void setVerticalMaxValue(int max) {
        verticalMaxValue = max;
        invalidate();
    }

    public void setVerticalOneGrid(int grid) {
        verticalOneGrid = grid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textH = paint.getTextSize();
        // Measures the maximum's text, taken as the widest axis number, plus a gap.
        float left = paint.measureText(String.valueOf(verticalMaxValue)) + 8 * dp;
        float right = getWidth() - 4 * dp;
        float top = textH * 2 + 4 * dp;
        float bottom = getHeight() - textH - 8 * dp;
        // Pixels per unit. Example with a density of 1: textH is 11 and top is 26. A height of 235
        // gives bottom 216, so with max 100 the scale is 1.9 and a value of 50 sits at 216 - 95 =
        // 121.
        float scale = (bottom - top) / verticalMaxValue;

        // 标题
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(lineChartDesp, 4 * dp, textH + 2 * dp, paint);

        // 横线及其数值
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStrokeWidth(1 * dp);
        // Lines fall at multiples of the grid step up to the maximum; with max 100 and step 30
        // they are at 0, 30, 60 and 90, and none at the top.
        for (int v = 0; v <= verticalMaxValue; v += verticalOneGrid) {
            float y = bottom - v * scale;
            paint.setColor(bottomLineColor);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(textColor);
            // Right-aligned just left of the plot; adding a third of the text height roughly
            // centers the number on its line.
            canvas.drawText(String.valueOf(v), left - 4 * dp, y + textH / 3, paint);
        }

        // 横轴文字, 隔几个显示一个以免重叠
        int n = Math.max(Math.max(dataList.size(), bottomTextList.size()), 1);
        float step = (right - left) / n;
        paint.setTextAlign(Paint.Align.CENTER);
        if (!bottomTextList.isEmpty()) {
            float labelW = paint.measureText(bottomTextList.get(0)) + 6 * dp;
            // Only the first label is measured and taken as typical. Example: slots 20px wide and
            // a label 45px wide give every = 3, so labels 0, 3, 6 and so on are drawn.
            int every = (int) Math.ceil(labelW / step);
            for (int i = 0; i < bottomTextList.size(); i += every) {
                canvas.drawText(bottomTextList.get(i), left + step * (i + 0.5f), bottom + textH + 4 * dp, paint);
            }
        }

        // 数据点, -1 为无数据; 只在两个有效点之间连线
        paint.setColor(lineColor);
        paint.setStrokeWidth(2 * dp);
        float lastX = 0, lastY = 0;
        boolean hasLast = false;
        for (int i = 0; i < dataList.size(); i++) {
            int value = dataList.get(i);
            // A gap also ends the line, so the next valid point starts a new segment.
            if (value == -1) {
                hasLast = false;
                continue;
            }
            // Same slot center as the label of that index.
            float x = left + step * (i + 0.5f);
            float y = bottom - value * scale;
            canvas.drawCircle(x, y, 3 * dp, paint);
            if (hasLast) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
            hasLast = true;
        }
    }
}
