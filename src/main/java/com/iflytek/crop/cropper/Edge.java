package com.iflytek.crop.cropper;

/**
 * The four edges of the one crop window on screen, in view pixels. Static like the
 * library's: CropOverlayView moves them and CropImageView reads them when it cuts.
 */
enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    float getCoordinate() {
        return coordinate;
    }

    void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    void offset(float distance) {
        coordinate += distance;
    }

    static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
