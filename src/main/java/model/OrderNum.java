/*
 * Keeps four independent order counts as plain ints, each zero until its setter runs; nothing here
 * totals them or bounds them, so negative values pass through unchanged.
 */
package model;

import java.io.Serializable;

/**
 * Order counts per state for the badges.
 */
public class OrderNum implements Serializable {

    private int obligation;
    private int dropShipping;
    private int delivered;
    private int reflecti;

    public int getDelivered() {
        return delivered;
    }

    public int getDropShipping() {
        return dropShipping;
    }

    public int getObligation() {
        return obligation;
    }

    public int getReflecti() {
        return reflecti;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setDropShipping(int dropShipping) {
        this.dropShipping = dropShipping;
    }

    public void setObligation(int obligation) {
        this.obligation = obligation;
    }

    public void setReflecti(int reflecti) {
        this.reflecti = reflecti;
    }

}
