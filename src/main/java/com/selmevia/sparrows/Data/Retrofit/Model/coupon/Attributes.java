/*
 * An empty model type that declares no fields, methods or constructors.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon;

public class Attributes {
}
