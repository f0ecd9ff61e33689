/*
 * Renders the user's bound devices in item_device_list_bound rows, each with an image, a name and
 * two state icons. The Bluetooth icon shows whether MainActivity's Bluetooth service reports the
 * device's MAC as connected, and the Wi-Fi icon shows whether the device status equals "1".
 * DeviceFragment redraws the rows to refresh both icons.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.ui.MainActivity;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class DeviceListBoundAdapter extends RecyclerAdapter<DeviceInfoDto.AppsEntity> {

    public DeviceListBoundAdapter(List<DeviceInfoDto.AppsEntity> data) {
        super(data, R.layout.item_device_list_bound);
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
        @BindView(R.id.iv_wifi)
        ImageView mIvWifi;
        @BindView(R.id.iv_bluetooth)
        ImageView mIvBluetooth;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final DeviceInfoDto.AppsEntity object, int position) {
            GlideUtil.loadPicture(object.getImage(), mIv);
            mTvName.setText(object.getName());

            // Both icons start at their off images, so a recycled row does not keep the previous
            // device's state. Outside MainActivity, the Bluetooth icon stays off.
            mIvWifi.setImageResource(R.mipmap.home_icon_wifi_n);
            mIvBluetooth.setImageResource(R.mipmap.home_icon_bluetooth_n);
            if (mContext instanceof MainActivity) {

                if (((MainActivity) mContext).mBluetoothLeService.isConnected(object.getMac())) {
                    mIvBluetooth.setImageResource(R.mipmap.home_icon_bluetooth);
                } else {
                    mIvBluetooth.setImageResource(R.mipmap.home_icon_bluetooth_n);
                }
            }
            // For example, a status that CheckUtil.checkEqual finds equal to "1" shows the on
            // Wi-Fi icon, while "0" or any other value leaves the off icon.
            if (CheckUtil.checkEqual("1", object.getStatus())) {
                mIvWifi.setImageResource(R.mipmap.home_icon_wifi);
            } else {
                mIvWifi.setImageResource(R.mipmap.home_icon_wifi_n);
            }
        }
    }

}
