/*
 * Serializable wrapper whose single field holds a CartoonsGroupContent, adding one level of
 * nesting between CartoonGroups' list and each group's content.
 */
package com.welvafen.greatclass.video.net.response;

import java.io.Serializable;

public class CartoonsGroup implements Serializable {

    private CartoonsGroupContent cartoonsgroup;

    public CartoonsGroupContent getCartoonsgroup() {
        return cartoonsgroup;
    }

    public void setCartoonsgroup(CartoonsGroupContent cartoonsgroup) {
        this.cartoonsgroup = cartoonsgroup;
    }
}
