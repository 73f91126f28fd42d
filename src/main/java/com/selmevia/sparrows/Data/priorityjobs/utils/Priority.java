package com.selmevia.sparrows.Data.priorityjobs.utils;

/**
 * Job priorities for the birbit JobManager (new Params(priority)); a higher value runs first.
 */
public class Priority {
    public static final int MID = 500;
    public static final int HIGH = 1000;
}
