/*
 * Lists device categories from DeviceClassifyDto in item_classify_left rows; each row shows the
 * category name and is highlighted according to its isCheck flag.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.DeviceClassifyDto;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

public class LeftAdapter extends RecyclerAdapter<DeviceClassifyDto> {


    public LeftAdapter(List<DeviceClassifyDto> data) {
        super(data, R.layout.item_classify_left);
    }

    @Override
    public BaseViewHolder holder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends BaseViewHolder<DeviceClassifyDto> {
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;
        @BindView(R.id.tv_text)
        TextView mTvText;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(DeviceClassifyDto object, int position) {
            mTvText.setText(object.getName());
            if (object.isCheck()) {
                mTvText.setTextColor(0xFF00BFFF);
                mLlRoot.setBackgroundColor(0xFFFFFFFF);
            } else {
                mTvText.setTextColor(0xFF333333);
                mLlRoot.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}
