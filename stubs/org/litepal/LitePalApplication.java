/*
 * Stand-in for LitePal's LitePalApplication (org.litepal, not served by any registry): the Application
 * base class the app's BaseApplication extends. The database itself is opened by LitePal.initialize(Context).
 */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
