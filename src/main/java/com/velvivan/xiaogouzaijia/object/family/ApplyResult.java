/*
 * An empty serializable type with no fields, so its instances carry no data.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class ApplyResult implements Serializable {
}
