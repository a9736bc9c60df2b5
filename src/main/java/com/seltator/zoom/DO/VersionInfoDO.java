/*
 * Holds a version number, release date and update URL, all null until filled.
 */
package com.seltator.zoom.DO;

public class VersionInfoDO
{
	public String versionNo=null,releaseDate=null,updateURL=null;
}
