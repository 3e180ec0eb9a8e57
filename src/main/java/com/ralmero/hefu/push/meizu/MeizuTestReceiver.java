/*
 * Subclasses the push library's vendor receiver unchanged, adding no behaviour of its own.
 */
package com.ralmero.hefu.push.meizu;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {

}
