package com.selmevia.sparrows.Home.me.locationchooser;

import com.selmevia.sparrows.Data.Retrofit.Model.Location.Prediction;

import java.util.List;

/**
 * Receives a row pick; position is the index into predictions.
 */
public interface OnLocationSelected {
    void selectedLocation(List<Prediction> predictions,int position);
}
