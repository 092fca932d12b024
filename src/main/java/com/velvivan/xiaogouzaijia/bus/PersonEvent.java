/*
 * Bus event that adds no data; only its type and the inherited tags distinguish it.
 */
package com.velvivan.xiaogouzaijia.bus;

public class PersonEvent extends BaseBusEvent {

}
