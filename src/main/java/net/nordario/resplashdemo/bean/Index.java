/*
 * Pairs one Product with a list of Image entries; no behaviour.
 */
package net.nordario.resplashdemo.bean;

import java.util.List;

public class Index {
	public Product product;
	public List<Image> imageList;
}
