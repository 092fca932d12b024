/*
 * One entry of search history: the query text, a numeric search type, the searching user's id and
 * when the search happened. Only the query text has a getter; the rest are written through
 * setters.
 */
package com.velvivan.xiaogouzaijia.cache;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class SearchHistoryCache extends BaseModel {
    String search;
    int searchType;
    int userId;
    long searchTime;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
