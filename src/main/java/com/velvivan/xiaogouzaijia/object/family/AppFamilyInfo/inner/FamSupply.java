/*
 * Serializable record of a family's pet supplies. It has ten int fields, five for dogs and five
 * matching ones for cats, each with a plain getter and setter. Nothing is computed or checked;
 * unset fields read 0.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class FamSupply implements Serializable {
    /**
     * Dog supply fields. Each is an int with no range check, so any value, including a negative
     * one, is accepted as given.
     */
    private int dogHouse;
    private int dogToy;
    private int dogBowl;
    private int dogWater;
    private int dogRope;

    /**
     * The cat fields mirror the dog fields name for name: house, toy, bowl, water and rope.
     */
    private int catHouse;
    private int catToy;
    private int catBowl;
    private int catWater;
    private int catRope;

    public int getDogHouse() {
        return dogHouse;
    }

    public void setDogHouse(int dogHouse) {
        this.dogHouse = dogHouse;
    }

    public int getDogToy() {
        return dogToy;
    }

    public void setDogToy(int dogToy) {
        this.dogToy = dogToy;
    }

    public int getDogBowl() {
        return dogBowl;
    }

    public void setDogBowl(int dogBowl) {
        this.dogBowl = dogBowl;
    }

    public int getDogWater() {
        return dogWater;
    }

    public void setDogWater(int dogWater) {
        this.dogWater = dogWater;
    }

    public int getDogRope() {
        return dogRope;
    }

    public void setDogRope(int dogRope) {
        this.dogRope = dogRope;
    }

    public int getCatHouse() {
        return catHouse;
    }

    public void setCatHouse(int catHouse) {
        this.catHouse = catHouse;
    }

    public int getCatToy() {
        return catToy;
    }

    public void setCatToy(int catToy) {
        this.catToy = catToy;
    }

    public int getCatBowl() {
        return catBowl;
    }

    public void setCatBowl(int catBowl) {
        this.catBowl = catBowl;
    }

    public int getCatWater() {
        return catWater;
    }

    public void setCatWater(int catWater) {
        this.catWater = catWater;
    }

    public int getCatRope() {
        return catRope;
    }

    public void setCatRope(int catRope) {
        this.catRope = catRope;
    }
}
