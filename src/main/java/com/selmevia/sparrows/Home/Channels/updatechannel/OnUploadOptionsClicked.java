/*
 * Receives the picker's choice: take a new photo or upload one.
 */
package com.selmevia.sparrows.Home.Channels.updatechannel;

public interface OnUploadOptionsClicked {

    void onTakePhotoSelected();

    void onUploadPhotoSelected();


}
