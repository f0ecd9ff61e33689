/*
 * Lists devices that can be added; each item_device_list row shows the device's name and image and
 * has two bind buttons. A button press hands the row position to the hosting AddDeviceActivity's
 * addBindOperate, passing 1 from the Bluetooth button and 2 from the Wi-Fi button. In any other
 * host the buttons do nothing.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.ui.device.AddDeviceActivity;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;
import com.library.utils.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class AddDeviceAdapter extends RecyclerAdapter<DeviceInfoDto.AppsEntity> {


    public AddDeviceAdapter(List<DeviceInfoDto.AppsEntity> data) {
        super(data, R.layout.item_device_list);
    }

    @Override
    public BaseViewHolder holder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends BaseViewHolder<DeviceInfoDto.AppsEntity> {
        @BindView(R.id.iv)
        SelectableRoundedImageView mIv;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_bind_bluetooth)
        TextView mTvBindBluetooth;
        @BindView(R.id.tv_bind_wifi)
        TextView mTvBindWifi;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final DeviceInfoDto.AppsEntity object, final int position) {
            mTvBindBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof AddDeviceActivity) {
                        ((AddDeviceActivity) mContext).addBindOperate(position, 1);
                    }
                }
            });
            mTvBindWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof AddDeviceActivity) {
                        ((AddDeviceActivity) mContext).addBindOperate(position, 2);
                    }
                }
            });

            mTvName.setText(object.getName());
            GlideUtil.loadPicture(object.getImage(), mIv);
        }
    }

}
