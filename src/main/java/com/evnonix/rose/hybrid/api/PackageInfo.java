package com.evnonix.rose.hybrid.api;

import java.io.Serializable;

/**
 * Serializable record of one resource package: id, version, download url and md5 string.
 */
public class PackageInfo implements Serializable {
  public String packageId;
  public String version;
  public String url;
  public String md5;
}
