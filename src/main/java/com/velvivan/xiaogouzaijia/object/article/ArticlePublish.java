/*
 * Serializable bean for publishing an article. It carries the article, channel and story ids, the
 * article content as a JSON string, and public and publish flags stored as ints.
 */
package com.velvivan.xiaogouzaijia.object.article;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class ArticlePublish extends BaseResponse{
	/**
	 * Plain int flag with no default set here, so it starts at 0.
	 */
	int isPublic;
	int articleId;
	/**
	 * Holds the article already serialized to text. Nothing in this class parses or checks it.
	 */
	String articleJson;
	int channelId;
	int isPublish;
	int storyId;
	String storyTitle;
	String channeTtile;
	public int getIsPublic() {
		return isPublic;
	}
	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getArticleJson() {
		return articleJson;
	}
	public void setArticleJson(String articleJson) {
		this.articleJson = articleJson;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getIsPublish() {
		return isPublish;
	}
	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}
	public int getStoryId() {
		return storyId;
	}
	public void setStoryId(int storyId) {
		this.storyId = storyId;
	}
	
	

}
