/*
 * Serializable model of one channel: its identity, icons, title, counters, banner details,
 * bulletin and tab lists, plus two locally held selection flags. Equality and hashing both depend
 * only on channelId, so collections and lookups treat two instances with the same id as one
 * channel whatever their other fields hold. The three-argument constructor builds a minimal
 * instance carrying only the add flag, title and id. Every other field keeps its Java default,
 * except collectCount, which starts at -1.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class FocusChannel implements Serializable {
  int channelId;

  /**
   * 频道图标
   */
  String icon;
  String iconPressed;
  /**
   * 频道名称
   */
  String title;

  public List<ChannelBulletin> getChannelBulletin() {
    return channelBulletin;
  }

  public int getOwenerId() {
    return owenerId;
  }

  public void setOwenerId(int owenerId) {
    this.owenerId = owenerId;
  }

  public void setChannelBulletin(List<ChannelBulletin> channelBulletin) {
    this.channelBulletin = channelBulletin;
  }

  /**
   * 今日更新
   */
  int todayCount;
  /**
   * 频道是否被收藏
   */
  int isCollect;
  int typeId;
  //頻道簡介
  String description;
  String type;
  //頻道公告
  List<ChannelBulletin> channelBulletin;
  /**
   * Tab entries as FamilyChannel objects; null until setTabs is called.
   */
  List<FamilyChannel> tabs;
  int articleCount;

  int unreadCount;

  public int getCollectCount() {
    return collectCount;
  }

  public void setCollectCount(int collectCount) {
    this.collectCount = collectCount;
  }

  /**
   * Starts at -1 rather than 0, so a value of -1 lets callers tell an unset count from a real
   * count of zero.
   */
  int collectCount = -1;

  public List<FamilyChannel> getTabs() {
    return tabs;
  }

  public void setTabs(List<FamilyChannel> tabs) {
    this.tabs = tabs;
  }

  public int getArticleCount() {
    return articleCount;
  }

  public void setArticleCount(int articleCount) {
    this.articleCount = articleCount;
  }

  public int getOperateFlags() {
    return operateFlags;
  }

  public void setOperateFlags(int operateFlags) {
    this.operateFlags = operateFlags;
  }

  /**
   * Separate from flags, which holds the non-operation markers; the class stores this value
   * without interpreting it.
   */
  int operateFlags;
  int owenerId;
  String banner;

  public String getBannerScale() {
    return bannerScale;
  }

  public void setBannerScale(String bannerScale) {
    this.bannerScale = bannerScale;
  }

  String bannerScale;
  String bannerSkipUrl;

  String bannerTitle;
  String bannerDes;

  public String getBannerTitle() {
    return bannerTitle;
  }

  public void setBannerTitle(String bannerTitle) {
    this.bannerTitle = bannerTitle;
  }

  public String getBannerDes() {
    return bannerDes;
  }

  public void setBannerDes(String bannerDes) {
    this.bannerDes = bannerDes;
  }

  /**
   * Marked with the project's JsonIgnore annotation, as is isSelect; it is set through the
   * three-argument constructor or setIsAdd and read via isAdd.
   */
  @JsonIgnore private boolean isAdd;

  public boolean isSelect() {
    return isSelect;
  }

  public void setIsSelect(boolean isSelect) {
    this.isSelect = isSelect;
  }

  /**
   * Defaults to false; only setIsSelect changes it.
   */
  @JsonIgnore private boolean isSelect;

  public FocusChannel() {
  }

  /**
   * Leaves the counters at 0, the strings and lists null, and collectCount at -1.
   */
  public FocusChannel(boolean isAdd, String title, int channelId) {
    this.isAdd = isAdd;
    this.title = title;
    this.channelId = channelId;
  }

  public String getBanner() {
    return banner;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public String getBannerSkipUrl() {
    return bannerSkipUrl;
  }

  public void setBannerSkipUrl(String bannerSkipUrl) {
    this.bannerSkipUrl = bannerSkipUrl;
  }

  /**
   * (非操作标志) 1. 默认频道，不可删除； 2. 收藏标志
   */
  int flags;
  String createTime;

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public int getFlags() {
    return flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getIsCollect() {
    return isCollect;
  }

  public void setIsCollect(int isCollect) {
    this.isCollect = isCollect;
  }

  public int getTodayCount() {
    return todayCount;
  }

  public void setTodayCount(int todayCount) {
    this.todayCount = todayCount;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public boolean isAdd() {
    return isAdd;
  }

  public void setIsAdd(boolean isAdd) {
    this.isAdd = isAdd;
  }

  public int getChannelId() {
    return channelId;
  }

  public void setChannelId(int channelId) {
    this.channelId = channelId;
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

  public int getTypeId() {
    return typeId;
  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  /**
   * The same instance returns true at once; null or a different runtime class, including a
   * subclass, returns false before the cast.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    FocusChannel that = (FocusChannel) o;

    // Only channelId is compared, so two instances with channelId 7 and different titles are
    // equal.
    return channelId == that.channelId;
  }

  /**
   * Returns channelId directly, which matches equals: equal ids give equal hashes, so id 7 hashes
   * to 7.
   */
  @Override public int hashCode() {
    return channelId;
  }
}
