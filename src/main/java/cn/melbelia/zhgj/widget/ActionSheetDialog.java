/*
 * Bottom-anchored action sheet with two option rows and a cancel row, built on an AlertDialog
 * whose window spans the screen width and has a transparent background and slide animation. The
 * constructor inflates the layout and wires all three rows to this object's onClick. show attaches
 * that layout. A tap dismisses the sheet and reports 1, 2 or -1 to the listener set through
 * setListener.
 */
package cn.melbelia.zhgj.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melbelia.zhgj.R;

public class ActionSheetDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTvCancel;
    private AlertDialog mDialog;
    View view;
    private OnClickCallbackListener mListener;

    public ActionSheetDialog(Context context) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.widget_action_sheet_dialog, null);
        initView(view);
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the display width in pixels; height keeps whatever the window attributes
        // already hold.
        mDialog.getWindow().setLayout(dm.widthPixels, mDialog.getWindow().getAttributes().height);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
    }

    private void initView(View view) {
        mTv1 = view.findViewById(R.id.tv_1);
        mTv2 = view.findViewById(R.id.tv_2);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public void show() {
        mDialog.show();
        // The content view is set after show() because AlertDialog builds its own layout on first
        // show, which would replace a view set earlier.
        mDialog.setContentView(view);
    }

    public void dismiss() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The sheet closes on every tap, even when no listener is set; the callback runs only
        // after dismissal.
        dismiss();
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.tv_1:
                    mListener.onClickCallback(1);
                    break;
                case R.id.tv_2:
                    mListener.onClickCallback(2);
                    break;
                case R.id.tv_cancel:
                    mListener.onClickCallback(-1);
                    break;
            }
        }
    }

    /**
     * Returns this so the call can be chained, as in new
     * ActionSheetDialog(ctx).setListener(l).show().
     */
    public ActionSheetDialog setListener(OnClickCallbackListener listener) {
        mListener = listener;
        return this;
    }


    public interface OnClickCallbackListener {
        void onClickCallback(int type);
    }
}
