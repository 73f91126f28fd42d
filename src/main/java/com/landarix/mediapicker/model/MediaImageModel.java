package com.landarix.mediapicker.model;

/**
 * One item of the media grid: the absolute file path and whether it is selected.
 */
public class MediaImageModel {

    private String photo;
    public boolean isSelected;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
