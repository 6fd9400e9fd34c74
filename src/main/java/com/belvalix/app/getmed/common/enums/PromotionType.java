package com.belvalix.app.getmed.common.enums;

/**
* This enum holds format or presentation nature of advertisemnet we use here.
* <p><i>UNKNOWN, FULLSCREEN, HALFSCREEN, BANNER, PREMIMUM</i> are the displaying format
* into which any advertisement appear on the device.
*
*/
public enum PromotionType {
    /**
     * Constant order fixes each ordinal; append new formats at the end.
     */
    UNKNOWN,
    FULLSCREEN,
    HALFSCREEN,
    BANNER,
    PREMIMUM

}
