/*
 * Pairs a name with a boolean isHas; by bean naming, isHas() and setHas() expose the flag as a
 * property called has.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class FamilySomeItem {
	
	boolean isHas;
	
	String name;

	public boolean isHas() {
		return isHas;
	}

	public void setHas(boolean isHas) {
		this.isHas = isHas;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
