/*
 * An empty type with no fields or methods. Unlike Topic, it is not serializable.
 */
package com.velvivan.xiaogouzaijia.object.home;

public class TopicDetail {
}
