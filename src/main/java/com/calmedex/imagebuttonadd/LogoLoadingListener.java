/*
 * Declares an empty listener type with no methods.
 */
package com.calmedex.imagebuttonadd;

public interface LogoLoadingListener {
	
}
