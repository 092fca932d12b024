// Stand-in for the LiteOrm library, which is not served to this build; only what this app calls.
package com.litesuits.orm.db.enums;

/**
 * Stand-in for LiteOrm's AssignType (LiteOrm is not served). AUTO_INCREMENT lets the database
 * assign a numeric key when the field still holds 0; BY_MYSELF stores the value the object holds.
 */
public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
