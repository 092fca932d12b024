/*
 * A read-only batch of pet comments: a PetCommentInfoNewItem list, a TagInfo list, an int
 * totalCount, and isLastPage held as an int rather than a boolean.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import com.velvivan.xiaogouzaijia.object.foster.TagInfo;

import java.util.List;

public class PetCommentInfoNew {
    List<PetCommentInfoNewItem> commentsList;
    int isLastPage;
    List<TagInfo> tagInfos;
    int totalCount;

    public List<PetCommentInfoNewItem> getCommentsList() {
        return commentsList;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public List<TagInfo> getTagInfos() {
        return tagInfos;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
