/*
 * Describes one pet attached to a demand: face, name, breed, type, sex, age, sterilization and
 * immunity codes, and the petId and ptId ids. Age is split over two ints. For example, a pet of 1
 * year 3 months has ageYear 1 and ageMonth 3, which a caller combines as 1 * 12 + 3 = 15 months.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import java.io.Serializable;

public class DemandDetailPet implements Serializable {
    String face;
    int sex;
    String name;
    String breed;
    String type;
    int ageYear;
    int ageMonth;
    int sterilization;
    int immunityType;
    int petId;
    int ptId;

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getBreed() {
        return breed;
    }

    public String getType() {
        return type;
    }

    public int getAgeYear() {
        return ageYear;
    }

    public int getAgeMonth() {
        return ageMonth;
    }

    public int getSterilization() {
        return sterilization;
    }

    public int getImmunityType() {
        return immunityType;
    }

    public int getPetId() {
        return petId;
    }

    public int getPtId() {
        return ptId;
    }
}
