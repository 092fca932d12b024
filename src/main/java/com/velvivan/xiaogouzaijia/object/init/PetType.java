/*
 * Adds nothing to BaseModel; all of its state and behaviour come from that base class.
 */
package com.velvivan.xiaogouzaijia.object.init;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class PetType extends BaseModel {
}
