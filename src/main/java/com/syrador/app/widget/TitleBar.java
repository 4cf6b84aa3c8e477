/*
 * Builds a title bar by inflating a layout holding a left area with an image, a right area with an
 * image and text, and a centred title. It then applies the barTitle, leftSrc, rightSrc, rightText
 * and titleBackground XML attributes. Each constructor reaches initViews, so the child fields are
 * set before any setter or getter is used. Most setters simply forward to one child view.
 */
package com.syrador.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrador.app.R;

/**
 * 顶部 title 控件
 */
public class TitleBar extends RelativeLayout {
    protected RelativeLayout leftLayout;
    protected RelativeLayout rightLayout;
    protected ImageView leftImage;
    protected ImageView rightImage;
    protected TextView title;
    protected TextView rightText;
    protected RelativeLayout root;

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Replaces only the field. The view in the layout stays in place, and later calls such as
     * setRightText(String) act on the view passed here.
     */
    public void setRightText(TextView rightText) {
        this.rightText = rightText;
    }

    /**
     * defStyle is not passed on; delegating to the two-argument constructor still applies the XML
     * attributes.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this view, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);

        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        title = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.right_text);
        root = (RelativeLayout) findViewById(R.id.root);

        applyStyledAttributes(context, attrs);
    }

    private void applyStyledAttributes(Context context, AttributeSet attrs) {
        // Code-created bars pass null here and keep the layout's own defaults.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            String titleStr = a.getString(R.styleable.TitleBar_barTitle);
            // A missing attribute gives null, which TextView shows as empty text; the drawables,
            // by contrast, are applied only when present.
            title.setText(titleStr);

            Drawable leftSrc = a.getDrawable(R.styleable.TitleBar_leftSrc);
            if (null != leftSrc) {
                leftImage.setImageDrawable(leftSrc);
            }

            Drawable rightSrc = a.getDrawable(R.styleable.TitleBar_rightSrc);
            if (null != rightSrc) {
                rightImage.setImageDrawable(rightSrc);
            }
            String rightTextString = a.getString(R.styleable.TitleBar_rightText);
            rightText.setText(rightTextString);

            Drawable background = a.getDrawable(R.styleable.TitleBar_titleBackground);
            if (null != background) {
                root.setBackgroundDrawable(background);
            }
            // Returns the TypedArray for reuse; it must not be read after this call.
            a.recycle();
        }
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int leftLayoutVisibility) {
        leftLayout.setVisibility(leftLayoutVisibility);
    }

    public void setRightLayoutVisibility(int rightLayoutVisibility) {
        rightLayout.setVisibility(rightLayoutVisibility);
    }

    public void setRightTextVisibility(int rightTextVisibility) {
        rightText.setVisibility(rightTextVisibility);
    }

    public void setRightImageVisibility(int rightImageVisibility) {
        rightImage.setVisibility(rightImageVisibility);
    }

    public void setRightText(String rightTextStr) {
        rightText.setText(rightTextStr);
    }

    public void setTitle(String txt) {
        title.setText(txt);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    /**
     * Like setRightText(TextView), this replaces the field only and leaves the view in the layout
     * untouched.
     */
    public void setLeftImage(ImageView leftImage) {
        this.leftImage = leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public void setRightImage(ImageView rightImage) {
        this.rightImage = rightImage;
    }

}
