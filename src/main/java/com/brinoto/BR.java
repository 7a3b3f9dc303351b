/*
 * Integer ids for data-binding variable names; DataBinderMapperImpl maps each id back to the same
 * name.
 */
package com.brinoto;

public class BR {
  public static final int _all = 0;

  public static final int buttonText = 1;

  public static final int description = 2;

  public static final int fragment = 3;

  public static final int isInvitee = 4;

  public static final int positiveButton = 5;

  public static final int singleButton = 6;

  public static final int title = 7;
}
