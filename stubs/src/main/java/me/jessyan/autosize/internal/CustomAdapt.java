// Stand-in for AndroidAutoSize's CustomAdapt, which no registry serves: an Activity that picks its
// own design size (by width or height, in dp).
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
