/*
 * Same fields as BuidanceImg, but result here is one string.
 */
package net.nordario.resplashdemo.bean;

public class ResultJson {

	public String result;
	public String describe;
	public String flag;
}
