/*
 * Declares an empty class with no fields or methods.
 */
package com.telnoro.children.reponse;

public class AAExplain {

}
