/*
 * Declares an empty public class with no fields or methods.
 */
package com.selmevia.sparrows.broadcast.red5commons;

public class Red5Commons {

}
