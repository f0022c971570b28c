/*
 * Application subclass that only holds one public boolean flag, num.
 */
package ru.ex.fonarikb;

import android.app.Application;

public class AppController extends Application {

    public boolean num;

}
