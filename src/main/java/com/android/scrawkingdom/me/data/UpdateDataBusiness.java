/*
 * Declares an empty class with no fields or methods.
 */
package com.android.scrawkingdom.me.data;

public class UpdateDataBusiness {}
