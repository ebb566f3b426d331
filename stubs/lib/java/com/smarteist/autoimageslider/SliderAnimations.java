// Stand-in for the com.smarteist.autoimageslider library (SliderAnimations), written from the app's calls.
package com.smarteist.autoimageslider;

/**
 * Only one transformation here; the library defines many.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
