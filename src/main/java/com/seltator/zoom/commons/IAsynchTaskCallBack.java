/*
 * Single-method callback that hands its implementer an untyped Object response to cast.
 */
package com.seltator.zoom.commons;

public interface IAsynchTaskCallBack {
	void run(  final Object response ) ;
}
