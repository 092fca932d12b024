package com.velvivan.xiaogouzaijia.ui.pet.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velvivan.xiaogouzaijia.ui.widget.view.SideBar;

/**
 * Letter index of the pet breed lists: "HOT" for the popular breeds, then A to Z.
 */
public class PetBreedSideBar extends SideBar {

    private static final String[] BREED_LETTERS = {"HOT", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public PetBreedSideBar(Context context) {
        super(context);
        setLetters(BREED_LETTERS);
    }

    public PetBreedSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetters(BREED_LETTERS);
    }
}
