/*
 * Groups ServerType entries into two package-visible lists, foster and other.
 */
package com.velvivan.xiaogouzaijia.object.init;

import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;

import java.util.List;

public class FamilyServer {
    List<ServerType> foster;
    List<ServerType> other;
}
