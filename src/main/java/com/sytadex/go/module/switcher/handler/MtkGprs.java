/*
 * Declares an empty public class in the handler package.
 */
package com.sytadex.go.module.switcher.handler;

public class MtkGprs{
	
}
