/*
 * Decides whether pets in a foster order fall inside an age window and counts how many qualify.
 * Age is measured in days from each pet's birthday with DateUtil.getDayCount. Only pets with ptId
 * 1 to 4 and a non-empty birthday are tested; every other pet counts as qualifying. The two
 * boolean checks use different bounds and reference dates, so they are not interchangeable.
 */
package com.velvivan.xiaogouzaijia.tools;

import com.velvivan.xiaogouzaijia.object.order.FosterInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderFosterInfo;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderComputeUtils {
    private OrderComputeUtils() {

    }

    private static class Holder {
        public static final OrderComputeUtils instance = new OrderComputeUtils();
    }

    public static OrderComputeUtils getInstance() {
        return Holder.instance;
    }

    /**
     * Age is measured twice: from the birthday to the current time formatted by DateUtil, and from
     * the birthday to endTime. The pet fails if it is under 120 days old now or over 3653 days old
     * at endTime.
     */
    public boolean isItemPetInsure(FosterInfo item, String startTime,
                                   String endTime) {
        if (item.getPtId() == 1 || item.getPtId() == 2
                || item.getPtId() == 3 || item.getPtId() == 4) {
            if (!StringUtil.isEmpty(item.getBirthday())) {
                long stime = System.currentTimeMillis();
                String startTimestr = DateUtil.getDateTimeString(stime);
                int dayCount = DateUtil.getDayCount(item.getBirthday(),
                        startTimestr);
                int dayCounts = DateUtil.getDayCount(item.getBirthday(),
                        endTime);
                if (dayCount < 120 || dayCounts > 3653) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Returns the age in days at endTime for a tested pet. Pets outside ptId 1 to 4, or without a
     * birthday, give 0, so a result of 0 does not mean a newborn.
     */
    public int getItemPetInsure(OrderFosterInfo item,
                                String endTime) {
        if (item.getPtId() == 1 || item.getPtId() == 2
                || item.getPtId() == 3 || item.getPtId() == 4) {
            if (!StringUtil.isEmpty(item.getBirthday())) {
                return DateUtil.getDayCount(item.getBirthday(),
                        endTime);
            }
        }
        return 0;
    }

    /**
     * The window is exclusive at both ends: an age of 181 to 2919 days at endTime passes, while
     * 180 or 2920 fails.
     */
    public boolean isItemPetInsure(OrderFosterInfo item,
                                   String endTime) {
        if (item.getPtId() == 1 || item.getPtId() == 2
                || item.getPtId() == 3 || item.getPtId() == 4) {
            if (!StringUtil.isEmpty(item.getBirthday())) {
                int dayCounts = DateUtil.getDayCount(item.getBirthday(),
                        endTime);
                if (dayCounts <= 180 || dayCounts >= 2920) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the same 181 to 2919 day window as the order check, but measured at startTime. Example:
     * a ptId 1 pet aged 100 days, a ptId 1 pet with no birthday and a ptId 5 pet give a count of
     * 2.
     */
    public int getPetCount(List<OrderFosterInfo> fostpets, String startTime) {
        int count = 0;
        for (int i = 0; i < fostpets.size(); i++) {
            if (fostpets.get(i).getPtId() == 1
                    || fostpets.get(i).getPtId() == 2
                    || fostpets.get(i).getPtId() == 3
                    || fostpets.get(i).getPtId() == 4) {
                if (!StringUtil.isEmpty(fostpets.get(i).getBirthday())) {

                    int dayCounts = DateUtil.getDayCount(fostpets.get(i)
                            .getBirthday(), startTime);
                    if (dayCounts > 180 && dayCounts < 2920) {
                        count += 1;
                    }

                } else {
                    count += 1;
                }
            } else {
                count += 1;
            }
        }
        return count;
    }

}
