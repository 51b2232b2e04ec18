/*
 * Declares an empty public class with no fields or methods.
 */
package com.quametra.advertSdk.modle;

public class EmptyModel {
	
}
