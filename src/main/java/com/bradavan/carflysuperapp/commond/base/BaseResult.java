package com.bradavan.carflysuperapp.commond.base;

/**
 * Common response envelope with a numeric code and a message. Both are read-only here.
 */
public class BaseResult {

  private int code;
  private String message;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
