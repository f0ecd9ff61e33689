/*
 * Shows control buttons as images taken from each DeviceControlDto's imgRes. Every raw touch on an
 * image is forwarded, together with the row position and the image view, to one OnTouchListener
 * that the owner sets.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.DeviceControlDto;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

public class DeviceControlAdapter extends RecyclerAdapter<DeviceControlDto> {


    /**
     * Read when a holder is created, not when a touch happens, so holders built before
     * setTouchListener keep the earlier listener, which may be null.
     */
    private OnTouchListener mTouchListener;

    public void setTouchListener(OnTouchListener touchListener) {
        mTouchListener = touchListener;
    }


    /**
     * Receives every MotionEvent of a gesture, from down through moves to up, so the receiver can
     * react to press and release separately.
     */
    public interface OnTouchListener {
        void onTouch(int position, MotionEvent event, ImageView view);
    }


    public DeviceControlAdapter(List<DeviceControlDto> data) {
        super(data, R.layout.item_control);
    }

    @Override
    public BaseViewHolder holder(View itemView, int viewType) {
        return new ViewHolder(itemView, mTouchListener);
    }

    public static class ViewHolder extends BaseViewHolder<DeviceControlDto> {
        @BindView(R.id.iv)
        ImageView mIv;
        private OnTouchListener mTouchListener;

        public ViewHolder(View itemView, OnTouchListener touchListener) {
            super(itemView);
            this.mTouchListener = touchListener;
        }

        @Override
        public void build(final DeviceControlDto object, final int position) {
            mIv.setImageResource(object.imgRes);
            mIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mTouchListener != null) {
                        mTouchListener.onTouch(position, event,mIv);
                    }
                    // Returning true consumes the event even when no listener is set, so the image
                    // receives the rest of the gesture and no click handling runs on it.
                    return true;
                }
            });
        }
    }
}
