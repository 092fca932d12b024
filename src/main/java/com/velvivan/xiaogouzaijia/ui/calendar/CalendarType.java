package com.velvivan.xiaogouzaijia.ui.calendar;

/**
 * Each calendar screen picks one mode; CHOOSE_DEFAULT is the unknown fallback.
 */
public enum CalendarType {
    SET_NOT_RECEIVE_ORDER,// 设置不接单日期
    SELECT_NOT_RECEIVE_ORDER,//（接口我的宠物、寄养宠物，有名字显示）选择对应宠物
    SELECT_FOSTER_CALENDAR,//（接口宠物姓名头像）选择宠物查看档期，该宠物对应接单类型的档期（日历）
    CHOOSE_FOSTER_CALENDAR,//档期 展示寄养的宠物 头像）寄养的宠物（宠主端） 标示
    CHOOSE_REQUEST_CALENDAR,//档期 展示需求单的宠物 头像）待定（宠主端） 标示
    CHOOSE_DEFAULT;//默认未知
}
