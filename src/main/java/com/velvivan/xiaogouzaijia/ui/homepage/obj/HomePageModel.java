/*
 * Serializable container for home page content: three Banner slots and six typed lists. Every list
 * getter returns a new empty ArrayList when its field is null, so callers can iterate without a
 * null check. The Banner getters return whatever is stored, including null.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageModel implements Serializable {

  Banner banner;
  Banner bannerTwo;//最新引导图

  Banner bannerTop;

  List<Button> button1List;
  List<Button> button2List;
  List<RecDiary> choicenessArticleList;
  List<RecFamily> recFamilyList;
  List<Subject> subject1List;
  List<Subject> subject2List;

  public Banner getBannerTop() {
    return bannerTop;
  }

  public void setBannerTop(Banner bannerTop) {
    this.bannerTop = bannerTop;
  }

  public Banner getBannerTwo() {
    return bannerTwo;
  }

  public void setBannerTwo(Banner bannerTwo) {
    this.bannerTwo = bannerTwo;
  }

  /**
   * No fallback here: a missing banner comes back as null.
   */
  public Banner getBanner() {
    return banner;
  }

  public void setBanner(Banner banner) {
    this.banner = banner;
  }

  /**
   * The empty list is created on each call and never stored, so adding to it changes nothing:
   * after getButton1List().add(b) on a null field, getButton1List().size() is still 0. Once a list
   * has been set, the stored list itself is returned, so changes made to it are visible in the
   * model.
   */
  public List<Button> getButton1List() {
    return button1List == null ? new ArrayList<>() : button1List;
  }

  public void setButton1List(List<Button> button1List) {
    this.button1List = button1List;
  }

  public List<Button> getButton2List() {
    return button2List == null ? new ArrayList<>() : button2List;
  }

  public void setButton2List(List<Button> button2List) {
    this.button2List = button2List;
  }

  public List<RecDiary> getChoicenessArticleList() {
    return choicenessArticleList == null ? new ArrayList<>() : choicenessArticleList;
  }

  public void setChoicenessArticleList(List<RecDiary> choicenessArticleList) {
    this.choicenessArticleList = choicenessArticleList;
  }

  public List<RecFamily> getRecFamilyList() {
    return recFamilyList == null ? new ArrayList<>() : recFamilyList;
  }

  public void setRecFamilyList(List<RecFamily> recFamilyList) {
    this.recFamilyList = recFamilyList;
  }

  public List<Subject> getSubject1List() {
    return subject1List == null ? new ArrayList<>() : subject1List;
  }

  public void setSubject1List(List<Subject> subject1List) {
    this.subject1List = subject1List;
  }

  public List<Subject> getSubject2List() {
    return subject2List == null ? new ArrayList<>() : subject2List;
  }

  public void setSubject2List(List<Subject> subject2List) {
    this.subject2List = subject2List;
  }

}
