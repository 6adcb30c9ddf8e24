// Stands in for AndroidAutoSize's CancelAdapt: a marker for activities and fragments that are not to be scaled.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
