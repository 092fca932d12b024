/*
 * Holds one article paragraph: its int id and the list of ChildBites it contains.
 */
package com.velvivan.xiaogouzaijia.object.article;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class ArticleBody extends BaseResponse {
/**
 * Defaults to 0 until set. bitesList stays null until set.
 */
int paragraphId;
List<ChildBites> bitesList;
public List<ChildBites> getBitesList() {
	return bitesList;
}
public void setBitesList(List<ChildBites> bitesList) {
	this.bitesList = bitesList;
}
public int getParagraphId() {
	return paragraphId;
}
public void setParagraphId(int paragraphId) {
	this.paragraphId = paragraphId;
}
}
