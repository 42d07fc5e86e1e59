/*
 * Dialog with a list of price inputs and two buttons, used either to set a listing price or to
 * change one, depending on type. onCreate inflates the layout, binds the buttons in initView, then
 * builds the rows in initDatas. That order matters because initDatas adds rows to mLayoutContent
 * and sets the right button's listener, and both views are looked up in initView. Neither button
 * dismisses the dialog by itself, so the caller's listeners decide that.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.BaseBean;
import net.ralroren.base.app.BaseDialog;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;

public class TaskModifyPriceDialog extends BaseDialog {

    /**
     * TYPE_GROUNDING hides each row's status and labels the field as a set price. Every other
     * value, including the 0 left by the one-argument constructor, shows the status and labels the
     * field as a price change.
     */
    public static final int TYPE_GROUNDING = 1;
    public static final int TYPE_MODIFY_PRICE = 2;

    private int type;

    private LinearLayout mLayoutContent;
    private TextView mTvSubmitLeft;
    private TextView mTvSubmitRight;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String leftBtnText;
    private String rightBtnText;

    /**
     * The left listener is attached to its button as given. The right one is called only after the
     * price loop in initDatas.
     */
    public TaskModifyPriceDialog(Context context, int type, String leftBtnText, String rightBtnText, View.OnClickListener leftClickListener
            , View.OnClickListener rightClickListener) {
        super(context);

        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
        this.type = type;
    }

    public TaskModifyPriceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_modify_price);
        initView();
        initDatas();
    }

    private void initView() {
        mTvSubmitLeft = (TextView) findViewById(R.id.tv_submit_left);
        mTvSubmitRight = (TextView) findViewById(R.id.tv_submit_right);

        mTvSubmitLeft.setText(StringUtil.empty(leftBtnText));
        mTvSubmitRight.setText(StringUtil.empty(rightBtnText));
        mTvSubmitLeft.setOnClickListener(leftClickListener);

        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
    }

    private void initDatas() {
        // Ten rows are generated, one per BaseBean, and the beans carry no data into the rows.
        List<BaseBean> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(new BaseBean());
        }

        // Clearing first keeps the container holding only the rows built here.
        mLayoutContent.removeAllViews();
        // Collected in row order so the right button can read every price field.
        final List<EditText> editTexts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_product_modify_price, null);
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
            TextView tvPriceType = (TextView) view.findViewById(R.id.tv_price_type);
            EditText edPrice = (EditText) view.findViewById(R.id.ed_price);
            ViewUtil.setPricePoint(edPrice);
            tvStatus.setVisibility(type == TYPE_GROUNDING ? View.GONE : View.VISIBLE);
            tvPriceType.setText(type == TYPE_GROUNDING ? "定价 ¥ " : "调价 ¥ ");
            editTexts.add(edPrice);
            mLayoutContent.addView(view);
        }

        mTvSubmitRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EditText editText : editTexts) {
                    String price = editText.getText().toString();
                    // A value ending in a dot is completed with a zero before it is logged, so
                    // "12." becomes "12.0".
                    if(price.endsWith(".")){
                        price+="0";
                    }
                    MyLog.d("edittext: "+ price);
                }
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
    }
}
