/*
 * Shows a list of LanguageDto as rows of item_language. holder wraps each row view in a ViewHolder
 * that finds one CheckedTextView, and build writes an item's text and check flag into that view
 * for a given position.
 */
package cn.melbelia.zhgj.ui.mine.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.LanguageDto;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

/**
 * One row per language: its name, with a mark when it is the checked one.
 */
public class LanguageAdapter extends RecyclerAdapter<LanguageDto> {

    public LanguageAdapter(List<LanguageDto> data) {
        super(data, R.layout.item_language);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    static class ViewHolder extends BaseViewHolder<LanguageDto> {
        private final CheckedTextView mTvText;

        ViewHolder(View itemView) {
            super(itemView);
            // The text view is found directly with findViewById. BaseViewHolder's constructor also
            // runs ButterKnife.bind on this holder, which has no annotated fields.
            mTvText = itemView.findViewById(R.id.tv_text);
        }

        @Override
        public void build(LanguageDto object, int position) {
            mTvText.setText(object.text);
            // Both true and false are written on every build, so a recycled row never keeps the
            // mark from an earlier item.
            mTvText.setChecked(object.check);
        }
    }
}
