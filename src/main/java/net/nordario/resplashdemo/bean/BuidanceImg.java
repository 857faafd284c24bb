/*
 * Plain holder for a list of result strings plus describe and flag.
 */
package net.nordario.resplashdemo.bean;

import java.util.List;

public class BuidanceImg {
	public List<String> result;
	public String describe;
	public String flag;
}
