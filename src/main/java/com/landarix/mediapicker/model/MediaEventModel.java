package com.landarix.mediapicker.model;

/**
 * Posted on the EventBus by the media grid. Either a selection change (the number of selected
 * items, with limit -1 when the maximum was exceeded and 0 otherwise) or a tap on the camera tile.
 */
public class MediaEventModel {

    private int size;
    private int limit;
    private boolean camera;

    public MediaEventModel(int size, int limit) {
        this.size = size;
        this.limit = limit;
    }

    public MediaEventModel(boolean camera) {
        this.camera = camera;
    }

    public int getSize() {
        return size;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isCamera() {
        return camera;
    }
}
