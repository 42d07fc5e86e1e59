/*
 * Dialog that shows photo requirements for a license upload, with a sample thumbnail that opens a
 * large sample image. Type 0 selects the license guidance and images, and any other value selects
 * the permit guidance and images. The permit text differs only by lacking the clause about the
 * national emblem. Views are looked up in initView after setContentView in onCreate, which must
 * come first for findViewById to find them.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import net.ralroren.base.app.BaseDialog;

public class LicenseImagePreDialog extends BaseDialog {

    /**
     * 0 for license and anything else for permit. It is read once, in initView.
     */
    private int type;

    private LinearLayout mLayout;
    private TextView mTvContent;
    private ImageView mIvLicense;
    private TextView mTvClose;
    private ImageView mImageView;
    private ImageView mIvClose;

    public LicenseImagePreDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_license_image_pre);

        initView();
    }

    private void initView() {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mIvLicense = (ImageView) findViewById(R.id.iv_license);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mIvClose= (ImageView) findViewById(R.id.iv_close);

        if(type == 0){
            mTvContent.setText("·照片方向正确，不能颠倒\n" +
                    "·需文字清晰、边框完整、露出国徽\n" +
                    "·复印件需加盖印章\n" +
                    "·特许证件需符合当地政策");
            mImageView.setImageResource(R.drawable.icon_license_image_big);
            mIvLicense.setImageResource(R.drawable.icon_license_image);
        }
        else {
            mTvContent.setText("·照片方向正确，不能颠倒\n" +
                    "·需文字清晰、边框完整\n" +
                    "·复印件需加盖印章\n" +
                    "·特许证件需符合当地政策");
            mImageView.setImageResource(R.drawable.icon_permit_image_big);
            mIvLicense.setImageResource(R.drawable.icon_permit_image);
        }

        // Tapping the thumbnail hides the guidance panel and shows the large sample in its place.
        mIvLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageView.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.GONE);
            }
        });

        // The text close view and the icon close view both dismiss the dialog, from either the
        // guidance state or the large-image state.
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
