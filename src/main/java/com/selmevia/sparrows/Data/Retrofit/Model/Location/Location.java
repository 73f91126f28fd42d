package com.selmevia.sparrows.Data.Retrofit.Model.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the place autocomplete web service: {"status", "predictions": [Prediction]}; results
 * are shown only when status is "OK".
 */
public class Location {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("predictions")
    @Expose
    private List<Prediction> predictions;

    public String getStatus() {
        return status;
    }

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
