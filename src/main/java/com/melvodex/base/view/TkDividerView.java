/*
 * Paints its whole measured area one solid colour, as either a thin line or a taller block, picked
 * by a type XML attribute. The type sets both the default height and a light/dark colour pair.
 * Each draw picks the colour from the current theme, so a theme change shows on the next redraw
 * without resetting any colour.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;

public class TkDividerView extends View {
    /**
     * Stays 0 when no attributes are given, and 0 goes down the same path as TYPE_LINE.
     */
    private int dividerType;
    private Context mContext;
    private static final int DEFAULT_RECT_HEIGHT_DP = 12;
    private static final int DEFAULT_LINE_HEIGHT_PX = 1;
    /**
     * Only TYPE_RECT is tested; any other value gets the line colours and the line height.
     */
    private static final int TYPE_LINE = 1;
    private static final int TYPE_RECT = 2;

    private int lightColor,darkColor;
    private Paint mPaint;

    public TkDividerView(Context context) {
        super(context);
        mContext = context;
        initView(null);
    }

    public TkDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public TkDividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }


    private void initCustomAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TkDividerView);
        dividerType = a.getInt(R.styleable.TkDividerView_type, TYPE_LINE);

        // A TypedArray has to be recycled once its values are read.
        a.recycle();
    }

    private void initView(AttributeSet attrs) {
        initCustomAttrs(mContext, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour pair is fixed here from the type; the setters below can replace it later.
        if(dividerType == TYPE_RECT){
            lightColor = ResUtil.getColor(mContext,R.color.background_gray_l);
            darkColor = ResUtil.getColor(mContext,R.color.background_gray_d);
        }else{
            lightColor = ResUtil.getColor(mContext,R.color.grey_dcdc);
            darkColor = ResUtil.getColor(mContext,R.color.background_black_3e);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reading the theme on each draw means setThemeColor values and theme changes take effect
        // at the next redraw.
        mPaint.setColor(AppUtils.isLightTheme(mContext) ? lightColor : darkColor);
        canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(),mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the height spec is EXACTLY, the height becomes the default: 12 dp for a block (36
        // px at density 3) or 1 px for a line. The width always comes from the spec size.
        if(widthModel != MeasureSpec.EXACTLY){
            newHeight = dividerType == TYPE_RECT ? DensityUtil.dip2px(mContext, DEFAULT_RECT_HEIGHT_DP) : DEFAULT_LINE_HEIGHT_PX;
        }

        setMeasuredDimension(width,newHeight);
    }

    /**
     * This does not invalidate the view, so the new colours appear at the next draw.
     */
    public void setThemeColor(int lightColor, int darkColor) {
        this.lightColor = lightColor;
        this.darkColor = darkColor;
    }

    public void setThemeColorRes(int lightColorRes, int darkColorRes) {
        this.lightColor = ResUtil.getColor(mContext,lightColorRes);
        this.darkColor = ResUtil.getColor(mContext,darkColorRes);
    }

}
