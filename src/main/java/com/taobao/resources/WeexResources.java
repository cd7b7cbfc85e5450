/*
 * Exposes one hard-coded int resource ID through the nested Ids class.
 */
package com.taobao.resources;

/**
 * 供weex库查找工程中res资源所用的ID，ID为写死的值。
 */
public final class WeexResources {

  public static final class Ids{
    public final static int weexerror=2130839165;
  }
}
