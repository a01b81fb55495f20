/*
 * Holds one request timeout in milliseconds, 30000 by default, changed through a setter that
 * returns this for chaining.
 */
package com.garlaria.question.question_teacher.networkutil.connection;

/**
 * 
 * 控制超时之类。
 *
 */
public class CSParams {
	private static final int TIMEOUT = 30000;
	
	private int timeout = TIMEOUT;
	

	public int getTimeout() {
		return timeout;
	}
	
	public CSParams setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}
}
