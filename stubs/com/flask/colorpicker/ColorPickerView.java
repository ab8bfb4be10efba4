// Colour picker stand-in, written for this project.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER }
}
