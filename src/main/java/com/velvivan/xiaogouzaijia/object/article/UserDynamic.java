/*
 * Serializable bean of int fields describing a user dynamic: channel, topic, pet and user ids,
 * plus public and choiceness flags.
 */
package com.velvivan.xiaogouzaijia.object.article;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class UserDynamic extends BaseResponse{
int channelId;
/**
 * Starts at -1 rather than 0, so an unset value can be told apart from a real 0.
 */
int dairyFor=-1;
/**
 * Also defaults to -1. The remaining int fields default to 0.
 */
int flags=-1;
int isChoiceness;
int isPublic;
int petId;
int topicId;
int userId;
public int getChannelId() {
	return channelId;
}
public void setChannelId(int channelId) {
	this.channelId = channelId;
}

public int getDairyFor() {
	return dairyFor;
}
public void setDairyFor(int dairyFor) {
	this.dairyFor = dairyFor;
}
public int getFlags() {
	return flags;
}
public void setFlags(int flags) {
	this.flags = flags;
}
public int getIsChoiceness() {
	return isChoiceness;
}
public void setIsChoiceness(int isChoiceness) {
	this.isChoiceness = isChoiceness;
}
public int getIsPublic() {
	return isPublic;
}
public void setIsPublic(int isPublic) {
	this.isPublic = isPublic;
}
public int getPetId() {
	return petId;
}
public void setPetId(int petId) {
	this.petId = petId;
}
public int getTopicId() {
	return topicId;
}
public void setTopicId(int topicId) {
	this.topicId = topicId;
}
public int getUserId() {
	return userId;
}
public void setUserId(int userId) {
	this.userId = userId;
}

}
