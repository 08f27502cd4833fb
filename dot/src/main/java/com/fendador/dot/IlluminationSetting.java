package com.fendador.dot;

/**
 * The <code>enum IlluminationSetting</code> enumerates the available settings for device illumination.
 *
 */
public enum IlluminationSetting {

    /**
     * 0 - R (red) illumination
     */
    R,
    /**
     * 1 - G (green) illumination
     */
    G,
    /**
     * 2 - B (blue) illumination
     */
    B,
    /**
     * 3 - RGB (red, green and blue) illumination
     */
    RGB,
    /**
     * 4 - IR (infrared) illumination
     */
    IR,
    /**
     * 5 - UV (ultraviolet) illumination
     */
    UV,
    /**
     * 6 - Auto (up to device) illumination setting
     */
    Auto,
    /**
     * 7 - C (cyan) illumination
     */
    C,
    /**
     * 8 - M (magenta) illumination
     */
    M,
    /**
     * 9 - Y (yellow) illumination
     */
    Y,
    /**
     * 10 - K (black) illumination
     */
    K,
}
