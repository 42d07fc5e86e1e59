/*
 * A RelativeLayout that inflates its own child views when it is built and keeps references to the
 * left area (image and optional text), the centred title and the right text button. The setters
 * change text, color, click listeners, background and visibility on these views and return the
 * bar, so calls can chain. hideRightTextButton and showRightTextButton return nothing. Both
 * constructors take an AttributeSet and end in the three-argument one, which inflates and then
 * looks up the views.
 */
package net.ralroren.base.utils.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralroren.base.R;

/**
 * 通用标题栏：左侧返回（图片 + 可选文字）、居中标题、右侧文字按钮。
 * 设置方法都返回自身，可以链式调用。
 */
public class TitleBar extends RelativeLayout {

    private LinearLayout mLeftLayout;
    private ImageView mLeftImg;
    private TextView mLeftTv;
    private TextView mTitleTv;
    private TextView mRightTv;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated views under this bar. initView must run after this,
        // or its findViewById calls find nothing.
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this, true);
        initView();
    }

    private void initView() {
        mLeftLayout = (LinearLayout) findViewById(R.id.base_title_left);
        mLeftImg = (ImageView) findViewById(R.id.base_title_left_img);
        mLeftTv = (TextView) findViewById(R.id.base_title_left_text);
        mTitleTv = (TextView) findViewById(R.id.base_title_text);
        mRightTv = (TextView) findViewById(R.id.base_title_right_text);
        // 布局里没给背景时用白底
        if (getBackground() == null) {
            // The superclass constructor has already applied any background from the XML
            // attributes, so this white fill is used only when none was given.
            setBackgroundColor(getResources().getColor(R.color.base_title_bg));
        }
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleTv.setText(title);
        return this;
    }

    /**
     * 标题文字、颜色和点击事件
     */
    public TitleBar setTitleTextButton(CharSequence title, int textColor, View.OnClickListener listener) {
        mTitleTv.setText(title);
        mTitleTv.setTextColor(textColor);
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTitleBarBgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /**
     * 点击左侧关闭页面
     */
    public TitleBar setLeftClickFinish(final Activity activity) {
        // The lambda holds the activity for as long as the listener is set. This listener and the
        // one from setLeftClickListener go on the same view, so the later call replaces the
        // earlier one.
        mLeftLayout.setOnClickListener(v -> activity.finish());
        return this;
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftSideVisible(int visibility) {
        mLeftLayout.setVisibility(visibility);
        return this;
    }

    /**
     * 左侧显示文字；imgRes 为 0 时保留原来的返回图标
     */
    public TitleBar setLeftTextWithImg(CharSequence text, int imgRes) {
        mLeftTv.setText(text);
        // The left text becomes visible whenever this is called, even with empty text.
        mLeftTv.setVisibility(VISIBLE);
        if (imgRes != 0) {
            mLeftImg.setImageResource(imgRes);
        }
        return this;
    }

    public ImageView getLeftImgView() {
        return mLeftImg;
    }

    /**
     * 右侧文字按钮
     */
    public TitleBar setRightTextButton(CharSequence text, View.OnClickListener listener) {
        mRightTv.setText(text);
        // Resource 0 removes any background, including the border from setRightTextAndBgButton.
        // Going back to a plain right button therefore drops the border.
        mRightTv.setBackgroundResource(0);
        mRightTv.setOnClickListener(listener);
        mRightTv.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setRightTextButton(CharSequence text, int textColor, View.OnClickListener listener) {
        setRightTextButton(text, listener);
        mRightTv.setTextColor(textColor);
        return this;
    }

    /**
     * 右侧带边框背景的文字按钮
     */
    public TitleBar setRightTextAndBgButton(CharSequence text, View.OnClickListener listener) {
        // setRightTextButton clears the background, so the border must be set after that call.
        setRightTextButton(text, listener);
        mRightTv.setBackgroundResource(R.drawable.base_title_right_btn_bg);
        return this;
    }

    public TitleBar setRightText(CharSequence text) {
        // Only the text changes. A right button that was hidden stays hidden until
        // showRightTextButton is called.
        mRightTv.setText(text);
        return this;
    }

    public TitleBar setRightTextColor(int textColor) {
        mRightTv.setTextColor(textColor);
        return this;
    }

    public void hideRightTextButton() {
        mRightTv.setVisibility(GONE);
    }

    public void showRightTextButton() {
        mRightTv.setVisibility(VISIBLE);
    }
}
