/*
 * EditText that, after its normal drawing, strokes a line in opaque white along its bottom edge to
 * give an underline look.
 */
package com.bellevex.rihaoar.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class BaseEditText extends EditText {

    private Paint paint;

    public BaseEditText(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        // The paint is created once here rather than inside onDraw, so no object is allocated on
        // each frame.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn after super, so it sits on top of the default background. It is drawn
        // 2px above the bottom edge: a 48px-tall view gets y=46.
        super.onDraw(canvas);
        // 底部下划线
        canvas.drawLine(0,getHeight()-2,getWidth()-2,getHeight()-2,paint);
    }


}
