// Stand-in for DVMediaSelector's DVMediaType, which no registry serves: what the camera may take.
package com.devil.library.media.enumtype;

public enum DVMediaType {
    PHOTO,
    VIDEO,
    ALL
}
