package com.velvivan.xiaogouzaijia.ui.main.adapter;

import android.content.Context;

import com.velvivan.xiaogouzaijia.object.search.SearchUser;

import java.util.List;

/**
 * User results of the search screen, one line per user.
 */
public class UserAdapter extends SearchResultAdapter<SearchUser> {

    public UserAdapter(Context context, List<SearchUser> list) {
        super(context, list);
    }

    @Override
    protected String getText(SearchUser item) {
        return item.getNickName();
    }
}
