/*
 * Holds one string, env, behind a getter and setter; it is null until set.
 */
package com.velvivan.xiaogouzaijia.object.personal;

public class SetEnv {

	String env;
	public String getEnv() {
		return env;
	}
	public void setEnv(String env) {
		this.env = env;
	}
	
	
}
