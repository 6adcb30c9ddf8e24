/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** Asked before a pick call runs; WAIT or DENIED holds the call back. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
