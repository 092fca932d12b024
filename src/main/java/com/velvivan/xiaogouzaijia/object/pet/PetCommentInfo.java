/*
 * An empty class with no fields or methods; it holds no data.
 */
package com.velvivan.xiaogouzaijia.object.pet;

public class PetCommentInfo {
}
