/*
 * Declares one method returning an opened Camera, letting implementations decide how it is
 * acquired.
 */
package de.fensario.qcontrol.camera.helper;

import android.hardware.Camera;

public interface OpenCameraInterface {

  Camera open();

}
