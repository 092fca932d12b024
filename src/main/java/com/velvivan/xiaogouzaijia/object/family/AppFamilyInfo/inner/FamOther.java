/*
 * Serializable holder for a family's other settings. It has four ints with an st prefix, five
 * living-arrangement ints, an ffId and a session. Each st field can be reached through two
 * getter/setter pairs, for example getStOnBed and getOnTheBed, which read the same field. A value
 * written under either name is therefore visible under the other, and the last setter called wins.
 * No value is validated, and unset ints read 0.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class FamOther implements Serializable {
    /**
     * These two fields have no access modifier, so other classes in this package can read and
     * write them without going through the accessors.
     */
    int ffId;
    String session;

    /**
     * Each of these four fields is also exposed under a second name (onTheBed, onTheSofa,
     * inTheRoom, fixedArea), so it can be set or read under either property name.
     */
    private int stOnBed;
    private int stOnSofa;
    private int stInRoom;
    private int stFixedArea;

    /**
     * Plain ints with no range check. The class does not enforce any relation among them, so
     * several can be set at once.
     */
    private int livePartner;//与伴侣同住
    private int liveParents;//与父母同住
    private int liveChild;//与子女同住
    private int liveFriend;//与朋友同住
    private int liveAlone; //独居

    public int getStOnBed() {
        return stOnBed;
    }

    public void setStOnBed(int stOnBed) {
        this.stOnBed = stOnBed;
    }

    public int getStOnSofa() {
        return stOnSofa;
    }

    public void setStOnSofa(int stOnSofa) {
        this.stOnSofa = stOnSofa;
    }

    public int getStInRoom() {
        return stInRoom;
    }

    public void setStInRoom(int stInRoom) {
        this.stInRoom = stInRoom;
    }

    public int getStFixedArea() {
        return stFixedArea;
    }

    public void setStFixedArea(int stFixedArea) {
        this.stFixedArea = stFixedArea;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getLiveAlone() {
        return liveAlone;
    }

    public void setLiveAlone(int liveAlone) {
        this.liveAlone = liveAlone;
    }

    /**
     * Alias for getStOnBed: setOnTheBed(1) followed by getStOnBed() returns 1, and setStOnBed(0)
     * followed by getOnTheBed() returns 0.
     */
    public int getOnTheBed() {
        return stOnBed;
    }

    public void setOnTheBed(int onTheBed) {
        this.stOnBed = onTheBed;
    }

    public int getOnTheSofa() {
        return stOnSofa;
    }

    public void setOnTheSofa(int onTheSofa) {
        this.stOnSofa = onTheSofa;
    }

    public int getInTheRoom() {
        return stInRoom;
    }

    public void setInTheRoom(int inTheRoom) {
        this.stInRoom = inTheRoom;
    }

    /**
     * Reads the same stFixedArea field as getStFixedArea; the other aliases above follow this
     * pattern.
     */
    public int getFixedArea() {
        return stFixedArea;
    }

    public void setFixedArea(int fixedArea) {
        this.stFixedArea = fixedArea;
    }

    public int getLivePartner() {
        return livePartner;
    }

    public void setLivePartner(int livePartner) {
        this.livePartner = livePartner;
    }

    public int getLiveParents() {
        return liveParents;
    }

    public void setLiveParents(int liveParents) {
        this.liveParents = liveParents;
    }

    public int getLiveChild() {
        return liveChild;
    }

    public void setLiveChild(int liveChild) {
        this.liveChild = liveChild;
    }

    public int getLiveFriend() {
        return liveFriend;
    }

    public void setLiveFriend(int liveFriend) {
        this.liveFriend = liveFriend;
    }
}
