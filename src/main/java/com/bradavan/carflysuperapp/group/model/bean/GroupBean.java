/*
 * Empty model type with no fields or methods, so it carries no data.
 */
package com.bradavan.carflysuperapp.group.model.bean;

public class GroupBean {
}
