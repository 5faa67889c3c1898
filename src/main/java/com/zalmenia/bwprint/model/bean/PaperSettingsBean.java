/*
 * Pairs a name and a color fixed in the constructor; both getters turn a null into an empty
 * string.
 */
package com.zalmenia.bwprint.model.bean;

public class PaperSettingsBean {

    private final String name;
    private final String color;

    public PaperSettingsBean(String name, String color) {
        this.name = name;
        this.color = color;
    }


    public String getName() {
        return name == null ? "" : name;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

}
