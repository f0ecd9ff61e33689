/*
 * Feeds a list of ArticleInfoDto to the library RecyclerAdapter with the item_article layout; each
 * ViewHolder shows only the article's title.
 */
package cn.melbelia.zhgj.ui.find;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.ArticleInfoDto;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

/**
 * Article rows of the Find tab, one title each.
 */
public class FindListAdapter extends RecyclerAdapter<ArticleInfoDto> {

    public FindListAdapter(List<ArticleInfoDto> data) {
        super(data, R.layout.item_article);
    }

    @Override
    public BaseViewHolder holder(View itemView, int viewType) {
        // No view types are used; every row gets the same kind of holder.
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends BaseViewHolder<ArticleInfoDto> {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(ArticleInfoDto object, int position) {
            // A null title shows as empty text, since TextView treats null as an empty string.
            mTvTitle.setText(object.getTitle());
        }
    }
}
