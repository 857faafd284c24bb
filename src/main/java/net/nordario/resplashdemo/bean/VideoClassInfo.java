/*
 * Plain holder of id, sortname and isdel, all kept as strings.
 */
package net.nordario.resplashdemo.bean;

public class VideoClassInfo {
	public String id;
	public String sortname;
	public String isdel;

}
