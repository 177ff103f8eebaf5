/*
 * Common result fields, an error code and an error message, which are read through getters only.
 */
package com.bradavan.carflysuperapp.commond.base;

public class BaseResult<T> {

  private int errcode;
  private String errmsg;

  public int getErrcode() {
    return errcode;
  }

  public String getErrmsg() {
    return errmsg;
  }
}
