/*
 * Abstract base declaring onRun, the hook each subclass implements to send its request.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls;

public abstract class BaseCall {

    public abstract void onRun();

}
