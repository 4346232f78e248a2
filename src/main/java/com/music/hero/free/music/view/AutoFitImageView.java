/*
 * Scales an ImageView's measured size against a 360x640 dp reference screen, with optional caps on
 * the scale read from XML attributes. The constructor reads the flags and limits, then computes
 * widthScale and heightScale through clampRatio. onMeasure applies those scales only to exactly
 * sized dimensions. fitMode 1 or 2 scales both sides by one factor and keeps the aspect ratio.
 * Otherwise fitWidth and fitHeight scale each side on its own.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;
import com.music.hero.free.music.R;

/**
 * 自适应的ImageView
 */
public class AutoFitImageView extends AppCompatImageView {
    /** 定宽适配 */
    public boolean fitWidth;
    /** 定高适配 */
    public boolean fitHeight;
    /** 自适应模式 ， 1：按宽度缩放并保持长宽比例 2：按高度缩放并保持长宽比例*/
    public int fitMode;
    /** 图片size 缩放比例 */
    public float widthScale, heightScale;

    /** 缩放比例的最大值，大于0且不小于minRatio时有效 */
    public float maxRatio;
    /** 缩放比例的最小值，大于0且不大于maxRatio时有效 */
    public float minRatio;

    /**
     * A bound applies only when it is positive and maxRatio >= minRatio; e.g. max 1.2, min 0.8
     * turns 1.5 into 1.2, but max 0 with min 0.8 applies neither bound.
     */
    public final float clampRatio(float ratio){
        if(maxRatio > 0 && maxRatio >= minRatio) {//有设定最大值
            ratio = Math.min(ratio,maxRatio);
        }
        if(minRatio > 0 && maxRatio >= minRatio){//有设定最小值
            ratio = Math.max(ratio,minRatio);
        }
        return ratio;
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView);
        fitWidth = attributes.getBoolean(R.styleable.AutoFitImageView_autoFitScaleWidth, false);
        fitHeight = attributes.getBoolean(R.styleable.AutoFitImageView_autoFitScaleHeight, false);
        fitMode = attributes.getInt(R.styleable.AutoFitImageView_autoFitMode, 0);
        maxRatio = attributes.getFloat(R.styleable.AutoFitImageView_autoFitMaxRatio, 0);
        minRatio = attributes.getFloat(R.styleable.AutoFitImageView_autoFitMinRatio, 0);
        attributes.recycle();

        // 以360x640dp为基准屏幕尺寸计算缩放比例
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These lines read maxRatio and minRatio through clampRatio, so they must follow the
        // attribute reads; e.g. 1080 px at density 3 gives (360 + 0.5) / 360 ≈ 1.0014.
        widthScale = clampRatio((dm.widthPixels/dm.density + 0.5f)/360.0f);
        heightScale = clampRatio((dm.heightPixels/dm.density + 0.5f)/640.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        // Both sides get widthScale here, because height is heightSize/widthSize times the scaled
        // width; e.g. 300x150 with scale 1.2 measures 360x180.
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 1){
            //按宽度缩放，宽高比例不变
            width = (int) (widthScale * widthSize);
            height = (int) (1.0f * heightSize/widthSize * width);
        }else if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode ==2){
            //按高度缩放，宽高比例不变
            height = (int) (heightScale * heightSize);
            width = (int) (1.0f * widthSize/heightSize * height);
        }else{
            //AT_MOST 子view额大小最多是多少   不能超过父view
            //EXACTLY 父容器已经为子视图指定了大小,子视图最大就是这么大
            //UNSPECIFIED 父容器对于孩子么有限制，孩子么有限制，有多大给多大
            if(widthMode == MeasureSpec.EXACTLY && fitWidth){
                width = (int) (widthScale * widthSize);
            }else{
                width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
            }

            if(heightMode == MeasureSpec.EXACTLY && fitHeight){
                height = (int) (heightScale * heightSize);
            }else{
                height = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
            }
        }
        setMeasuredDimension(width,height);
    }
}
