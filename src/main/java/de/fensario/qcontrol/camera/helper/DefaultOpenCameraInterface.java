/*
 * Supplies a camera by delegating straight to the platform's Camera.open call.
 */
package de.fensario.qcontrol.camera.helper;

import android.hardware.Camera;

public final class DefaultOpenCameraInterface implements OpenCameraInterface {

  @Override
  public Camera open() {
    return Camera.open();
  }

}
