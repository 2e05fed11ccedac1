/*
 * An empty class with no fields or methods.
 */
package com.ralretra.arabic.model;

public class City {
}
