package com.seldenix.ssp.ad.bean;

/** An ad's shake settings as the server sends them; null where it sent none. */
public class Shake {
    /** m/s² of movement that counts as a shake. */
    public Double acceleration;
    /** Degrees of turning that count as a shake. */
    public Double rotationAngle;
    /** Seconds within which the turning must be made. */
    public Double operationTime;
}
