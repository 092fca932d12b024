// Stand-in for the LiteOrm library, which is not served to this build; only what this app calls.
package com.litesuits.orm.db.annotation;

import com.litesuits.orm.db.enums.AssignType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for LiteOrm's @PrimaryKey (LiteOrm is not served): marks the key field and says how
 * its value is assigned.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    AssignType value();
}
