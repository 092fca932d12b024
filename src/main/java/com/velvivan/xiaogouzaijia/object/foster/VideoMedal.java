/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class VideoMedal implements Serializable {
}
