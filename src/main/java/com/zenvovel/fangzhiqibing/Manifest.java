/*
 * Declares a nested permission class holding one permission name as a string constant.
 */
package com.zenvovel.fangzhiqibing;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.zenvovel.IdleSummoner.permission.C2D_MESSAGE";
	}
}
