// Stand-in for AndroidAutoSize's CustomAdapt: an Activity's own design size (no screen adaptation is applied).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
