/*
 * An ImageView whose measured height follows its drawable's aspect ratio at the width it is given,
 * falling back to normal measuring when there is no drawable or no intrinsic width.
 */
package com.app.sas.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRationImageView extends ImageView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // Height follows the drawable's aspect ratio at the measured width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int intrinsicWidth = d.getIntrinsicWidth();
            if(intrinsicWidth > 0) {
                // Uses integer math, which truncates: a 200 by 100 drawable at width 450 gives 100
                // * 450 / 200 = 225, and the height spec is ignored. Drawables with no intrinsic
                // width report -1 or 0 and skip this step, which also avoids dividing by zero.
                int height = d.getIntrinsicHeight() * width / intrinsicWidth;
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AspectRationImageView(Context context) {
        super(context);
    }

    public AspectRationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRationImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }
}
