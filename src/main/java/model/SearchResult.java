/*
 * Holds one map search hit; unlike most model classes here its strings have no initial value, so
 * every getter returns null until its setter has run.
 */
package model;

import java.io.Serializable;

/**
 * A place found on the map: its title, address (snippet), coordinates as text and region.
 */
public class SearchResult implements Serializable {

    private String title;
    private String snippet;
    /**
     * latitude and longitude are strings, so they must be parsed before any arithmetic, and a null
     * or malformed one fails there, not here.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String area;
    /**
     * adname and tagString have setters but no getters, so values stored there cannot be read back
     * through this class.
     */
    private String adname;
    private String tagString;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
