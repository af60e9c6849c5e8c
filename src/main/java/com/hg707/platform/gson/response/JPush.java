/*
 * Plain data holder for a text string and an integer type, each read and written through its own
 * getter and setter.
 */
package com.hg707.platform.gson.response;

public class JPush {
    private String txt;

    private int type;

    public void setTxt(String txt){
        this.txt = txt;
    }
    public String getTxt(){
        return this.txt;
    }
    public void setType(int type){
        this.type = type;
    }
    public int getType(){
        return this.type;
    }

}
