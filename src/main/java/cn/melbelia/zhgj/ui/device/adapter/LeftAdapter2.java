/*
 * Adapts a list of DeviceClassifyDto2 items into rows that show each item's name and highlight the
 * rows marked as checked. Every row is inflated from item_classify_left and handed to ViewHolder,
 * whose fields are filled by its binding class. build() then sets the text and colours for each
 * position.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.DeviceClassifyDto2;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

public class LeftAdapter2 extends RecyclerAdapter<DeviceClassifyDto2> {


    public LeftAdapter2(List<DeviceClassifyDto2> data) {
        super(data, R.layout.item_classify_left);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }


    public static class ViewHolder extends BaseViewHolder<DeviceClassifyDto2> {
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(DeviceClassifyDto2 object, int position) {
            mTvText.setText(object.getName());
            // Both branches set the text colour and the background, so a recycled row never keeps
            // the highlight of an earlier item. A checked row gets blue text on white; any other
            // row gets dark grey text on a transparent background.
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
