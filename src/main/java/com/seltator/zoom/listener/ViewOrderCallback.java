/*
 * Callback that receives a request target and an add-on package code.
 */
package com.seltator.zoom.listener;

public interface ViewOrderCallback {

    void onClick(String requestto,String AddonPkgCode);

}
