/*
 * Describes one parameter of a bridged method by its name, its type held as a string, and whether
 * the caller may leave it out.
 */
package com.bytedance.unbridge.model;

public class ParamInfo {

    public String name;
    public String type;
    public boolean optional;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
