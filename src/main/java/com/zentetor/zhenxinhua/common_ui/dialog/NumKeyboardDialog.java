/*
 * An on-screen number pad shown as a bottom dialog. The typed number is kept as the string number
 * and copied into displayTv after every change, starting from whatever text the layout gives
 * displayTv. The digit keys and delete edit that string. Confirm turns it into an int for
 * NumKeyboardListener and then closes the dialog.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;

public class NumKeyboardDialog extends BaseDialogFragment {
    private TextView displayTv;
    private String number;
    private NumKeyboardListener listener;

    public NumKeyboardDialog() {
        setAnimStyle(R.style.BottomEnterAnimation);
        setShowBottom(true);
        setOutCancel(true);
        setDimAmount(0f);
        setMargin(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_num_keyboard;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        displayTv = (TextView) holder.getView(R.id.tv_num);
        // The starting value comes from the layout's text, so a layout showing "0" starts at zero
        // and the first non-zero digit replaces it.
        number = displayTv.getText().toString();

        holder.setOnClickListener(R.id.tv_num_0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputZero();
            }
        });
        holder.setOnClickListener(R.id.tv_num_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputOne();
            }
        });
        holder.setOnClickListener(R.id.tv_num_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputTwo();
            }
        });
        holder.setOnClickListener(R.id.tv_num_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputThree();
            }
        });
        holder.setOnClickListener(R.id.tv_num_4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFour();
            }
        });
        holder.setOnClickListener(R.id.tv_num_5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFive();
            }
        });
        holder.setOnClickListener(R.id.tv_num_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSix();
            }
        });
        holder.setOnClickListener(R.id.tv_num_7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSeven();
            }
        });
        holder.setOnClickListener(R.id.tv_num_8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEight();
            }
        });
        holder.setOnClickListener(R.id.tv_num_9, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputNine();
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDigit();
            }
        });
        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * 输入数字
     */
    private void inputZero() {
        // Zero is never added to an empty or "0" value, so no leading zeros appear: "0" stays "0",
        // while "12" becomes "120".
        if (!isEmptyOrZero()) {
            number += "0";
            displayTv.setText(number);
        }
    }

    private void inputOne() {
        // An empty or zero value is replaced rather than extended; for example, "0" then 1 gives
        // "1", and "12" then 1 gives "121". The other digit methods follow the same pattern.
        if (isEmptyOrZero()) {
            number = "1";
        } else {
            number += "1";
        }
        displayTv.setText(number);
    }

    private void inputTwo() {
        if (isEmptyOrZero()) {
            number = "2";
        } else {
            number += "2";
        }
        displayTv.setText(number);
    }

    private void inputThree() {
        if (isEmptyOrZero()) {
            number = "3";
        } else {
            number += "3";
        }
        displayTv.setText(number);
    }

    private void inputFour() {
        if (isEmptyOrZero()) {
            number = "4";
        } else {
            number += "4";
        }
        displayTv.setText(number);
    }

    private void inputFive() {
        if (isEmptyOrZero()) {
            number = "5";
        } else {
            number += "5";
        }
        displayTv.setText(number);
    }

    private void inputSix() {
        if (isEmptyOrZero()) {
            number = "6";
        } else {
            number += "6";
        }
        displayTv.setText(number);
    }

    private void inputSeven() {
        if (isEmptyOrZero()) {
            number = "7";
        } else {
            number += "7";
        }
        displayTv.setText(number);
    }

    private void inputEight() {
        if (isEmptyOrZero()) {
            number = "8";
        } else {
            number += "8";
        }
        displayTv.setText(number);
    }

    private void inputNine() {
        if (isEmptyOrZero()) {
            number = "9";
        } else {
            number += "9";
        }
        displayTv.setText(number);
    }

    /**
     * 删除尾数
     */
    private void deleteDigit() {
        // Removes the last character, so "123" becomes "12" and "5" becomes "". A value of "0" or
        // "" is left alone, and once the value is empty, zero is ignored until another digit is
        // typed.
        if (!isEmptyOrZero()) {
            number = number.substring(0, number.length() - 1);
            displayTv.setText(number);
        }
    }

    /**
     * 确定
     */
    private void confirm() {
        //没有监听或没有数字时不回调
        if (listener != null && !TextUtils.isEmpty(number)) {
            // Parsed as int: text above 2147483647 is refused and nothing is passed. An initial
            // "0" from the layout is passed as 0.
            try {
                listener.onConfirm(Integer.valueOf(number));
            } catch (NumberFormatException e) {
                // too many digits for a count
            }
        }
        // Dismisses after every confirm, including when nothing was passed on because the value
        // was empty or too long, or there was no listener.
        dismiss();
    }

    /**
     * Shared by the digit, zero and delete keys; it stops a lone zero from growing and stops empty
     * input from being cut.
     */
    private boolean isEmptyOrZero() {
        return TextUtils.isEmpty(number) || TextUtils.equals(number, "0");
    }

    public void setListener(NumKeyboardListener listener) {
        this.listener = listener;
    }

    public interface NumKeyboardListener {
        void onConfirm(int number);
    }
}
