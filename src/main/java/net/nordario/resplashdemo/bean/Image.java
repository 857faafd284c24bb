/*
 * Plain holder of three string fields: IMAURL, IMAPAURL and ID.
 */
package net.nordario.resplashdemo.bean;

public class Image {
	public String IMAURL;
	public String IMAPAURL;
	public String ID;
}
