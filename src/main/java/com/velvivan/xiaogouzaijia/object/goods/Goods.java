/*
 * Describes one item with a name, an int price, a check flag, a perferentialType string and a
 * perferential double. Only check has a setter, so selection can change while the price values
 * stay as filled.
 */
package com.velvivan.xiaogouzaijia.object.goods;

public class Goods {
    String name;
    int price;
    boolean check;
    String perferentialType;
    double perferential;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public boolean isCheck() {
        return check;
    }

    public String getPerferentialType() {
        return perferentialType;
    }

    public double getPerferential() {
        return perferential;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
