/*
 * Wraps one shared LiteOrm database for the app. createDb must run first; after that the singleton
 * reads and writes cached startup data, the current user's family application, push messages and
 * arbitrary model types. Nearly every reader first calls isExist, so an unopened database and an
 * empty table both yield null (or 0), not an empty result. saveInit refreshes the startup tables
 * on a background thread, replacing each table's rows before saving the new ones, and finally
 * stores the Init row keyed by the user id. The family application is cached in an instance field
 * and created on first read if it is absent.
 */
package com.velvivan.xiaogouzaijia.sqltools;

import android.content.Context;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.AppFamilyInfo;
import com.velvivan.xiaogouzaijia.object.init.ChannelType;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.init.ParagraphIcon;
import com.velvivan.xiaogouzaijia.object.init.PetType;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DBUtil {
    /**
     * Shared by every caller and null until createDb runs; methods guarded by isExist or a null
     * check do nothing or return null before then.
     */
    public static LiteOrm liteOrm;
    private static final String DB_NAME = "velvivan_xiaogou";
    /**
     * Cache of the current user's family application row; filled by getApplyFamily,
     * saveApplyFamily or setFamilyInfo, and written back by updateApplyFamily.
     */
    private AppFamilyInfo applyFamilyInfo;

    /**
     * Returns the lazily created singleton; the holder class is initialized only on the first
     * call, and class initialization runs once even across threads.
     */
    public static DBUtil getInstance() {
        return Holder.db;
    }

    private static class Holder {
        public static final DBUtil db = new DBUtil();
    }

    private DBUtil() {
    }

    /**
     * Opens the database with schema version 11 and assigns it to the shared field; a second call
     * replaces the instance.
     */
    public static void createDb(Context context) {
        liteOrm = LiteOrm.newSingleInstance(new DataBaseConfig(context, DB_NAME,
                true, 11, null));
        Log.e("createDb", "初始化");
    }

    /**
     * Reads the first Init row's pet breed JSON and parses it into a map; returns null when the
     * database is not open, there is no Init row, or the breed string is empty, so callers must
     * handle null rather than an empty map.
     */
    public Map<String, List<PetBreedInfo>> getPetBreedMap() {
        if (isExist(Init.class)) {
            List<Init> model = liteOrm.query(Init.class);
            if (model != null && model.size() > 0) {
                String petBreed = model.get(0).getPetBreedList();
                if (!StringUtil.isEmpty(petBreed)) {
                    Log.e("getPetBreedMap", ":  " + petBreed);
                    return JsonParse.getInstance().parsePetBreedMap(petBreed);
                }
            }
        }
        return null;
    }

    /**
     * Follows the same path as getPetBreedMap, but with the first Init row's service list JSON.
     */
    public Map<String, List<ServerType>> getServerMap() {
        if (isExist(Init.class)) {
            List<Init> model = liteOrm.query(Init.class);
            if (model != null && model.size() > 0) {
                String servType = model.get(0).getServList();

                if (!StringUtil.isEmpty(servType)) {
                    Log.e("getServerMap", ":  " + servType);
                    return JsonParse.getInstance().parseServerMap(servType);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first Init row's overlap value and falls back to 0 when nothing is stored, so
     * this fallback looks the same as a stored 0.
     */
    public int getFosterAllowOverlap() {
        if (isExist(Init.class)) {
            List<Init> model = liteOrm.query(Init.class);
            if (model != null && model.size() > 0) {
                return model.get(0).getFosterAllowOverlap();
            }
        }
        return 0;
    }

    /**
     * Returns every stored question, or null when the table is empty.
     */
    public List<Question> getSecurityQuestions() {
        if (isExist(Question.class)) {
            return liteOrm.query(Question.class);
        }
        return null;
    }

    public List<ParagraphIcon> getParagraphIconList() {
        if (isExist(ParagraphIcon.class)) {
            List<ParagraphIcon> icons = liteOrm.query(ParagraphIcon.class);
            Log.e("getParagraphIconList", ":  " + icons.toString());
            return icons;
        }
        return null;

    }

    public List<ChannelType> getChannelTypeList() {
        if (isExist(ChannelType.class)) {
            return liteOrm.query(ChannelType.class);
        }
        return null;
    }

    /**
     * Environment and facility entries share one table and are told apart by initType, which
     * saveInit sets to 0 for environment and 1 for facility; distinct drops duplicate rows from
     * the result.
     */
    public List<EnvFacType> findEnvFacTypeList(int initType) {
        if (isExist(EnvFacType.class)) {
            QueryBuilder qb = new QueryBuilder(EnvFacType.class).where(
                    "initType=?", new String[]{initType + ""}).distinct(true);
            return liteOrm.query(qb);
        }
        return null;
    }

    /**
     * Runs on a new thread and returns at once, so data written here may not be readable right
     * after the call, and the caller gets no result or error back. Any exception stops the
     * remaining steps, and tables already replaced stay replaced.
     */
    public void saveInit(Init xgZJInit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (liteOrm != null) {
                        // For each list, the existing rows are deleted first so stale entries from
                        // an earlier Init do not remain alongside the new ones.
                        if (isExist(ChannelType.class)) {
                            liteOrm.delete(ChannelType.class);
                            liteOrm.save(xgZJInit.getChannelTypeList()); // 保存所有

                        } else {
                            liteOrm.single().save(
                                    xgZJInit.getChannelTypeList()); // 保存所有

                        }

                        if (isExist(ParagraphIcon.class)) {
                            liteOrm.delete(ParagraphIcon.class);
                            liteOrm.single().save(
                                    xgZJInit.getParagraphIconList()); // 保存所有
                        } else {
                            liteOrm.single().save(
                                    xgZJInit.getParagraphIconList()); // 保存所有
                        }

                        if (isExist(PetType.class)) {
                            liteOrm.delete(PetType.class);
                            liteOrm.single().save(xgZJInit.getPetTypeList()); // 保存所有
                        } else {
                            liteOrm.single().save(xgZJInit.getPetTypeList());
                            // 保存所有
                        }

                        if (isExist(Question.class)) {
                            liteOrm.delete(Question.class);
                            liteOrm.save(xgZJInit.getSecurityQuestions());
                            // 保存所有

                        } else {
                            // When the question table is empty, a null or empty list is skipped
                            // rather than saved.
                            if (xgZJInit.getSecurityQuestions() != null
                                    && xgZJInit.getSecurityQuestions().size() > 0) {
                                liteOrm.single().save(
                                        xgZJInit.getSecurityQuestions());
                            }
                            // 保存所有

                        }
                        if (xgZJInit.getEnvList() != null
                                && xgZJInit.getEnvList().size() > 0) {

                            // Tags every environment entry with 0 before saving so that
                            // findEnvFacTypeList(0) can later pick them out.
                            for (int i = 0; i < xgZJInit.getEnvList().size(); i++) {
                                xgZJInit.getEnvList().get(i).setInitType(0);// 0是环境
                                // 1是设施
                            }

                            if (isExist(EnvFacType.class)) {
                                // Deletes only the old environment rows, leaving facility rows
                                // untouched; for example, 3 old environment rows and 2 facility
                                // rows become the new environment list plus the same 2 facility
                                // rows.
                                List<EnvFacType> envList = findEnvFacTypeList(0);
                                liteOrm.delete(envList);
                                liteOrm.single().save(xgZJInit.getEnvList());
                                // 保存所有

                            } else {
                                liteOrm.single().save(xgZJInit.getEnvList());
                                // 保存所有

                            }

                        }

                        if (xgZJInit.getFacList() != null
                                && xgZJInit.getFacList().size() > 0) {
                            // Tags facilities with 1; this block runs after environments, so its
                            // isExist check also sees the environment rows just saved, and
                            // findEnvFacTypeList(1) keeps the delete to facilities only.
                            for (int i = 0; i < xgZJInit.getFacList().size(); i++) {
                                xgZJInit.getFacList().get(i).setInitType(1); // 1是设施
                            }

                            if (isExist(EnvFacType.class)) {
                                List<EnvFacType> facList = findEnvFacTypeList(1);
                                liteOrm.delete(facList);
                                liteOrm.single().save(xgZJInit.getFacList());

                            } else {
                                liteOrm.single().save(xgZJInit.getFacList());
                            }

                        }
                        // The Init row takes the current user id as its id before it is written; a
                        // non-empty table gets an update with the Replace conflict rule, and an
                        // empty one a plain save.
                        if (isExist(Init.class)) {
                            xgZJInit.setId(UserManage.getInstance().getUId());
                            liteOrm.single().update(xgZJInit,
                                    ConflictAlgorithm.Replace);
                        } else {
                            xgZJInit.setId(UserManage.getInstance().getUId());
                            liteOrm.single().save(xgZJInit);
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.e("saveInitException", ":  ");
                }

            }
        }).start();
    }

    /**
     * Writes the cached family application back; does nothing when the database is not open or
     * nothing is cached.
     */
    public void updateApplyFamily() {
        if (liteOrm != null && applyFamilyInfo != null) {
            liteOrm.update(applyFamilyInfo, ConflictAlgorithm.Replace);
        }
    }

    /**
     * Returns the cached application, loading or creating it on first use.
     */
    public AppFamilyInfo getFamilyInfo() {
        if (applyFamilyInfo == null) {
            return getApplyFamily();
        }
        return applyFamilyInfo;
    }

    public void setFamilyInfo(AppFamilyInfo appFamilyInfo) {
        this.applyFamilyInfo = appFamilyInfo;
    }

    /**
     * Looks up the application by the current user id and caches what it finds; if there is none,
     * a fresh one with that id is created and saved. When the database is not open,
     * saveApplyFamily does nothing, and the previously cached value, possibly null, is returned.
     */
    public AppFamilyInfo getApplyFamily() {
        if (isExist(AppFamilyInfo.class)) {
            AppFamilyInfo info = liteOrm
                    .queryById(UserManage.getInstance().getUId(),
                            AppFamilyInfo.class);
            applyFamilyInfo = info;
            if (applyFamilyInfo != null) {
                return applyFamilyInfo;
            } else {
                saveApplyFamily();
                return applyFamilyInfo;
            }
        } else {
            saveApplyFamily();
            return applyFamilyInfo;
        }

    }

    /**
     * Replaces the cache with a new empty application keyed by the user id and saves it, so any
     * unsaved edits in the old cached object are dropped.
     */
    public void saveApplyFamily() {
        if (liteOrm != null) {
            applyFamilyInfo = new AppFamilyInfo();
            applyFamilyInfo.setId(UserManage.getInstance().getUId());
            liteOrm.save(applyFamilyInfo);
        }

    }

    /**
     * Saves a push message and its children. When the table has rows, a message with an empty
     * messageId is ignored, one whose messageId matches a stored row is updated, and any other is
     * inserted; when the table is empty, the message is inserted without checking messageId.
     */
    public void saveMessge(PushMessage message) {
        if (isExist(PushMessage.class)) {

            if (!StringUtil.isEmpty(message.getMessageId())) {
                QueryBuilder qb = new QueryBuilder(PushMessage.class).where(
                        "messageId=?", new String[]{message.getMessageId() + ""}).distinct(true);
                List<PushMessage> pushMessages = liteOrm.query(qb);
                if (pushMessages != null && pushMessages.size() != 0) {
                    liteOrm.update(message);
                    // Each child's messageId is set to the parent's row id, which is what
                    // getAllMessages matches on when it reattaches children.
                    List<SubMessage> childMessages = message.getChildDatas();

                    if (childMessages != null && childMessages.size() > 0) {

                        for (int i = 0; i < childMessages.size(); i++) {
                            childMessages.get(i).setMessageId(
                                    message.getId());
                        }
                        liteOrm.update(
                                childMessages);
                    }
                } else {
                    // The parent is saved before its children, so message.getId() is read after
                    // the save.
                    liteOrm.save(message);

                    List<SubMessage> childMessages = message.getChildDatas();

                    if (childMessages != null && childMessages.size() > 0) {

                        for (int i = 0; i < childMessages.size(); i++) {
                            childMessages.get(i).setMessageId(
                                    message.getId());
                        }
                        liteOrm.save(
                                childMessages);
                    }
                }
            }

        } else {
            if (liteOrm != null) {
                liteOrm.save(message);

                List<SubMessage> childMessages = message.getChildDatas();

                if (childMessages != null && childMessages.size() > 0) {

                    for (int i = 0; i < childMessages.size(); i++) {
                        childMessages.get(i).setMessageId(
                                message.getId());
                    }
                    liteOrm.save(
                            childMessages);
                }
            }
        }

    }

    public void deleteAMessage(PushMessage message) {

    }

    /**
     * Unread means isRead is stored as 0; updateAllMessages sets it to 1.
     */
    public List<PushMessage> getUnreadMessages() {
        if (isExist(PushMessage.class)) {

            QueryBuilder qb = new QueryBuilder(PushMessage.class).where("isRead=?",
                    new String[]{"0"}).distinct(true);
            return liteOrm.query(qb);
        }
        return null;
    }

    /**
     * Loads every message, attaches the sub-messages whose messageId equals its row id, and
     * returns the list reversed; for example, a query result of A, B, C comes back as C, B, A.
     * Each message costs one extra query.
     */
    public List<PushMessage> getAllMessages() {
        if (isExist(PushMessage.class)) {

            List<PushMessage> messages = liteOrm.query(PushMessage.class);
            for (int i = 0; i < messages.size(); i++) {
                long messageId = messages.get(i).getId();
                if (!StringUtil.isEmpty(Long.valueOf(messageId))) {
                    QueryBuilder qb = new QueryBuilder(SubMessage.class).where(
                            "messageId=?", new String[]{"" + messageId}).distinct(true);
                    List<SubMessage> subMessages = liteOrm.query(qb);
                    messages.get(i).setChildDatas(subMessages);
                }
            }
            Collections.reverse(messages);
            return messages;
        }
        return null;
    }

    /**
     * Marks every unread message as read and writes them back in one batch update.
     */
    public void updateAllMessages() {
        if (isExist(PushMessage.class)) {
            QueryBuilder qb = new QueryBuilder(PushMessage.class).where("isRead=?",
                    new String[]{"0"}).distinct(true);

            List<PushMessage> messages = liteOrm.query(qb);
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setIsRead(1);
            }
            liteOrm.update(messages);
        }

    }

    /**
     * True only when the database is open and the table has at least one row; the readers rely on
     * this, so an empty table yields null instead of an empty list.
     */
    public <T> boolean isExist(Class<T> clazz) {
        if (liteOrm != null && liteOrm.queryCount(clazz) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Orders PushMessage objects by ascending readTime: a readTime of 5 against 3 gives 1, and
     * equal times give 0. If either argument is null the pair compares equal, and arguments that
     * are not PushMessage fail the cast. As an inner class, an instance needs a DBUtil to create.
     */
    public class ReadTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            if (o1 != null && o2 != null) {
                PushMessage key1 = (PushMessage) o1;
                PushMessage key2 = (PushMessage) o2;
                if (key1.getReadTime() > key2.getReadTime()) {
                    return 1;
                }
                if (key1.getReadTime() < key2.getReadTime()) {
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * Saves the whole list in one call; it has no guard, so createDb must have run first.
     */
    public <T> void saveAll(List<T> ts) {
        liteOrm.save(ts);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        if (isExist(clazz)) {
            return liteOrm.query(clazz);
        }
        return null;
    }

    /**
     * Both overloads return null without querying when the table is empty.
     */
    public <T> T queryById(String id, Class<T> clazz) {
        if (isExist(clazz)) {
            return liteOrm.queryById(id, clazz);
        }
        return null;
    }

    public <T> T queryById(int id, Class<T> clazz) {
        if (isExist(clazz)) {
            return liteOrm.queryById(id, clazz);
        }
        return null;
    }

    /**
     * Returns rows whose tag column equals value, with duplicates removed; tag goes into the SQL
     * text, while value is bound as an argument.
     */
    public <T> List<T> query(String tag, String value, Class<T> clazz) {
        if (isExist(clazz)) {
            QueryBuilder qb = new QueryBuilder(clazz).distinct(true).where(
                    tag + "=?", new String[]{value + ""});
            return liteOrm.query(qb);
        }
        return null;

    }

    /**
     * Selects rows where key1 > value1 AND key2 < value2, both strict; for example, both keys
     * "price" with 10 and 50 keeps only prices strictly between 10 and 50.
     */
    public <T> List<T> queryWhereAnd(String key1, String key2, String value1,
                                     String value2, Class<T> clazz) {
        if (isExist(clazz)) {
            QueryBuilder qb = new QueryBuilder(clazz);
            qb.distinct(true);
            qb.whereGreaterThan(key1, value1 + "")
                    .whereAppendAnd()
                    .whereLessThan(key2, value2 + "");
            return liteOrm.query(qb);
        }
        return null;

    }

    /**
     * Filters on whereTag = whereValue and groups the result by the group column.
     */
    public <T> List<T> queryOrderBy(String whereTag, String whereValue,
                                    String group, Class<T> clazz) {
        if (isExist(clazz)) {
            QueryBuilder qb = new QueryBuilder(clazz).distinct(true).where(
                    whereTag + "=?", new String[]{whereValue + ""}).groupBy(
                    group);
            return liteOrm.query(qb);
        }
        return null;

    }

    /**
     * update, delete, save and insert each wrap the call in a catch that discards any exception,
     * so a failure, including an unopened database, leaves no trace for the caller.
     */
    public <T> void update(T t) {
        try {
            liteOrm.update(t);
        } catch (Exception exception) {

        }
    }

    public <T> void delete(T t) {
        try {
            liteOrm.delete(t);
        } catch (Exception exception) {

        }
    }

    public <T> void save(T t) {
        try {
            liteOrm.save(t);
        } catch (Exception exception) {

        }
    }

    public <T> void insert(T t) {
        try {
            liteOrm.insert(t);
        } catch (Exception exception) {

        }
    }

}
