/*
 * Drives the camera flash as a torch and blinks it on a background thread. On API 23 and up it
 * toggles torch mode through CameraManager. On API 21–22 it uses the legacy Camera that the
 * constructor opens, switching flash mode along with preview. Below API 21 every path does
 * nothing. startBlinking and stopBlinking each give a task to a new single-thread executor: the
 * start task runs the shared BlinkTask loop on its thread until the stop task clears the loop's
 * flag and releases the legacy camera.
 */
package com.obtaro.donot.touch.myphone2018.alert.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlashController {

    final Object lock = new Object();
    CameraManager cameraManager;
    /**
     * Holds the last requested state and is set before setTorch runs, so it keeps that value even
     * when the hardware call fails.
     */
    private boolean torchOn;
    private boolean cancelled = false;
    /**
     * Created only on API 21 and up; below that it stays null, and StartTask and StopTask then
     * skip it.
     */
    private BlinkTask blinker;
    /**
     * Legacy handle, opened only by the constructor on API 21–22 and set to null by release.
     */
    private Camera camera;
    private Parameters parameters;
    Context context;

    public FlashController(Context context, DialogInterface.OnClickListener onDismissListener) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            blinker = new BlinkTask();
            this.context = context;

            // When the device has no flash and a listener is given, this shows an error dialog and
            // returns without opening the legacy camera. With a null listener the flash check is
            // skipped and setup continues.
            if (!context.getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && onDismissListener != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("Sorry, your device doesn't support flash light!");
                alertDialog.setButton("OK", onDismissListener);
                alertDialog.show();
                return;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (camera == null)
                    try {
                        camera = Camera.open();
                        parameters = camera.getParameters();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }

    }

    /**
     * Synchronized on the instance, the same monitor release uses. On a failure it logs and sleeps
     * 200 ms, which lengthens the current blink phase.
     */
    private synchronized void setTorch(final boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            try {

                // Targets the first listed camera id. An empty list throws, and the catch below
                // handles it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
                else {
                    if (camera != null && parameters != null) {
                        if (on) {
                            // Parameters are read again each time, so the flash mode is applied
                            // over the camera's current settings.
                            parameters = camera.getParameters();
                            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            camera.startPreview();
                        } else {
                            parameters = camera.getParameters();
                            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                            camera.setParameters(parameters);
                            camera.stopPreview();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    Thread.sleep(200);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
    }

    private void turnOn() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            try {
                // The flag makes repeated turnOn calls do nothing until turnOff clears it.
                if (!torchOn) {
                    torchOn = true;
                    setTorch(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void turnOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            try {
                if (torchOn) {
                    torchOn = false;
                    setTorch(false);
                }
            } catch (Exception e) {
                e.printStackTrace();

                // After an exception, the calling thread pauses 2000 ms before it returns.
                try {
                    Thread.sleep(2000);
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * The executor's thread stays busy running the blink loop until it is stopped, then ends. A
     * call made while the loop runs does nothing.
     */
    public void startBlinking() {
        // Each call builds a new executor. shutdown lets the queued task finish and then lets the
        // thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new StartTask());
        executor.shutdown();
    }

    public void stopBlinking() {
        // Runs on its own thread, so it can stop a loop that occupies the start executor's thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new StopTask());
        executor.shutdown();
    }

    /**
     * Only the legacy camera is released. After this, legacy blinking stays dark, because only the
     * constructor opens the camera. Synchronized with setTorch, so a blink in progress finishes
     * with the camera before it goes.
     */
    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private class BlinkTask implements Runnable {

        /**
         * volatile, so a false written by the stop thread is seen by the loop thread.
         */
        volatile boolean running;

        void stop() {
            running = false;
        }

        @Override
        public void run() {
            running = true;

            // Each cycle is on for 200 ms, then off for 200 + 200 ms, giving 200 ms lit in every
            // 600 ms.
            while (running) {
                turnOn();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // finally switches the torch off even when the on-phase sleep is interrupted;
                    // that interrupt is only logged and the loop goes on.
                    turnOff();

                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An interrupt during either off-phase sleep ends the loop once this cycle
                        // finishes.
                        stop();
                    }
                }

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                    stop();
                }
            }
        }
    }

    class StopTask implements Runnable {

        @Override
        public void run() {

            FlashController.this.cancelled = true;

            synchronized (this) {
                notifyAll();
            }

            // The loop sees the cleared flag only at its next check, so one more cycle can run. On
            // API 21–22 that cycle finds camera null after release and stays dark.
            if (blinker != null)
                blinker.stop();

            release();
        }
    }

    class StartTask implements Runnable {

        @Override
        public void run() {

            try {
                FlashController.this.cancelled = false;

                synchronized (this) {
                    notifyAll();
                }

                // Runs the shared blinker inline, so this executor's thread stays busy until the
                // loop ends.
                if (blinker != null && !blinker.running) {
                    try {
                        blinker.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
