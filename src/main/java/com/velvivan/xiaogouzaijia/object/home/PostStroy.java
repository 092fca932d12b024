/*
 * Plain mutable holder for a story id, a photo string and a boolean public flag. Unlike the other
 * holders here, it does not implement Serializable.
 */
package com.velvivan.xiaogouzaijia.object.home;

public class PostStroy {

    boolean isPublic;
    String photo;
    int storyId;

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }
}
