/*
 * Empty Serializable base class that the article and dynamic beans extend.
 */
package com.velvivan.xiaogouzaijia.object;

import java.io.Serializable;

public class BaseResponse implements Serializable {
		
}
