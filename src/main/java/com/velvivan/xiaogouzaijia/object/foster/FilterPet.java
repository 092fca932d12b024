/*
 * Pairs a pet name with a check flag. Both can be read and set, and check is false until it is
 * set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class FilterPet {
    String petName;
    boolean check;

    public String getPetName() {
        return petName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
