/*
 * Declares an empty bean class with no fields or methods.
 */
package net.nordario.resplashdemo.bean;

public class Product {
}
