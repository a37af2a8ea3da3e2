/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.alberel.bean;

public abstract class CommonDataBean {

}
