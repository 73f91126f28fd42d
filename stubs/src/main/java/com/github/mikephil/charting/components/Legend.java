// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry here serves. Written from the app's calls only: it keeps the data and settings it is
// given and draws nothing of its own.
package com.github.mikephil.charting.components;

/**
 * The legend of a chart, listing its data sets.
 */
public class Legend extends ComponentBase {

    public Legend() {
    }
}
