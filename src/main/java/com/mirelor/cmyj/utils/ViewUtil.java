/*
 * Holds an EditText to a price format by correcting the text after every change. It allows at most
 * two decimals, puts a 0 before a bare point, and blocks further digits after a leading 0.
 */
package com.mirelor.cmyj.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ViewUtil {
    public static void setPricePoint(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private static final int DECIMAL_DIGITS = 2;// 小数的位数

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 删除“.”后面超过2位后的数据
                if (charSequence.toString().contains(".")) {
                    // Counts the digits after the point: "12.345" gives 6 - 1 - 2 = 3, which is
                    // more than 2, so the text is cut to "12.34".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > DECIMAL_DIGITS) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        // setText fires this watcher again; the second pass finds the text already
                        // valid and changes nothing.
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                    }
                }
                // 只输入“.”时在前面补0
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    editText.setText(charSequence);
                    editText.setSelection(2);
                }

                // 如果第一个数字为0，第二个不为点，就不允许输入
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    // For example, "05" is reset to "0", while "0.5" passes because its second
                    // character is the point.
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        editText.setText(charSequence.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
