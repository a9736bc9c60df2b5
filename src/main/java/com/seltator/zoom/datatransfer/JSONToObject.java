/*
 * Declares an empty public class with no fields or methods.
 */
package com.seltator.zoom.datatransfer;

public class JSONToObject {

}
