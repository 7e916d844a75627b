/*
 * Draws one or more series as straight lines or smooth curves over a horizontal grid, and lets the
 * user tap a column to show every series' value there. Callers configure it with the setters, each
 * of which invalidates, and feed data through LineBuilder.build, which calls setLines and clears
 * the selection. onDraw stores the plot's left edge and slot width in mLeft and mSlotWidth; x()
 * and onTouchEvent both read them, so hit-testing follows the most recent draw. Series k scales
 * against mYMax[k], or against the last entry when the array is shorter.
 */
package com.cyretor.base.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.pelnetro.minielectric.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：一条或多条线（第二条线可用右侧坐标轴），点击某点显示该点各线数值并回调 GraphListener
 */
public class LineGraph extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Pixels per dp; every margin, stroke width and radius is scaled by it.
     */
    private final float mDensity;

    private boolean mLineForm;
    private boolean mCoverLine;
    /**
     * Units appended to hint values, indexed by series. The last entry is reused for any extra
     * series.
     */
    private String[] mHintUnits = {""};
    private int mYCount = 5;
    /**
     * Entry 0 labels the left axis and entry 1 the right axis. Series k scales against entry
     * min(k, length-1).
     */
    private float[] mYMax = {100f};
    private GraphListener mListener;
    private List<List<GraphUnit>> mLines = new ArrayList<>();
    private List<int[]> mColors = new ArrayList<>();
    private boolean mShowValues;
    /**
     * Index of the tapped column, or -1 when none is selected. setLines resets it.
     */
    private int mSelected = -1;
    /**
     * Written by onDraw and read by x() and onTouchEvent. Both fields stay 0 until the first draw.
     */
    private float mLeft;
    private float mSlotWidth;

    public LineGraph(Context context) {
        this(context, null);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /** true：折线；false：平滑曲线 */
    public void setLineForm(boolean lineForm) {
        mLineForm = lineForm;
        invalidate();
    }

    /** 是否填充线下方区域 */
    public void setCoverLine(boolean coverLine) {
        mCoverLine = coverLine;
        invalidate();
    }

    public boolean isCoverLine() {
        return mCoverLine;
    }

    /** 每条线提示数值的单位，依线的顺序；少于线数时沿用最后一个 */
    public void setHintTextUnits(String... units) {
        // An empty call falls back to one empty unit, so indexing with min(k, length-1) never hits
        // an empty array.
        mHintUnits = units.length == 0 ? new String[]{""} : units;
        invalidate();
    }

    /** 纵轴等分数及各坐标轴的最大值：一个值时所有线共用左轴，两个值时第二条线起用右轴 */
    public void setYValue(int count, float... max) {
        // At least one division, so the grid loop never divides by zero.
        mYCount = Math.max(count, 1);
        // Same fallback as the units: an empty call keeps a single maximum of 100.
        mYMax = max.length == 0 ? new float[]{100f} : max;
        invalidate();
    }

    public void setGraphListener(GraphListener listener) {
        mListener = listener;
    }

    /**
     * Private, so it is reached only through LineBuilder.build. The lists are stored as given, not
     * copied, so later changes to them show up on the next draw.
     */
    private void setLines(List<List<GraphUnit>> lines, List<int[]> colors, boolean showValues) {
        mLines = lines;
        mColors = colors;
        mShowValues = showValues;
        mSelected = -1;
        invalidate();
    }

    /**
     * The column count is the length of the longest series, and shorter series simply stop early.
     * For example, sizes 5 and 3 give 5 columns.
     */
    private int pointCount() {
        int count = 0;
        for (List<GraphUnit> line : mLines) {
            count = Math.max(count, line.size());
        }
        return count;
    }

    /**
     * A non-positive maximum falls back to 1, so y() never divides by zero or by a negative value.
     */
    private float axisMax(int line) {
        float max = mYMax[Math.min(line, mYMax.length - 1)];
        return max > 0 ? max : 1f;
    }

    /**
     * Takes the first colour of the series' array. A missing, null or empty entry falls back to
     * base_state_normal.
     */
    private int lineColor(int line) {
        if (line < mColors.size() && mColors.get(line) != null && mColors.get(line).length > 0) {
            return mColors.get(line)[0];
        }
        return getResources().getColor(R.color.base_state_normal);
    }

    /**
     * Going through Float.toString makes the decimal the float's printed form. The value is then
     * rounded half-up and trailing zeros are dropped. For example, 2.456 with scale 2 gives 2.46,
     * and 100.0 with scale 1 gives 100.
     */
    private static String format(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pointCount();
        // The left margin fits the top left-axis label, which is the maximum formatted, plus an
        // 8dp gap.
        float labelWidth = mTextPaint.measureText(format(mYMax[0], 1)) + 8 * mDensity;
        // The right margin fits the right-axis label when two maxima exist, and is otherwise a
        // fixed 16dp.
        float rightWidth = mYMax.length > 1 ? mTextPaint.measureText(format(mYMax[1], 1)) + 8 * mDensity : 16 * mDensity;
        mLeft = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight() - rightWidth;
        // 28dp above the plot leaves room for the hint box, drawn from padding-top + 2dp to +
        // 22dp. The 20dp below the plot holds the x labels.
        float top = getPaddingTop() + 28 * mDensity;
        float bottom = getHeight() - getPaddingBottom() - 20 * mDensity;
        float chartHeight = bottom - top;
        // Each point sits at the centre of an equal slot. For example, a 300 px plot with 5 points
        // gives 60 px slots, and x(0) is mLeft + 30.
        mSlotWidth = count == 0 ? 0 : (right - mLeft) / count;

        // 网格与纵轴刻度
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mDensity / 2);
        mLinePaint.setColor(getResources().getColor(R.color.base_chart_grid));
        mTextPaint.setColor(getResources().getColor(R.color.base_chart_text));
        for (int j = 0; j <= mYCount; j++) {
            // Grid lines run from the bottom (j = 0) to the top. With max 100 and 5 divisions the
            // labels read 0, 20, 40, 60, 80, 100.
            float y = bottom - chartHeight * j / mYCount;
            canvas.drawLine(mLeft, y, right, y, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(mYMax[0] * j / mYCount, 1), mLeft - 4 * mDensity, y + 4 * mDensity, mTextPaint);
            if (mYMax.length > 1) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(mYMax[1] * j / mYCount, 1), right + 4 * mDensity, y + 4 * mDensity, mTextPaint);
            }
        }
        // With no data only the grid is drawn. mSlotWidth stays 0, so onTouchEvent ignores taps.
        if (count == 0) {
            return;
        }

        // 横轴标签：取第一条有标签的线
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Each column's label comes from the first series that has a non-empty label at that
        // index.
        for (int i = 0; i < count; i++) {
            for (List<GraphUnit> line : mLines) {
                if (i < line.size() && line.get(i).getLabel() != null && !line.get(i).getLabel().isEmpty()) {
                    canvas.drawText(line.get(i).getLabel(), x(i), bottom + 14 * mDensity, mTextPaint);
                    break;
                }
            }
        }

        // 各条线
        for (int k = 0; k < mLines.size(); k++) {
            List<GraphUnit> line = mLines.get(k);
            if (line.isEmpty()) {
                continue;
            }
            int color = lineColor(k);
            // mPath is reused for each series, so it must be reset before the first moveTo.
            mPath.reset();
            for (int i = 0; i < line.size(); i++) {
                float x = x(i);
                float y = y(line.get(i).getValue(), k, top, bottom);
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else if (mLineForm) {
                    mPath.lineTo(x, y);
                } else {
                    // In smooth mode both control points sit at the horizontal midpoint, one at
                    // the previous height and one at the current. This gives an S-shaped join that
                    // is level at each point.
                    float prevX = x(i - 1);
                    float prevY = y(line.get(i - 1).getValue(), k, top, bottom);
                    float midX = (prevX + x) / 2;
                    mPath.cubicTo(midX, prevY, midX, y, x, y);
                }
            }
            if (mCoverLine) {
                // The fill uses a copy closed down to the bottom line, so the stroked path stays
                // open.
                Path cover = new Path(mPath);
                cover.lineTo(x(line.size() - 1), bottom);
                cover.lineTo(x(0), bottom);
                cover.close();
                mLinePaint.setStyle(Paint.Style.FILL);
                // Same hue at alpha 48 of 255, for a light fill under the line.
                mLinePaint.setColor(Color.argb(48, Color.red(color), Color.green(color), Color.blue(color)));
                canvas.drawPath(cover, mLinePaint);
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(2 * mDensity);
            mLinePaint.setColor(color);
            canvas.drawPath(mPath, mLinePaint);
            mLinePaint.setStyle(Paint.Style.FILL);
            mTextPaint.setColor(color);
            // Dots and value labels are drawn after the stroke, so they sit on top of the line.
            for (int i = 0; i < line.size(); i++) {
                float y = y(line.get(i).getValue(), k, top, bottom);
                canvas.drawCircle(x(i), y, 3 * mDensity, mLinePaint);
                if (mShowValues) {
                    canvas.drawText(format(line.get(i).getValue(), 2), x(i), y - 6 * mDensity, mTextPaint);
                }
            }
        }

        // 选中点的提示
        if (mSelected >= 0 && mSelected < count) {
            float x = x(mSelected);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(mDensity);
            mLinePaint.setColor(getResources().getColor(R.color.base_chart_text));
            canvas.drawLine(x, top, x, bottom, mLinePaint);
            StringBuilder hint = new StringBuilder();
            // Joins each series' value at the column with two spaces and skips series too short to
            // reach it. For example, units "A" and "V" with values 12.5 and 3 give "12.5A  3V".
            for (int k = 0; k < mLines.size(); k++) {
                List<GraphUnit> line = mLines.get(k);
                if (mSelected < line.size()) {
                    if (hint.length() > 0) {
                        hint.append("  ");
                    }
                    hint.append(format(line.get(mSelected).getValue(), 2))
                            .append(mHintUnits[Math.min(k, mHintUnits.length - 1)]);
                }
            }
            float textWidth = mTextPaint.measureText(hint.toString());
            // The box is centred on the column but clamped at the right padding. Math.max is
            // applied last, so the left padding wins when the text is wider than the view.
            float boxLeft = Math.max(getPaddingLeft(), Math.min(x - textWidth / 2 - 6 * mDensity,
                    getWidth() - getPaddingRight() - textWidth - 12 * mDensity));
            mRect.set(boxLeft, getPaddingTop() + 2 * mDensity, boxLeft + textWidth + 12 * mDensity,
                    getPaddingTop() + 22 * mDensity);
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(Color.argb(200, 0, 0, 0));
            canvas.drawRoundRect(mRect, 4 * mDensity, 4 * mDensity, mLinePaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(hint.toString(), mRect.centerX(), mRect.centerY() + 4 * mDensity, mTextPaint);
        }
    }

    private float x(int index) {
        // Slot centre: index 0 lies half a slot to the right of mLeft.
        return mLeft + mSlotWidth * (index + 0.5f);
    }

    private float y(float value, int line, float top, float bottom) {
        // Values are clamped to the range 0 to axis max, so out-of-range points sit on the bottom
        // or top line. For example, 50 on max 100 in a 200 px plot lands 100 px above the bottom.
        float ratio = Math.max(0f, Math.min(value / axisMax(line), 1f));
        return bottom - (bottom - top) * ratio;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = pointCount();
        // Before the first draw, or without data, the slot width is 0, so touches fall through to
        // the default handling.
        if (count == 0 || mSlotWidth <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Selection happens only on finger up. A touch left of the plot or past its right edge
            // gives an out-of-range index, which is clamped into 0..count-1.
            int index = (int) ((event.getX() - mLeft) / mSlotWidth);
            mSelected = Math.max(0, Math.min(index, count - 1));
            invalidate();
            if (mListener != null) {
                mListener.onHintClickListener(mSelected);
            }
            // Lets any attached OnClickListener and accessibility see the tap as a click.
            performClick();
        }
        // Returning true for every event keeps the gesture coming through to ACTION_UP.
        return true;
    }

    /**
     * 组装线数据与颜色后交给 LineGraph 绘制
     */
    public static class LineBuilder {

        /**
         * Series accumulate across addLine calls, while setLineColors replaces all colours at
         * once.
         */
        private final List<List<GraphUnit>> mLines = new ArrayList<>();
        private final List<int[]> mColors = new ArrayList<>();

        public LineBuilder addLine(List<? extends List<GraphUnit>> lines) {
            mLines.addAll(lines);
            return this;
        }

        /** 每条线一组颜色，取第一个作线色 */
        public LineBuilder setLineColors(List<int[]> colors) {
            mColors.clear();
            mColors.addAll(colors);
            return this;
        }

        /** showValues：是否在每个点上方标出数值 */
        public void build(LineGraph graph, boolean showValues) {
            // Hands over the builder's own lists, so the builder and the graph share them after
            // build.
            graph.setLines(mLines, mColors, showValues);
        }
    }
}
