package com.bririvan.sdk.click;

/**
 * Where a click went down and up (in the view and on the screen), the view's size, and how the
 * click was made, for the click report.
 */
public class AdClickInfo {
    private float downX, downY, upX, upY;
    private float downScreenX, downScreenY, upScreenX, upScreenY;
    private int width, height;
    private int clickType;

    public void reset() {
        downX = downY = upX = upY = 0;
        downScreenX = downScreenY = upScreenX = upScreenY = 0;
        clickType = 0;
    }

    /** The click came from a shake (gyroscope), not a touch. */
    public void setShakeTriggered() {
        clickType = 2;
    }

    public String getDownX() {
        return String.valueOf(Math.round(downX));
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public String getDownY() {
        return String.valueOf(Math.round(downY));
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public String getUpX() {
        return String.valueOf(Math.round(upX));
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public String getUpY() {
        return String.valueOf(Math.round(upY));
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public void setDownScreenX(float downScreenX) {
        this.downScreenX = downScreenX;
    }

    public void setDownScreenY(float downScreenY) {
        this.downScreenY = downScreenY;
    }

    public void setUpScreenX(float upScreenX) {
        this.upScreenX = upScreenX;
    }

    public void setUpScreenY(float upScreenY) {
        this.upScreenY = upScreenY;
    }

    public String getWidth() {
        return String.valueOf(width);
    }

    public void setViewWidth(int width) {
        this.width = width;
    }

    public String getHeight() {
        return String.valueOf(height);
    }

    public void setViewHeight(int height) {
        this.height = height;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /** Values as the report URLs take them. Position in thousandths of the view's size (0..1000), or -999 when the size is unknown. */
    public String getRelativeDownX() {
        return String.valueOf(relative(downX, width));
    }

    public String getRelativeDownY() {
        return String.valueOf(relative(downY, height));
    }

    public String getRelativeUpX() {
        return String.valueOf(relative(upX, width));
    }

    public String getRelativeUpY() {
        return String.valueOf(relative(upY, height));
    }

    /** Slide distance on the screen between down and up, in pixels. */
    public String getSld() {
        return String.valueOf((int) Math.hypot(upScreenX - downScreenX, upScreenY - downScreenY));
    }

    private static int relative(float pos, int size) {
        return size > 0 ? Math.round(pos * 1000 / size) : -999;
    }
}
