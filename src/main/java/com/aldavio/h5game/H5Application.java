/*
 * Registers a custom Application class that adds nothing beyond the platform default.
 */
package com.aldavio.h5game;

import android.app.Application;

public class H5Application extends Application {
}
