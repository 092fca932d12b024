package com.velvivan.xiaogouzaijia.ui.main.adapter;

import android.content.Context;

import com.velvivan.xiaogouzaijia.object.search.SearchArticle;

import java.util.List;

/**
 * Article results of the search screen, one line per article.
 */
public class ArticleAdapter extends SearchResultAdapter<SearchArticle> {

    public ArticleAdapter(Context context, List<SearchArticle> list) {
        super(context, list);
    }

    @Override
    protected String getText(SearchArticle item) {
        return item.getTitle();
    }
}
