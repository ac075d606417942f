/*
 * Holds one tab's tag id, name and spell string, readable through getters only.
 */
package com.bellevex.rihaoar.bean;

public class FindTabBean {
    private int tagId;
    private String name;
    private String spell;

    public int getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public String getSpell() {
        return spell;
    }
}
