/*
 * Declares an empty public class with no fields or methods.
 */
package org.dorbero.xak;

public class Xml2xak {

}
