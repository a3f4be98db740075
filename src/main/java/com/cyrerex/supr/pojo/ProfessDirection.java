/*
 * Holds one direction record: two name strings, directionEname and directionCname, and a numeric
 * id, each with a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

public class ProfessDirection {
    private String directionEname;
    private String directionCname;
    /**
     * id is a long that defaults to 0 until it is set, so 0 cannot be told apart from an unset id.
     */
    private long id;
    
    public String getDirectionEname() {
        return directionEname;
    }
    public void setDirectionEname(String directionEname) {
        this.directionEname = directionEname;
    }
    public String getDirectionCname() {
        return directionCname;
    }
    public void setDirectionCname(String directionCname) {
        this.directionCname = directionCname;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
}
