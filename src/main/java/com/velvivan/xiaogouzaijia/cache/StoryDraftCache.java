/*
 * Keeps one story draft per user, using the user's UId as the PublishDairyInfo lookup id:
 * saveDraft updates or inserts the draft, getDraft reads it, and clearDraft deletes it. The single
 * instance is created on the first getInstance call and then reused.
 */
package com.velvivan.xiaogouzaijia.cache;

import com.velvivan.xiaogouzaijia.object.story.PublishDairyInfo;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;

@Deprecated
public class StoryDraftCache {

    public static StoryDraftCache mStoryDraftCache;

    public static StoryDraftCache getInstance(){
        if(mStoryDraftCache==null){
            mStoryDraftCache =new StoryDraftCache();
        }
        return mStoryDraftCache;
    }

    public void saveDraft(PublishDairyInfo info){
        try {
        // Whether a row exists decides between update and save; both branches set userId first so
        // that the stored draft carries the UId used for the lookup.
        PublishDairyInfo temp =DBUtil.getInstance().queryById(UserManage.getInstance().getUId(),PublishDairyInfo.class);
        if(temp!=null){
            info.setUserId(UserManage.getInstance().getUId());
            DBUtil.getInstance().update(info);
        }else{
            info.setUserId(UserManage.getInstance().getUId());
            DBUtil.getInstance().save(info);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clearDraft(){
        PublishDairyInfo temp =DBUtil.getInstance().queryById(UserManage.getInstance().getUId(),PublishDairyInfo.class);
        if(temp!=null){
            DBUtil.getInstance().delete(temp);
        }
    }

    /**
     * Returns null when the current user has no saved draft.
     */
    public PublishDairyInfo getDraft(){
        PublishDairyInfo temp =DBUtil.getInstance().queryById(UserManage.getInstance().getUId(),PublishDairyInfo.class);
        if(temp!=null){
            return temp;
        }else{
            return null;
        }
    }


}
