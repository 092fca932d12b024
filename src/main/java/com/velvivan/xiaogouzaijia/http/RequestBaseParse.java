/*
 * Serializable holder for the common envelope of a server response. JSONUtil fills it from the
 * JSON body in ParseRequestCallBack, which also stores the raw text in requestResult. Besides
 * respCode and respDesc, it carries paging counters, awarded points and a few string fields
 * (results, result, restCalendarList) that callers parse further. isSuccess and hasMore derive
 * status from the mapped numbers.
 */
package com.velvivan.xiaogouzaijia.http;

import com.velvivan.xiaogouzaijia.object.other.Params;

import java.io.Serializable;

public class RequestBaseParse implements Serializable {
    /**
     * Compared with respCode rendered as text, so only a respCode of 0 counts as success.
     */
    public final static String SUCCESS = "0";
    //#{page}/#{totalPage}
    int pageCount; //总页数
    /**
     * A value of 0 makes hasMore report no further pages when pageIndex is also 0.
     */
    int page = 0;  //当前 页数
    int pageSize;//每页条数
    /**
     * A non-zero pageIndex makes hasMore compare against totalPages instead of using page and
     * pageCount.
     */
    int pageIndex = 0;  //当前 页数
    int totalPages;  //总页数
    int totalCount;//总条数
    String respDesc;
    String token;
    String requestResult;//原始的json 数据
    /**
     * Held as an int here, while ParseRequestCallBack reads the same JSON field as a string to
     * choose its branch.
     */
    int respCode;

    String results;

    public int getPetId() {
        return petId;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    int petId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPressed() {
        return iconPressed;
    }

    public void setIconPressed(String iconPressed) {
        this.iconPressed = iconPressed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String description;
    String icon;
    String iconPressed;
    String title;
    String timeStamp;
    String result;
    String restCalendarList;//用于日历休息日集合

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }


    public String getRestCalendarList() {
        return restCalendarList;
    }

    public void setRestCalendarList(String restCalendarList) {
        this.restCalendarList = restCalendarList;
    }

    int integralCount;
    String addIntegralDesc;
    /**
     * ParseRequestCallBack shows a points toast whenever this is above zero.
     */
    int addIntegralCount;

    public int getAddIntegralCount() {
        return addIntegralCount;
    }

    public void setAddIntegralCount(int addIntegralCount) {
        this.addIntegralCount = addIntegralCount;
    }


    Params params;

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getAddIntegralDesc() {
        return addIntegralDesc;
    }

    public void setAddIntegralDesc(String addIntegralDesc) {
        this.addIntegralDesc = addIntegralDesc;
    }

    public int getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    /**
     * Example: respCode 0 gives "0" and true; respCode 9000 gives "9000" and false.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(String.valueOf(respCode));
    }

    /**
     * Examples: pageIndex 2 with totalPages 5 gives true, and pageIndex 5 with totalPages 5 gives
     * false. With pageIndex 0, page 3 and pageCount 4 give true, and page 0 gives false.
     */
    public boolean hasMore() {
        /**
         * 可能有 page 或者是 pageIndex
         */
        if (getPageIndex() != 0) {
            return getPageIndex() < getTotalPages();
        } else {
            return getPage() != 0 && getPage() < getPageCount();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public int getRespCode() {
        return respCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getRequestResult() {
        return requestResult;
    }

    public void setRequestResult(String requestResult) {
        // Set after mapping, so it holds the full body, including fields this class has no member
        // for.
        this.requestResult = requestResult;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
