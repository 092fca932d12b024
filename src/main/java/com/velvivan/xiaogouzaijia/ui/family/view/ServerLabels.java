package com.velvivan.xiaogouzaijia.ui.family.view;

/**
 * Display names for a family's service price rows: service type 1 is foster per pet type, 2 is
 * bathing and 3 is pick-up.
 */
final class ServerLabels {

    private ServerLabels() {
    }

    static String petName(int petType) {
        switch (petType) {
            case 1:
                return "小型犬";
            case 2:
                return "中型犬";
            case 3:
                return "大型犬";
            case 4:
                return "猫";
            case 5:
                return "小宠";
            default:
                return "";
        }
    }

    static String label(int servType, int petType) {
        switch (servType) {
            case 1:
                return petName(petType) + "寄养";
            case 2:
                return "洗澡";
            case 3:
                return "接送";
            default:
                return "";
        }
    }

    static String unit(int servType) {
        return servType == 1 ? "元/天" : "元/次";
    }
}
