/*
 * Bottom sheet dialog with two linked PickerView columns: a first-level entry is picked first,
 * then one of its areas. Before the dialog is created, callers supply the first column's strings,
 * a list for the second column, and a map from each first-level string to its AreaDto.AreasEntity
 * list. onCreateDialog hands the lists to the pickers. When the first picker stops scrolling, the
 * second list is rebuilt in place from the map. Confirm reports both indexes and texts to the
 * listener.
 */
package cn.melbelia.zhgj.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.AreaDto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AreaDialog extends DialogFragment implements View.OnClickListener {

    private View view;

    private PickerView picker1;
    private PickerView picker2;

    private TextView tv_cancle;
    private TextView tv_confirm;

    private Dialog dialog;

    private OnClickCallbackListener mListener;
    private List<String> mData1;
    private List<String> mData2;
    /**
     * Keys must match the strings in mData1 exactly, since the first picker's selected text is the
     * lookup key.
     */
    private Map<String, List<AreaDto.AreasEntity>> mAreas = new LinkedHashMap<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置content
        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_area, null);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        picker1 = view.findViewById(R.id.picker1);
        picker2 = view.findViewById(R.id.picker2);
        tv_cancle.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 设置显示动画
        // 设置显示位置
        // 设置宽度
        WindowManager.LayoutParams wlp = window.getAttributes();
        // dimAmount 0 leaves the activity behind undimmed; the window is full width and anchored
        // to the bottom.
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        window.setAttributes(wlp);

        // setData1 and setData2 must be called before the dialog is created, because the lists are
        // read only here and in the scroll listener.
        picker1.setData(mData1);
        picker2.setData(mData2);
        picker1.setOnScrollChangedListener(new PickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                // mData2 is the same list object passed to setData2, so clearing and refilling it
                // also changes the caller's list. Example: stopping at index 2 looks up mAreas
                // with mData1.get(2) and fills mData2 with the names of that key's entries, in
                // list order.
                mData2.clear();
                if(mAreas!=null){
                    for(AreaDto.AreasEntity areasEntity:mAreas.get(mData1.get(curIndex))){
                        mData2.add(areasEntity.getName());
                    }
                }
                picker2.setData(mData2);
            }
        });
        return dialog;
    }

    public void setData1(List<String> data) {
        mData1 = data;
    }

    public void setData2(List<String> data) {
        mData2 = data;
    }

    /**
     * Replaces the empty LinkedHashMap created with the dialog; with null, onScrollFinished leaves
     * the second column empty.
     */
    public void setAreas(Map<String, List<AreaDto.AreasEntity>> areas){
        mAreas = areas;
    }

    public void setListener(OnClickCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog, but only tv_confirm calls the listener, passing each
        // picker's current index and text; cancel reports nothing.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_confirm:
                if(mListener!=null){
                    mListener.onClickCallback(picker1.getCurIndex(),picker2.getCurIndex(),picker1.getCurrentSelectText(),picker2.getCurrentSelectText());
                }
                break;
        }
    }

    public interface OnClickCallbackListener {
        void onClickCallback(int index1,int index2, String text1, String text2);
    }
}
