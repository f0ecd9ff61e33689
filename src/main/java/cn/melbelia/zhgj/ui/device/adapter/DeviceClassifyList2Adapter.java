/*
 * Turns each group of the catalogue into a row by inflating one TextView per type into the row's
 * container. The hosting activity is handed from the adapter to each ViewHolder and serves both
 * for inflation and as the caller of startActivityForResult.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.DeviceClassifyDto2;
import cn.melbelia.zhgj.ui.device.AddDeviceActivity;
import cn.melbelia.zhgj.ui.device.DeviceClassifyList2Activity;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

/**
 * The right pane: one row a group, with its name and one line a type. A tap on a type opens
 * AddDeviceActivity for RC_ADD_DEVICE with the type's id under "id".
 */
public class DeviceClassifyList2Adapter extends RecyclerAdapter<DeviceClassifyDto2.TypesBeanX> {

    /**
     * Results of the started activity return to this activity's onActivityResult.
     */
    private final Activity mActivity;

    public DeviceClassifyList2Adapter(Activity activity, List<DeviceClassifyDto2.TypesBeanX> data,
                                      List<DeviceClassifyDto2> leftData) {
        super(data, R.layout.item_classify_right);
        mActivity = activity;
    }

    @Override
    public BaseViewHolder holder(View itemView, int viewType) {
        return new ViewHolder(itemView, mActivity);
    }

    public static class ViewHolder extends BaseViewHolder<DeviceClassifyDto2.TypesBeanX> {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll_types)
        LinearLayout mLlTypes;
        private final Activity mActivity;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            mActivity = activity;
        }

        @Override
        public void build(DeviceClassifyDto2.TypesBeanX object, int position) {
            mTvName.setText(object.getName());
            // Rows are recycled, so the old type lines are removed first; without this a reused
            // row would show the previous group's types plus the new ones.
            mLlTypes.removeAllViews();
            // getTypes() must not be null; an empty list leaves the row with only its name. The
            // loop variable is final so each listener keeps its own type.
            for (final DeviceClassifyDto2.TypesBeanX.TypesBean type : object.getTypes()) {
                // Inflating against mLlTypes without attaching gives the line the container's
                // layout params; the layout root must be a TextView or the cast throws.
                TextView tv = (TextView) LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_classify_type, mLlTypes, false);
                tv.setText(type.getName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AddDeviceActivity.class);
                        // The id is sent as a String, so id 12 becomes "12".
                        intent.putExtra("id", String.valueOf(type.getId()));
                        mActivity.startActivityForResult(intent, DeviceClassifyList2Activity.RC_ADD_DEVICE);
                    }
                });
                mLlTypes.addView(tv);
            }
        }
    }
}
