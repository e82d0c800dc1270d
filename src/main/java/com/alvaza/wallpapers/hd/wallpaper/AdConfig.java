/*
 * Plain holder that Gson fills from the JSON stored under the "grace" preference key in classes.
 * It has no logic. Of its fields, only satyanarayan21, satyanarayan22 and satyanarayan23 are read
 * by the shown code, each passed to AdManager paired with a stored string.
 */
package com.alvaza.wallpapers.hd.wallpaper;

public class AdConfig {

    public String attorneys;
    public String darker;

    public long spinal;
    public long pals;
    public long acting;
    public long persist;
    public long norway;
    public String zurich;

    public String satyanarayan11;
    public String satyanarayan12;
    public String satyanarayan13;
    public String satyanarayan14;
    public String satyanarayan15;
    public String satyanarayan16;

    public String satyanarayan21;
    public String satyanarayan22;
    public String satyanarayan23;
    public String satyanarayan24;
    public String satyanarayan25;
    public String satyanarayan26;

    public String satyanarayan31;
    public String satyanarayan32;
    public String satyanarayan33;
    public String satyanarayan34;
    public String satyanarayan35;
    public String satyanarayan36;

    public String vocabulary;
}
