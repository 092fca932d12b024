/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class LaunchImage {
}
