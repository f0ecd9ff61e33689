/*
 * Confirm dialog with a title, a message, an optional cancel button and a confirm button.
 * ButterKnife binds its views in the constructor, so the chained setters work before show. onStart
 * hides the title, or the cancel button with its divider, whenever their text is blank, and sizes
 * the window to 80% of the screen width. Either button dismisses the dialog and reports 0 for
 * cancel or 1 for confirm.
 */
package cn.melbelia.zhgj.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;

public class CustomAlertDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    private ClickListener mListener;

    public CustomAlertDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.layout_custom_alert_dialog);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // The dialog is dismissed before the callback; a null listener means a tap only closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_cancel:
                if(mListener!=null){
                    mListener.onClick(0);
                }
                break;
            case R.id.tv_confirm:
                if(mListener!=null){
                    mListener.onClick(1);
                }
                break;
        }
    }

    public CustomAlertDialog setClickListener(ClickListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so visibility follows the latest setCancelText and setTitle; text
        // made only of spaces counts as blank after trim.
        if("".equals(mTvCancel.getText().toString().trim())){
            mTvCancel.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
        }else{
            mTvCancel.setVisibility(View.VISIBLE);
            mVLine.setVisibility(View.VISIBLE);
        }

        if("".equals(mTvTitle.getText().toString().trim())){
            mTvTitle.setVisibility(View.GONE);
        }else{
            mTvTitle.setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setAttributes(lp);

    }

    public CustomAlertDialog setContent(String content){
        mTvContent.setText(content);
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it: a call with a String
     * argument writes into tv_title, while a CharSequence argument goes to the platform method.
     */
    public CustomAlertDialog setTitle(String title){
        mTvTitle.setText(title);
        return this;
    }

    public CustomAlertDialog setCancelText(String text){
        mTvCancel.setText(text);
        return this;
    }

    public CustomAlertDialog setConfirmText(String text){
        mTvConfirm.setText(text);
        return this;
    }

    public interface ClickListener {
        void onClick(int type);
    }
}
