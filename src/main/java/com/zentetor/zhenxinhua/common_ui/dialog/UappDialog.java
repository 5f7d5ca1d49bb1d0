/*
 * Shows a consent dialog whose body mixes grey text with two blue tappable phrases, the user
 * agreement and the privacy policy, and forwards taps on them to an optional
 * AgreementClickListener. The agree and refuse buttons each dismiss the dialog and store the
 * answer as a boolean under "agree_agreement" in shared preferences. The listener field is read
 * only at tap time, so setAgreementListener can be called at any point before a phrase is tapped.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.fansonlib.utils.SpannableStringUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;

@SuppressWarnings("unused")
public class UappDialog extends BaseDialogFragment {

    private AgreementClickListener agreementListener;

    public interface AgreementClickListener {
        void onUserAgreementClick();

        void onPrivacyPolicyClick();
    }

    public UappDialog() {
        setMargin(40);
        setAnimStyle(R.style.DialogScaleAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_uapp;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.tv_agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Refusing stores false instead of leaving the key unset, so after either button
                // the key holds an explicit answer.
                SharedPrefUtils.getInstance().put("agree_agreement",true);
            }
        });
        holder.setOnClickListener(R.id.tv_refuse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SharedPrefUtils.getInstance().put("agree_agreement",false);
            }
        });
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        int blackColor = Color.parseColor("#666666");
        int blueColor = Color.parseColor("#6666cc");
        // The text is built from five segments in order: opening text, user agreement phrase, the
        // joining word, privacy policy phrase, closing text. Each segment is followed by its
        // colour, and each of the two phrases is also followed by its click span.
        tvContent.setText(SpannableStringUtils.getBuilder(getString(R.string.uapp_content_1))
                .setForegroundColor(blackColor)
                .append(getString(R.string.user_agreement_))
                .setForegroundColor(blueColor)
                .setClickSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           // A tap made before any listener is set is ignored rather than failing.
                           if(agreementListener!=null){
                               agreementListener.onUserAgreementClick();
                           }
                       }
                   }
                )
                .append(getString(R.string.and))
                .setForegroundColor(blackColor)
                .append(getString(R.string.privacy_policy_))
                .setForegroundColor(blueColor)
                .setClickSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           if(agreementListener!=null){
                               agreementListener.onPrivacyPolicyClick();
                           }
                       }
                   }
                )
                .append(getString(R.string.uapp_content_2))
                .setForegroundColor(blackColor)
                .create());
        // Without LinkMovementMethod, a TextView does not deliver touches to ClickableSpan, so
        // both phrases would show blue but do nothing when tapped.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAgreementListener(AgreementClickListener agreementClickListener) {
        this.agreementListener = agreementClickListener;
    }
}
