// Stand-in for AndroidAutoSize (not served): the marker by which an activity opts out of density adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
