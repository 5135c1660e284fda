/*
 * Stand-in for the Umeng social SDK's entity, which no registry serves: the app only receives it
 * in callbacks and reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
