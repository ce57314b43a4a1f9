/*
 * Carries an app package's name, version, URL and remarks as public strings.
 */
package com.sybenex.shangang.entity;

public class APKEntity {

    public String name;
    public String version;
    public String url;
    public String remarks;
}
